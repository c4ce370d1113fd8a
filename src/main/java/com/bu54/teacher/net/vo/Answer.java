/*
 * Serializable bean for one answer with an id, type, name, description and a childBirthday string.
 * The description setter trims its input, and toString reports four of the five fields.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class Answer implements Serializable {
	private static final long serialVersionUID = -7708865700098179877L;

	private Integer answerId;
	private String answerDesc;
	private String childBirthday;
	private String answerName;//答案名字
	private Integer answerType;
	
	public String getAnswerDesc() {
		return answerDesc;
	}
	public Integer getAnswerId() {
		return answerId;
	}
	public String getAnswerName() {
		return answerName;
	}
	public Integer getAnswerType() {
		return answerType;
	}
	public String getChildBirthday() {
		return childBirthday;
	}
	public void setAnswerDesc(String answerDesc) {
		// Trims surrounding whitespace and passes null through, so "  yes " is stored as "yes".
		this.answerDesc = answerDesc == null ? null : answerDesc.trim();
	}
	public void setAnswerId(Integer answerId) {
		this.answerId = answerId;
	}
	public void setAnswerName(String answerName) {
		this.answerName = answerName;
	}
	public void setAnswerType(Integer answerType) {
		this.answerType = answerType;
	}
	public void setChildBirthday(String childBirthday) {
		this.childBirthday = childBirthday;
	}
	/**
	 * The output covers answerId, answerDesc, childBirthday and answerType, for example: Answer
	 * [answerId=3, answerDesc=yes, childBirthday=null, answerType=1].
	 */
	@Override
	public String toString() {
		return "Answer [answerId=" + answerId + ", answerDesc=" + answerDesc
				+ ", childBirthday=" + getChildBirthday() + ", answerType="
				+ answerType + "]";
	}
	
}
