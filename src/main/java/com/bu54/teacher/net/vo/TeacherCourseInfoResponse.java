/*
 * Carries one course record with snake_case field names, each with a getter and setter. Most
 * setters only assign, but the three String setters for remark, subject_code and title trim
 * surrounding whitespace and let null through unchanged.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class TeacherCourseInfoResponse implements Serializable  {

	/**
	 * Fixed so serialized instances still match this class after compatible edits.
	 */
	private static final long serialVersionUID = -993515692849471262L;

	/**
	 * All numeric fields are Integer wrappers, so each is null until set and unboxing an unset one
	 * throws NullPointerException.
	 */
	private Integer course_type;

	    /**
	     * Date fields keep the caller's instance; no copy is taken, so changing the Date elsewhere
	     * changes this record.
	     */
	    private Date create_time;

	    private Date end_date;

	    private Integer grade;

	    private Integer id;

	    private String remark;

	    private Date start_date;

	    private Integer status;

	    private Integer study_type;

	    private String subject_code;

	    private String title;

	    private Date update_time;

	    private Integer user_id;

		public Integer getCourse_type() {
			return course_type;
		}

		public Date getCreate_time() {
			return create_time;
		}

		public Date getEnd_date() {
			return end_date;
		}

		public Integer getGrade() {
			return grade;
		}

		public Integer getId() {
			return id;
		}

		public String getRemark() {
			return remark;
		}

		public Date getStart_date() {
			return start_date;
		}

		public Integer getStatus() {
			return status;
		}

		public Integer getStudy_type() {
			return study_type;
		}

		public String getSubject_code() {
			return subject_code;
		}

		public String getTitle() {
			return title;
		}

		public Date getUpdate_time() {
			return update_time;
		}

		public Integer getUser_id() {
			return user_id;
		}

		public void setCourse_type(Integer course_type) {
			this.course_type = course_type;
		}

		public void setCreate_time(Date create_time) {
			this.create_time = create_time;
		}

		public void setEnd_date(Date end_date) {
			this.end_date = end_date;
		}

		public void setGrade(Integer grade) {
			this.grade = grade;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public void setRemark(String remark) {
			// Trims before storing: "  note " is stored as "note", and an all-space string becomes
			// empty; null stays null instead of throwing on trim().
			this.remark = remark == null ? null : remark.trim();
		}

		public void setStart_date(Date start_date) {
			this.start_date = start_date;
		}

		public void setStatus(Integer status) {
			this.status = status;
		}

		public void setStudy_type(Integer study_type) {
			this.study_type = study_type;
		}

		public void setSubject_code(String subject_code) {
			this.subject_code = subject_code == null ? null : subject_code
					.trim();
		}

		public void setTitle(String title) {
			this.title = title == null ? null : title.trim();
		}

		public void setUpdate_time(Date update_time) {
			this.update_time = update_time;
		}

		public void setUser_id(Integer user_id) {
			this.user_id = user_id;
		}
}
