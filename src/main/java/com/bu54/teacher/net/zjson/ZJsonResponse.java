/*
 * Holds a reply envelope, filled by ZIJsonFactory when parsing or by callers before toJson. Unlike
 * ZJsonRequest, setData does not record an objId, so toJson writes objId as "" unless setObjId was
 * called, even though getObjId can derive one from the data. code is an Integer and is left out of
 * the JSON while null, whereas time is a long and is always written, 0 by default.
 */
package com.bu54.teacher.net.zjson;

import java.util.List;

public class ZJsonResponse<T> {
	private Integer code;
	private T data;
	private String objId = "";// 类型
	private String yid = "";// 机器码：手机串码，Pad串码
	private String token = "";// 口令：需要验证权限的操作需要，
	/**
	 * This default text stays when a parsed reply has no msg key.
	 */
	private String msg = "成功";
	private long time;

	public static <T> ZJsonResponse<T> getDefault() {
		return new ZJsonResponse<T>();
	}

	public Integer getCode() {
		return code;
	}

	public T getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public String getObjId() {
		if(objId != null && !"".equals(objId))
			return objId;

		if(data != null){
			Object realData = data;
			if(data instanceof List<?>){
				List l = (List<?>)data;
				if(l!= null && l.size() > 0)
					realData = l.get(0);
				else
					return null;
			}
			return ZJsonConstants.getObjId(realData.getClass());
		}

		return null;
	}

	public long getTime() {
		return time;
	}

	public String getToken() {
		return token;
	}

	public String getYid() {
		return yid;
	}

	public void setCode(final Integer code) {
		this.code = code;
	}

	public void setData(final T data) {
		this.data = data;
	}

	public void setMsg(final String msg) {
		this.msg = msg;
	}

	public void setObjId(final String objId) {
		this.objId = objId;
	}

	public void setTime(final long time) {
		this.time = time;
	}

	public void setToken(final String token) {
		this.token = token;
	}

	public void setYid(final String yid) {
		this.yid = yid;
	}

	public String toJson() {
		return JsonUtil.getJsonFromObject(this);
	}

	@Override
	public String toString() {
		return "ZJsonResponse [toJson()=" + toJson() + "]";
	}
}
