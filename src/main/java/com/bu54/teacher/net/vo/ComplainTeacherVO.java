/*
 * Serializable record of a complaint about a teacher. It holds the complaining user, content,
 * message type, status and remark, the create and update stamps, and the linked schedule id and
 * study date. Accessors only.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class ComplainTeacherVO implements Serializable{

	/**
	 * A fixed serialVersionUID keeps the serialized form stable across compatible field changes.
	 */
	private static final long	serialVersionUID	= -66676910823156583L;

	/**
	 * Every field here is public except schedule_id and study_date, so most values can also be
	 * read and written directly.
	 */
	public String user_id;
	
	public String update_user_id;
	
	/**
	 * Create and update stamps are kept as raw strings and are never parsed. study_date, by
	 * contrast, is a real Date.
	 */
	public String create_dt;
	
	public String update_dt;

	public String entity_code;

	public String msg_type;
	
	public String content;
	
	public String id;

	public String status;

	public String remark;
	
	private String schedule_id;
	
	/**
	 * The same Date object is returned by the getter, so changing it changes this record.
	 */
	private Date study_date;

	public String getContent() {
		return content;
	}

	public String getCreate_dt() {
		return create_dt;
	}

	public String getEntity_code() {
		return entity_code;
	}

	public String getId() {
		return id;
	}

	public String getMsg_type() {
		return msg_type;
	}
	
	public String getRemark() {
		return remark;
	}

	public String getSchedule_id() {
		return schedule_id;
	}

	public String getStatus() {
		return status;
	}

	public Date getStudy_date() {
		return study_date;
	}

	public String getUpdate_dt() {
		return update_dt;
	}
	
	public String getUpdate_user_id() {
		return update_user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}

	public void setEntity_code(String entity_code) {
		this.entity_code = entity_code;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSchedule_id(String schedule_id) {
		this.schedule_id = schedule_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStudy_date(Date study_date) {
		this.study_date = study_date;
	}

	public void setUpdate_dt(String update_dt) {
		this.update_dt = update_dt;
	}

	public void setUpdate_user_id(String update_user_id) {
		this.update_user_id = update_user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
