/*
 * Records one complaint between a teacher user and a student user: contents, the operating user's
 * id, status, remark, create and update times, plus an order id, a student card id and an hours
 * value. The first nine fields are public and the last three private, so those three are reachable
 * only through accessors. Times are Date objects, while ids, hours and status stay Strings.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class TUserComplainVO implements Serializable {
	private static final long serialVersionUID = 5739592462865163074L;
	public String id;

	public String teacher_user_id;

	public String student_user_id;

	public String op_user_id;

	public String contents;

	/**
	 * The getters and setters pass the same Date instance through, so mutating a returned Date
	 * changes this record; update_time behaves the same way.
	 */
	public Date create_time;

	public String status;

	public Date update_time;

	public String remark;

	private String student_card_id;

	/**
	 * A String, so a caller must parse it before adding hours together.
	 */
	private String hours;

	private String order_id;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getContents() {
		return contents;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public String getHours() {
		return hours;
	}

	public String getId() {
		return id;
	}

	public String getOp_user_id() {
		return op_user_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getRemark() {
		return remark;
	}

	public String getStatus() {
		return status;
	}

	public String getStudent_card_id() {
		return student_card_id;
	}

	public String getStudent_user_id() {
		return student_user_id;
	}

	public String getTeacher_user_id() {
		return teacher_user_id;
	}

	public Date getUpdate_time() {
		return update_time;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOp_user_id(String op_user_id) {
		this.op_user_id = op_user_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStudent_card_id(String student_card_id) {
		this.student_card_id = student_card_id;
	}

	public void setStudent_user_id(String student_user_id) {
		this.student_user_id = student_user_id;
	}

	public void setTeacher_user_id(String teacher_user_id) {
		this.teacher_user_id = teacher_user_id;
	}

	public void setUpdate_time(Date update_time) {
		this.update_time = update_time;
	}

}
