/*
 * Serializable pair linking an order id to a course-card id, both held as strings with plain
 * accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class StudentCardItemVO implements Serializable {
	private static final long serialVersionUID = 5211699526214933675L;
	/**
	 * Public, unlike teacher_card_id, which is reachable only through its accessors.
	 */
	public String order_id;
	/**
	 * 课程卡id
	 */
	private String teacher_card_id;
	public String getOrder_id() {
		return order_id;
	}
	public String getTeacher_card_id() {
		return teacher_card_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setTeacher_card_id(String teacher_card_id) {
		this.teacher_card_id = teacher_card_id;
	}
}
