/*
 * Holds a code, a message and a yid. code and msg start with the preset values below and keep them
 * until the setters replace them, while yid starts null.
 */
package com.bu54.teacher.net.vo;

public class SampleObject {
	private Integer code = 30200;
	private String msg = "服务器正常返回";

	private String yid;

	public Integer getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getYid() {
		return yid;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}
	
}
