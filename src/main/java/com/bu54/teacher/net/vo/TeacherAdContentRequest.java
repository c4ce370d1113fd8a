/*
 * Bundles ad text with a user id and a protection value, all private Strings set and read through
 * accessors; the class is not Serializable and does no checks.
 */
package com.bu54.teacher.net.vo;

public class TeacherAdContentRequest {
	private String adContent;
	private String userId;
	private String protection;

	public String getAdContent() {
		return adContent;
	}

	public String getProtection() {
		return protection;
	}

	public String getUserId() {
		return userId;
	}

	public void setAdContent(String adContent) {
		this.adContent = adContent;
	}

	public void setProtection(String protection) {
		this.protection = protection;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
