/*
 * Carries a userid and paypwd pair for serialization inside a zjson envelope. main fills both with
 * sample strings, wraps the object in a ZJsonResponse and prints its toJson output, where both
 * values appear as quoted strings.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

public class VerifypayPwdRequest {

	
	private String userid;
	
	private String paypwd;
	
	public static void main(String[] args) {
		VerifypayPwdRequest s = new VerifypayPwdRequest();
		s.setPaypwd("611a");
		s.setUserid("10");
		ZJsonResponse<VerifypayPwdRequest> response = new ZJsonResponse<VerifypayPwdRequest>();
		response.setData(s);
		System.out.println(response.toJson());
	}

	public String getPaypwd() {
		return paypwd;
	}

	public String getUserid() {
		return userid;
	}

	public void setPaypwd(String paypwd) {
		this.paypwd = paypwd;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
