/*
 * Carries a user id and a self-assessment text as two independent Strings, both null until their
 * setters are called.
 */
package com.bu54.teacher.net.vo;

public class TeacherSelfAssessmentRequest {
	private String userId;

	private String selfAssessment;

	public String getSelfAssessment() {
		return selfAssessment;
	}

	public String getUserId() {
		return userId;
	}

	public void setSelfAssessment(String selfAssessment) {
		this.selfAssessment = selfAssessment;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
