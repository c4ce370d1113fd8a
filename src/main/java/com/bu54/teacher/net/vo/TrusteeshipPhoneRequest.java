/*
 * Carries a type and a userId for a request; its main method shows one being wrapped in a
 * ZJsonResponse and printed as JSON.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

public class TrusteeshipPhoneRequest {
    private String type;
    private String userId;
   
    
	/**
	 * Standalone demo with fixed values; it runs only when the class is launched directly.
	 */
	public static void main(String s[]){
		TrusteeshipPhoneRequest t = new TrusteeshipPhoneRequest();
		t.setType("1");
		t.setUserId("11");
		ZJsonResponse<TrusteeshipPhoneRequest> zJsonResponse = new ZJsonResponse<TrusteeshipPhoneRequest>();
		zJsonResponse.setData(t);
		System.out.println(zJsonResponse.toJson());
	}


	public String getType() {
		return type;
	}


	public String getUserId() {
		return userId;
	}


	public void setType(String type) {
		this.type = type;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}
}
