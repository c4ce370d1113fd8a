/*
 * Serializable holder of three private strings (vericode, primobile and yid), each passed through
 * its getter and setter unchanged.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class SMSVO implements Serializable{
	/**
	 * Fixed at 1; changing it breaks reading of instances serialized with this value.
	 */
	private static final long serialVersionUID = 1L;
	/* 验证码 */
	private String vericode;
	/* 手机号 */
	private String primobile;
	private String yid;
	
	public String getPrimobile() {
		return primobile;
	}
	public String getVericode() {
		return vericode;
	}
	public String getYid() {
		return yid;
	}
	public void setPrimobile(String primobile) {
		this.primobile = primobile;
	}
	public void setVericode(String vericode) {
		this.vericode = vericode;
	}
	public void setYid(String yid) {
		this.yid = yid;
	}
}
