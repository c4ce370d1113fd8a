/*
 * Serializable holder for the teacher-side details copied into an order: address, type, name,
 * subject name and grade. Every field is a String, so the type and grade are kept as text rather
 * than as numbers or enums.
 */
package com.bu54.teacher.bean;

import java.io.Serializable;

public class CopyOrderBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 地址
	 */
	private String teacherAddress;
	private String teacherType;
	/**
	 * 老师名称
	 */
	private String teacherName;
	/**
	 * 科目名称
	 */
	private String subjcetName;
	private String teacherGrade;

	public String getSubjcetName() {
		return subjcetName;
	}

	public String getTeacherAddress() {
		return teacherAddress;
	}

	public String getTeacherGrade() {
		return teacherGrade;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getTeacherType() {
		return teacherType;
	}

	public void setSubjcetName(String subjcetName) {
		this.subjcetName = subjcetName;
	}

	public void setTeacherAddress(String teacherAddress) {
		this.teacherAddress = teacherAddress;
	}

	public void setTeacherGrade(String teacherGrade) {
		this.teacherGrade = teacherGrade;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setTeacherType(String teacherType) {
		this.teacherType = teacherType;
	}

}
