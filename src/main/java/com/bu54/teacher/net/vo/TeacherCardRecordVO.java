/*
 * Carries one teacher card record as flat fields, mostly strings plus three int hour counts, each
 * with a plain getter and setter and no logic linking them. Nothing here parses, validates or
 * derives one field from another, so any consistency between related values, such as the three
 * hour counts, is up to whoever fills the object. Six fields are public, so callers may bypass the
 * accessors, and both routes read and write the same storage.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class TeacherCardRecordVO implements Serializable {

	/**
	 * Fixed so that Java serialization keeps matching stream data to this class across compatible
	 * edits; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -4544000724087321099L;

	/**
	 * Public, like avatar_new, order_id, subject, total_hours and user_id; direct writes and
	 * setter calls are interchangeable because each setter only assigns.
	 */
	public String avatar;
	public String avatar_new;
	private String address;	
	/**
	 * Primitive int, so an unset count reads as 0 rather than null; the same holds for sy_hours
	 * and total_hours.
	 */
	private int confirmed_hours;//小时
	private String contact;
	private String door_time;	
	private String fdsubject;//父科目
	private String gender;
	private String grade;	
	/**
	 * These three flags are stored as raw strings and nothing here compares them to any value, so
	 * callers must agree on their encoding.
	 */
	private String isread;
	private String issuccess;
	private String isyyorder;
	public String order_id;//订单id
	public String subject;//子类科目
	private String level;
	private String nickname;
	private String number_no;
	private String phone;
	private String pointmentid;
	private String status;
	private String status_code;	
	private String student_id;
	private String sxtime;	
	private int sy_hours;//小时
	private String tag;
	private String teacher_card_id;
	private String teacher_id;	
	public int total_hours;//小时
	private String type;	
	private String type_name;	
	private String url_link;
	public String user_id;
	/**
	 * Getters return the stored reference or value as is; string fields return null until set.
	 */
	public String getAddress() {
		return address;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getAvatar_new() {
		return avatar_new;
	}
	public int getConfirmed_hours() {
		return confirmed_hours;
	}
	public String getContact() {
		return contact;
	}
	public String getDoor_time() {
		return door_time;
	}
	public String getFdsubject() {
		return fdsubject;
	}
	public String getGender() {
		return gender;
	}
	public String getGrade() {
		return grade;
	}
	
	public String getIsread() {
		return isread;
	}
	public String getIssuccess() {
		return issuccess;
	}
	public String getIsyyorder() {
		return isyyorder;
	}
	public String getLevel() {
		return level;
	}
	public String getNickname() {
		return nickname;
	}
	public String getNumber_no() {
		return number_no;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getPhone() {
		return phone;
	}
	public String getPointmentid() {
		return pointmentid;
	}
	public String getStatus() {
		return status;
	}
	public String getStatus_code() {
		return status_code;
	}
	public String getStudent_id() {
		return student_id;
	}
	public String getSubject() {
		return subject;
	}
	public String getSxtime() {
		return sxtime;
	}
	public int getSy_hours() {
		return sy_hours;
	}
	public String getTag() {
		return tag;
	}
	public String getTeacher_card_id() {
		return teacher_card_id;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	/**
	 * Reads the public field total_hours, so it reflects any direct assignment made without
	 * setTotal_hours.
	 */
	public int getTotal_hours() {
		return total_hours;
	}
	public String getType() {
		return type;
	}
	public String getType_name() {
		return type_name;
	}
	public String getUrl_link() {
		return url_link;
	}
	public String getUser_id() {
		return user_id;
	}
	/**
	 * Setters assign the argument unchanged, with no trimming, null check or range check, so empty
	 * or null strings and negative hour counts are stored as given.
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setAvatar_new(String avatar_new) {
		this.avatar_new = avatar_new;
	}
	public void setConfirmed_hours(int confirmed_hours) {
		this.confirmed_hours = confirmed_hours;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setDoor_time(String door_time) {
		this.door_time = door_time;
	}
	public void setFdsubject(String fdsubject) {
		this.fdsubject = fdsubject;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	
	public void setIsread(String isread) {
		this.isread = isread;
	}
	public void setIssuccess(String issuccess) {
		this.issuccess = issuccess;
	}
	public void setIsyyorder(String isyyorder) {
		this.isyyorder = isyyorder;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNumber_no(String number_no) {
		this.number_no = number_no;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPointmentid(String pointmentid) {
		this.pointmentid = pointmentid;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}
	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setSxtime(String sxtime) {
		this.sxtime = sxtime;
	}
	public void setSy_hours(int sy_hours) {
		this.sy_hours = sy_hours;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTeacher_card_id(String teacher_card_id) {
		this.teacher_card_id = teacher_card_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public void setTotal_hours(int total_hours) {
		this.total_hours = total_hours;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public void setUrl_link(String url_link) {
		this.url_link = url_link;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
