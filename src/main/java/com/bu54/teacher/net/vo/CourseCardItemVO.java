/*
 * Serializable record of one course card entry. It carries teacher, student and order ids, student
 * name and contact details, an address, the hours, create, confirm and door times, a status, and
 * tip fields. All of its instance fields are public, so code can read and write them directly as
 * well as through the accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/*
 * 
 * 课程卡
 * 
 */
public class CourseCardItemVO implements Serializable{

	/**
	 * A fixed serialVersionUID keeps the serialized form stable across compatible field changes.
	 */
	private static final long	serialVersionUID	= 4317172795866084137L;

	public String id;
	
	public String teacher_id;
	
	public String student_id;
	
	public String student_name;
	
	/**
	 * phone and student_mobile are separate strings, and nothing here keeps them in step.
	 */
	public String phone;
	
	public String student_mobile;
	
	public String address;

	/**
	 * hours is kept as text, while txhours and txxkhours are ints that default to 0 when never
	 * set.
	 */
	public String hours;
	
	public String create_time;
	
	public String confirm_time;
	
	public String status;

	public String student_card_id;
	
	public String nickname;
	
	public String istip;
	
	/**
	 * Each tip count is paired with its own text: txhours with txcontents, and txxkhours with
	 * txxkcontents.
	 */
	public int txhours;
	public String  txcontents;
	
	public int txxkhours;
	public String txxkcontents;
	
	public String teacher_phone_alias;
	public String order_id;
	

	/**
	 * These accessors come before the door_time field they use, which Java allows, since member
	 * order within a class does not matter.
	 */
	public String getDoor_time() {
		return door_time;
	}

	public void setDoor_time(String door_time) {
		this.door_time = door_time;
	}

	/**
	 * door_time is null until it is set, like the other String fields.
	 */
	public String door_time;

	public String getId() {
		return id;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public String getStudent_id() {
		return student_id;
	}

	public String getStudent_name() {
		return student_name;
	}


	public String getAddress() {
		return address;
	}

	public String getHours() {
		return hours;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getConfirm_time() {
		return confirm_time;
	}

	public String getStatus() {
		return status;
	}

	public String getPhone() {
		return phone;
	}

	public String getStudent_mobile() {
		return student_mobile;
	}

	public String getStudent_card_id() {
		return student_card_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIstip() {
		return istip;
	}

	public String getTxcontents() {
		return txcontents;
	}

	public int getTxhours() {
		return txhours;
	}

	public String getTxxkcontents() {
		return txxkcontents;
	}

	public int getTxxkhours() {
		return txxkhours;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStudent_mobile(String student_mobile) {
		this.student_mobile = student_mobile;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStudent_card_id(String student_card_id) {
		this.student_card_id = student_card_id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setIstip(String istip) {
		this.istip = istip;
	}

	public void setTxcontents(String txcontents) {
		this.txcontents = txcontents;
	}

	public void setTxhours(int txhours) {
		this.txhours = txhours;
	}

	public void setTxxkcontents(String txxkcontents) {
		this.txxkcontents = txxkcontents;
	}

	public void setTxxkhours(int txxkhours) {
		this.txxkhours = txxkhours;
	}

	public String getTeacher_phone_alias() {
		return teacher_phone_alias;
	}

	public void setTeacher_phone_alias(String teacher_phone_alias) {
		this.teacher_phone_alias = teacher_phone_alias;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	

	
}
