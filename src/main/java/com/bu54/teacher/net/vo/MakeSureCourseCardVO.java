/*
 * Serializable request naming a teacher, a student, a number of hours, a set of ids, an order id
 * and a type, all as Strings. teacher_id, student_id and hours are public fields as well as having
 * getters and setters, so they can be read or written either way with the same effect.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class MakeSureCourseCardVO implements Serializable{

	private static final long serialVersionUID = 2300351858876908175L;

	public String teacher_id;

	public String student_id;
	/**
	 * hours is a String, so any arithmetic on it needs parsing by the caller first.
	 */
	public String hours;
	/**
	 * ids holds all ids in one String; nothing in this class splits or checks it.
	 */
	private String ids;
	private String order_id;

	private String type;

	public String getHours() {
		return hours;
	}
	public String getIds() {
		return ids;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getStudent_id() {
		return student_id;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public String getType() {
		return type;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public void setType(String type) {
		this.type = type;
	}


}
