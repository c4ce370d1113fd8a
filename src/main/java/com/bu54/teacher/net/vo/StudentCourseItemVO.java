/*
 * Describes one scheduled lesson for a student as a serializable bean. It holds the student,
 * teacher, course, order and schedule ids, the date, day part, start and end hours, a weekday, a
 * status and the party that confirmed completion. Date, hours and weekday are strings and only
 * create_time and update_time are java.util.Date values, so comparing or ordering lessons needs
 * parsing by the caller. Every accessor reads or writes one field with no checks.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class StudentCourseItemVO implements Serializable {
	/**
	 * Fixed serialization id; changing it breaks reading of instances serialized earlier.
	 */
	private static final long serialVersionUID = -7933444530560152174L;
	public String id;
	/**
	 * 学生id
	 */
	public String student_id;
	/**
	 * 老师id
	 */
	public String teacher_id;
	/**
	 * 课程id
	 */
	public String course_id;

	/**
	 * 上课日期
	 */
	public String study_date;

	/**
	 * 课程时间段
	 */
	public String day_part;

	/**
	 * 上课开始时间
	 */
	public String start_hour;

	/**
	 * 上课结束时间
	 */
	public String end_hour;
	/**
	 * 上课状态
	 */
	public String status;

	/**
	 * Date is mutable and the getter and setter pass the same object, so a caller that changes a
	 * returned Date also changes this record.
	 */
	public Date create_time;

	public Date update_time;
	/**
	 * 订单id
	 */
	public String order_id;
	/**
	 * 课程完结确认方
	 */
	public String confirm_by;
	/**
	 * 课程表id
	 */
	public String schedule_id;
	
	/**
	 * 星期
	 */
	public String week;

	public String getConfirm_by() {
		return confirm_by;
	}

	/**
	 * Ids are strings; nothing here confirms the student, teacher, course and order ids belong
	 * together.
	 */
	public String getCourse_id() {
		return course_id;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public String getDay_part() {
		return day_part;
	}

	public String getEnd_hour() {
		return end_hour;
	}

	public String getId() {
		return id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getSchedule_id() {
		return schedule_id;
	}

	public String getStart_hour() {
		return start_hour;
	}

	public String getStatus() {
		return status;
	}

	public String getStudent_id() {
		return student_id;
	}

	public String getStudy_date() {
		return study_date;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public Date getUpdate_time() {
		return update_time;
	}

	public String getWeek() {
		return week;
	}

	public void setConfirm_by(String confirm_by) {
		this.confirm_by = confirm_by;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public void setDay_part(String day_part) {
		this.day_part = day_part;
	}

	public void setEnd_hour(String end_hour) {
		this.end_hour = end_hour;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setSchedule_id(String schedule_id) {
		this.schedule_id = schedule_id;
	}

	public void setStart_hour(String start_hour) {
		this.start_hour = start_hour;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public void setStudy_date(String study_date) {
		this.study_date = study_date;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public void setUpdate_time(Date update_time) {
		this.update_time = update_time;
	}

	public void setWeek(String week) {
		this.week = week;
	}

}
