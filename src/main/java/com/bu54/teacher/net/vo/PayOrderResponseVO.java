/*
 * Serializable flat record of one pay order: text, ids, amounts, dates and a nested list of server
 * orders, each held in a plain field behind a getter and setter that store references without
 * checks or conversion. Most values, including money, prices and hours, are kept as String, so any
 * arithmetic or comparison must parse them first and handle null or non-numeric text. Only
 * invoices_id, start_hour and end_hour are Integer, and no field has a default, so each reads as
 * null until set.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or retyping a member changes that ID and makes streams written with the old
 * shape unreadable.
 */
public class PayOrderResponseVO implements Serializable {
	private String title;
	private String grade;
	private String newgrade;
	private String create_time;
	private String type;
	/**
	 * One of only three non-String fields; a null invoices_id handed to code that expects an int
	 * fails on unboxing.
	 */
	private Integer invoices_id;
	/**
	 * Kept as String like the other money fields below, so a value such as "12.50" stays text;
	 * parsing is left to callers and fails on null or non-numeric values.
	 */
	private String amount;
	private String iskexuke;
	private String status_code;
	private String orderId;
	/**
	 * Nested orders are held by reference; Java serialization of this object succeeds only if the
	 * list instance and every element in it are themselves serializable.
	 */
	private List<ServerOrderSVO> serverOrderList;
	private String subjectName;
	private String duration;
	private String money;
	/**
	 * Dates are kept as text while the matching hours below are Integer, so the two parts of a
	 * time range are set and read separately.
	 */
	private String start_date;
	private String end_date;
	/**
	 * Unlike the date fields these are boxed Integer; unboxing an unset hour to int throws
	 * NullPointerException.
	 */
	private Integer start_hour;
	private Integer end_hour;
	/**
	 * teacherId, teacher_phone and teacher_phone_alias are independent fields; setting one never
	 * fills or changes the others.
	 */
	private String teacherId;
	private String teacher_phone_alias;
	private String interaction_type;
	private String course_type;
	private String course;
	private String bodyStr;
	private String teacherName;
	private String avatar;
	private String avatar_new;
	private String way;
	/**
	 * studentUserId and student_name are set separately, and nothing here keeps them consistent
	 * with each other.
	 */
	private String studentUserId;
	private String student_name;
	private String phone;
	private String teacher_phone;
	private String address;
	private String study_type;
	private String door_time;
	private String bursary;
	/**
	 * status, yystatus, isxxzf, issuccess and status_code are separate fields with no link between
	 * them here, so updating one leaves the others unchanged.
	 */
	private String status;
	private String yystatus;
	private String isxxzf;
	private String issuccess;
	private String update_time;
	private String pay_content;
	private String coupon_money;
	private String unit_price;
	private String total_hours;
	private String pointmentid;

	public String getAddress() {
		return this.address;
	}

	public String getAmount() {
		return this.amount;
	}

	public String getAvatar() {
		return this.avatar;
	}

	public String getAvatar_new() {
		return this.avatar_new;
	}

	public String getBodyStr() {
		return this.bodyStr;
	}

	public String getBursary() {
		return this.bursary;
	}

	public String getCoupon_money() {
		return this.coupon_money;
	}

	public String getCourse() {
		return this.course;
	}

	public String getCourse_type() {
		return this.course_type;
	}

	public String getCreate_time() {
		return this.create_time;
	}

	public String getDoor_time() {
		return this.door_time;
	}

	public String getDuration() {
		return this.duration;
	}

	public String getEnd_date() {
		return this.end_date;
	}

	public Integer getEnd_hour() {
		return this.end_hour;
	}

	public String getGrade() {
		return this.grade;
	}

	public String getInteraction_type() {
		return this.interaction_type;
	}

	public Integer getInvoices_id() {
		return this.invoices_id;
	}

	public String getIskexuke() {
		return this.iskexuke;
	}

	public String getIssuccess() {
		return this.issuccess;
	}

	public String getIsxxzf() {
		return this.isxxzf;
	}

	public String getMoney() {
		return this.money;
	}

	public String getNewgrade() {
		return this.newgrade;
	}

	public String getOrderId() {
		return this.orderId;
	}

	public String getPay_content() {
		return this.pay_content;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getPointmentid() {
		return this.pointmentid;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by every later
	 * reader of this object.
	 */
	public List<ServerOrderSVO> getServerOrderList() {
		return this.serverOrderList;
	}

	public String getStart_date() {
		return this.start_date;
	}

	public Integer getStart_hour() {
		return this.start_hour;
	}

	public String getStatus() {
		return this.status;
	}

	public String getStatus_code() {
		return this.status_code;
	}

	public String getStudentUserId() {
		return this.studentUserId;
	}

	public String getStudent_name() {
		return this.student_name;
	}

	public String getStudy_type() {
		return this.study_type;
	}

	public String getSubjectName() {
		return this.subjectName;
	}

	public String getTeacherId() {
		return this.teacherId;
	}

	public String getTeacherName() {
		return this.teacherName;
	}

	public String getTeacher_phone() {
		return this.teacher_phone;
	}

	public String getTeacher_phone_alias() {
		return this.teacher_phone_alias;
	}

	public String getTitle() {
		return this.title;
	}

	public String getTotal_hours() {
		return this.total_hours;
	}

	public String getType() {
		return this.type;
	}

	public String getUnit_price() {
		return this.unit_price;
	}

	public String getUpdate_time() {
		return this.update_time;
	}

	public String getWay() {
		return this.way;
	}

	public String getYystatus() {
		return this.yystatus;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatar_new(String avatar_new) {
		this.avatar_new = avatar_new;
	}

	public void setBodyStr(String bodyStr) {
		this.bodyStr = bodyStr;
	}

	public void setBursary(String bursary) {
		this.bursary = bursary;
	}

	public void setCoupon_money(String coupon_money) {
		this.coupon_money = coupon_money;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public void setCourse_type(String course_type) {
		this.course_type = course_type;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDoor_time(String door_time) {
		this.door_time = door_time;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public void setEnd_hour(Integer end_hour) {
		this.end_hour = end_hour;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setInteraction_type(String interaction_type) {
		this.interaction_type = interaction_type;
	}

	public void setInvoices_id(Integer invoices_id) {
		this.invoices_id = invoices_id;
	}

	public void setIskexuke(String iskexuke) {
		this.iskexuke = iskexuke;
	}

	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}

	public void setIsxxzf(String isxxzf) {
		this.isxxzf = isxxzf;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setNewgrade(String newgrade) {
		this.newgrade = newgrade;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPay_content(String pay_content) {
		this.pay_content = pay_content;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPointmentid(String pointmentid) {
		this.pointmentid = pointmentid;
	}

	/**
	 * Keeps the caller's list instance rather than a copy, so the caller's later edits show
	 * through getServerOrderList.
	 */
	public void setServerOrderList(List<ServerOrderSVO> serverOrderList) {
		this.serverOrderList = serverOrderList;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public void setStart_hour(Integer start_hour) {
		this.start_hour = start_hour;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public void setStudentUserId(String studentUserId) {
		this.studentUserId = studentUserId;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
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

	public void setTeacher_phone(String teacher_phone) {
		this.teacher_phone = teacher_phone;
	}

	public void setTeacher_phone_alias(String teacher_phone_alias) {
		this.teacher_phone_alias = teacher_phone_alias;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotal_hours(String total_hours) {
		this.total_hours = total_hours;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setWay(String way) {
		this.way = way;
	}

	/**
	 * Like every setter here, stores the value as given with no validation, so an empty string and
	 * null remain distinct states for readers.
	 */
	public void setYystatus(String yystatus) {
		this.yystatus = yystatus;
	}

}
