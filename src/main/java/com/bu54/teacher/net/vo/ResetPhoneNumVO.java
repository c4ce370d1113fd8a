/*
 * Serializable holder of the strings used when changing a phone number: the new and original
 * numbers, phone type, user id, account and verification code. Fields are public and are also
 * exposed through getters and setters that pass values through untouched; no method compares or
 * validates them.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class ResetPhoneNumVO implements Serializable {

	/**
	 * 修改手机号码时请求参数
	 */
	private static final long serialVersionUID = -5925995285018669041L;
	/* 新的手机号码 */
	public String newphoneno;
	/* 旧的手机号码 */
	public String origphoneno;
	/* 手机型号 */
	public String phonetype;
	/* 用户id */
	public String user_id;
	/* 当前登陆账号 */
	public String useraccount;
	/* 验证码 */
	public String vercode;
	
	public String getNewphoneno() {
		return newphoneno;
	}
	public String getOrigphoneno() {
		return origphoneno;
	}
	public String getPhonetype() {
		return phonetype;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUseraccount() {
		return useraccount;
	}
	public String getVercode() {
		return vercode;
	}
	public void setNewphoneno(String newphoneno) {
		this.newphoneno = newphoneno;
	}
	public void setOrigphoneno(String origphoneno) {
		this.origphoneno = origphoneno;
	}
	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUseraccount(String useraccount) {
		this.useraccount = useraccount;
	}
	public void setVercode(String vercode) {
		this.vercode = vercode;
	}
	
}
