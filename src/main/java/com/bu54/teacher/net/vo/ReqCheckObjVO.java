/*
 * Serializable holder of verification-check request strings such as client type, code, type,
 * version and yzmid. All fields are private and reached only through getter/setter pairs that copy
 * the reference with no validation. Fields left unset stay null.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class ReqCheckObjVO implements Serializable{
	/**
	 * Fixed serialization id; altering it breaks deserialization of instances written with the
	 * current value.
	 */
	private static final long serialVersionUID = -5791345985053398185L;
	/* 设备平台 */
	private String client_type;
	/* 验证码 */
	private String code;
	private String outboundtelno;
	private String remote_addr;
	/* 类型 */
	private String type;
	/* 版本号 */
	private String version;
	private String yid;
	/* 验证码ID */
	private String yzmid;
	/**
	 * Static, so callers can read the serialization id without creating an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getClient_type() {
		return client_type;
	}
	public String getCode() {
		return code;
	}
	public String getOutboundtelno() {
		return outboundtelno;
	}
	public String getRemote_addr() {
		return remote_addr;
	}
	public String getType() {
		return type;
	}
	public String getVersion() {
		return version;
	}
	public String getYid() {
		return yid;
	}
	public String getYzmid() {
		return yzmid;
	}
	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setOutboundtelno(String outboundtelno) {
		this.outboundtelno = outboundtelno;
	}
	public void setRemote_addr(String remote_addr) {
		this.remote_addr = remote_addr;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setYid(String yid) {
		this.yid = yid;
	}
	public void setYzmid(String yzmid) {
		this.yzmid = yzmid;
	}
}
