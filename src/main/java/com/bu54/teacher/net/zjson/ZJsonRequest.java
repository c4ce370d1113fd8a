/*
 * Holds a request envelope. The constructor fills token from GlobalCache, yid from the device id
 * reported by TelephonyManager and version from GlobalUtils. setData stores the payload and
 * records its objId. toJson serializes the declared fields through JsonUtil, so objId is written
 * as stored in the field, not as getObjId would compute it.
 */
package com.bu54.teacher.net.zjson;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.GlobalUtils;

import java.util.List;

public class ZJsonRequest<T> {
	private String objId = "";// 类型
	private String yid = "";// 机器码：手机串码，Pad串码
	private String token = "";// 口令：需要验证权限的操作需要，
	private String code = null;// 验证码
	private String yzmid = null;
	private String fromid = "Android";//设备类型：Android
	private String channel = "Android";//渠道:Android
	private String sub_class = "pad";//设备：pad
	private String client_type = "teacher";//客户端类型：teacher
	private int version;// 版本号
	private T data;

	public ZJsonRequest() {
		token = GlobalCache.getInstance().getToken();
		TelephonyManager tm = (TelephonyManager) Bu54Application.getInstance()
				.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// If the device id lookup fails, as with a refused permission or a null TelephonyManager,
		// yid is left empty.
		try {
			yid = tm.getDeviceId();
		} catch (Exception e) {
			yid = "";
		}
		version = GlobalUtils.getVersionCode();
	}

	public static <T> ZJsonRequest<T> getDefault() {
		return new ZJsonRequest<T>();
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the data
	 */
	public T getData() {
		return data;
	}

	/**
	 * @return the fromid
	 */
	public String getFromid() {
		return fromid;
	}

	/**
	 * An explicit non-empty objId wins. Otherwise the id is looked up from the data's class, using
	 * the first element of a list, and an empty list gives null.
	 */
	public String getObjId() {
		if(objId != null && !"".equals(objId))
			return objId;
		if (data != null) {
			Object realData = data;
			if (data instanceof List<?>) {
				List list = (List<?>) data;
				if(list != null && list.size() > 0)
					realData = list.get(0);
				else
					return null;

			}
			return ZJsonConstants.getObjId(realData.getClass());
		}

		return null;
	}

	public String getToken() {
		return token;
	}

	/**
	 * @return the yzmid
	 */
	public String getVericodeId() {
		// Reads the same yzmid field as getYzmid and setYzmid.
		return yzmid;
	}

	public int getVersion() {
		return version;
	}

	public String getYid() {
		return yid;
	}

	/**
	 * @return the yzmid
	 */
	public String getYzmid() {
		return yzmid;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(final String code) {
		this.code = code;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(final T data) {
		this.data = data;
		// getObjId returns a stored non-empty id first, so a later setData with data of another
		// class keeps the earlier id. Calling setObjId("") beforehand lets the next setData derive
		// the id again.
		this.objId = getObjId();
	}

	/**
	 * @param fromid
	 *            the fromid to set
	 */
	public void setFromid(final String fromid) {
		this.fromid = fromid;
	}

	public void setObjId(final String objId) {
		this.objId = objId;
	}

	public void setToken(final String token) {
		this.token = token;
	}

	/**
	 * @param yzmid
	 *            the yzmid to set
	 */
	public void setVericodeId(final String yzmid) {
		this.yzmid = yzmid;
	}

	public void setVersion(final int version) {
		this.version = version;
	}


	public void setYid(final String yid) {
		this.yid = yid;
	}

	/**
	 * @param yzmid
	 *            the yzmid to set
	 */
	public void setYzmid(final String yzmid) {
		this.yzmid = yzmid;
	}

	public String toJson() {
		return JsonUtil.getJsonFromObject(this);
	}

	@Override
	public String toString() {
		return "ZJsonRequest [toJson()=" + toJson() + "]";
	}

}
