/*
 * Serializable description of an unpaid order: amounts, price, bursary, course and study details,
 * start and end dates, the order id, a previous order number, and ids and names for teacher and
 * student. Every field, including money and dates, is a String held exactly as set, so any
 * arithmetic, comparison or date handling requires the caller to parse it first. There are only
 * getters and setters, and no field is derived from another.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class NoPayOrderResponse implements Serializable{

	private static final long serialVersionUID = 23289389480349019L;
	/**
	 * amount and orderAmount are separate fields; this class does not compute one from the other
	 * or from price and duration.
	 */
	private String amount;

	/**
	 * Spelled beforeordernum here, while OfflinePayPayRequest uses beforeorderNum, so code copying
	 * between the two must map the names by hand.
	 */
	private String beforeordernum;

	private String bodyStr;
	private String bursary;
	private String course;
	private String course_type;
	private String duration;
	/**
	 * Kept as text, so comparing start_date and end_date directly compares characters, not dates,
	 * unless they are parsed first.
	 */
	private String end_date;
	private String orderAmount;
	private String orderId;
	private String price;
	private String start_date;
	private String studentUserId;
	private String study_type;
	private String subjectName;
	private String teacherId;
	private String teacherName;
	public String getAmount() {
		return amount;
	}
	public String getBeforeordernum() {
		return beforeordernum;
	}
	public String getBodyStr() {
		return bodyStr;
	}
	public String getBursary() {
		return bursary;
	}
	public String getCourse() {
		return course;
	}
	public String getCourse_type() {
		return course_type;
	}
	public String getDuration() {
		return duration;
	}
	public String getEnd_date() {
		return end_date;
	}
	public String getOrderAmount() {
		return orderAmount;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPrice() {
		return price;
	}
	public String getStart_date() {
		return start_date;
	}
	public String getStudentUserId() {
		return studentUserId;
	}
	public String getStudy_type() {
		return study_type;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setBeforeordernum(String beforeordernum) {
		this.beforeordernum = beforeordernum;
	}
	public void setBodyStr(String bodyStr) {
		this.bodyStr = bodyStr;
	}
	public void setBursary(String bursary) {
		this.bursary = bursary;
	}
	public void setCourse(String course) {
		this.course = course;
	}
	public void setCourse_type(String course_type) {
		this.course_type = course_type;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public void setStudentUserId(String studentUserId) {
		this.studentUserId = studentUserId;
	}
	public void setStudy_type(String study_type) {
		this.study_type = study_type;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

}
