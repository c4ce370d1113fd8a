/*
 * Describes one fee range record: its minimum and maximum values, level, grade, area, verification
 * status, and who last updated it and when. Every field is a public String, so values can be read
 * and written directly or through the getters and setters, which add no checks.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the serialization runtime derives one from the class
 * structure. Adding, removing or retyping members therefore changes it, and streams written with
 * the earlier shape are then rejected.
 */
public class TeacherFeeRangeVO implements Serializable{
	public String id;
	/**
	 * The bounds are text, so a string comparison orders "100" before "90"; parse them before
	 * comparing numerically.
	 */
	public String min_value;
	public String max_value;
	public String level;
	public String grade;
	public String area;
	public String area_id;
	/**
	 * Stored as a string with no date format enforced here.
	 */
	public String update_time;
	public String update_user_id;
	public String user_id;
	public String remark;
	public String verify_status;

	public String getArea() {
		return area;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getGrade() {
		return grade;
	}

	public String getId() {
		return id;
	}

	public String getLevel() {
		return level;
	}

	public String getMax_value() {
		return max_value;
	}

	public String getMin_value() {
		return min_value;
	}

	public String getRemark() {
		return remark;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getUpdate_user_id() {
		return update_user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getVerify_status() {
		return verify_status;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMax_value(String max_value) {
		this.max_value = max_value;
	}

	public void setMin_value(String min_value) {
		this.min_value = min_value;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUpdate_user_id(String update_user_id) {
		this.update_user_id = update_user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setVerify_status(String verify_status) {
		this.verify_status = verify_status;
	}
	
	
}
