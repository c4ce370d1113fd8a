/*
 * Serializable bag of order request fields: subject, body, source, card and hour counts,
 * timestamps, ids, demand, address, coordinates, a Float amount, mobile and grade. Fields
 * card_name through unit_hours are public and also have accessors, so values may be changed either
 * way; the rest are private. No serialVersionUID is declared, so Java computes one from the class
 * shape and any member change alters it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class PayOrderRequest implements Serializable{

	/**
	 * Capitalized field name; setSubjectName assigns it without this because the parameter
	 * subjectName differs in case and Java names are case-sensitive.
	 */
	private String SubjectName;
	private String bodyStr;

	private String fromid;
	
	public String card_name;

	/**
	 * Hour counts and times are strings; nothing here parses them or relates confirmed_hours to
	 * total_hours.
	 */
	public String confirmed_hours;

	public String create_time;

	public String id;

	public String status;

	public String student_id;

	public String teacher_card_id;

	public String teacher_id;

	public String total_hours;

	public String type;

	public String update_time;

	public String order_id;

	public String unit_hours;
	
	private String demand;
	
	private String addr;
	/**
	 * Coordinates kept as text, so no numeric range or format is enforced here.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Float, not BigDecimal or String: it may be null, and a value such as 0.1f widened to double
	 * reads 0.10000000149011612, so exact decimal amounts are not kept.
	 */
	private Float amount;
	private String mobile;
	private String grade;
	
	public String getAddr() {
		return addr;
	}
	public Float getAmount() {
		return amount;
	}
	public String getBodyStr() {
		return bodyStr;
	}
	public String getCard_name() {
		return card_name;
	}
	public String getConfirmed_hours() {
		return confirmed_hours;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getDemand() {
		return demand;
	}
	public String getFromid() {
		return fromid;
	}
	public String getGrade() {
		return grade;
	}
	public String getId() {
		return id;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getMobile() {
		return mobile;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getStatus() {
		return status;
	}
	public String getStudent_id() {
		return student_id;
	}
	public String getSubjectName() {
		return SubjectName;
	}
	public String getTeacher_card_id() {
		return teacher_card_id;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public String getTotal_hours() {
		return total_hours;
	}
	public String getType() {
		return type;
	}
	public String getUnit_hours() {
		return unit_hours;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	/**
	 * Takes a Float, so autoboxing lets callers pass a float literal such as 12.5f, while null
	 * clears the amount.
	 */
	public void setAmount(Float amount) {
		this.amount = amount;
	}
	public void setBodyStr(String bodyStr) {
		this.bodyStr = bodyStr;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	public void setConfirmed_hours(String confirmed_hours) {
		this.confirmed_hours = confirmed_hours;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setDemand(String demand) {
		this.demand = demand;
	}
	public void setFromid(String fromid) {
		this.fromid = fromid;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}
	/**
	 * Writes the capitalized SubjectName field, which getSubjectName reads back.
	 */
	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}
	public void setTeacher_card_id(String teacher_card_id) {
		this.teacher_card_id = teacher_card_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public void setTotal_hours(String total_hours) {
		this.total_hours = total_hours;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUnit_hours(String unit_hours) {
		this.unit_hours = unit_hours;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	
	
	
	
}
