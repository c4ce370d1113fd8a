/*
 * Serializable record of one lesson slot on a course calendar. It ties teacher, course, student
 * and teacher schedule ids to a study date, week, day part and start and end hours, plus a status,
 * a remark and create and update times. Plain getters and setters only.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class CourseCalendarVO implements Serializable {
	/**
	 * A fixed serialVersionUID lets older serialized forms still load after compatible changes.
	 */
	private static final long	serialVersionUID	= 7301090373408365731L;

	private Integer id;

	private Integer teacherId;

	private Integer courseId;

	private Integer studentId;

	private String remark;

	private Integer status;

	private Date createTime;

	/**
	 * The field and its accessors use the spelling updatTime (getUpdatTime, setUpdatTime).
	 * Anything that maps by property name must use that spelling.
	 */
	private Date updatTime;
	private Integer teacherScheduleId;

	/**
	 * week, dayPart, startHour and endHour are Integers with no ranges or ordering checks in this
	 * class.
	 */
	private Integer week;

	private Integer dayPart;

	private Integer startHour;

	private Integer endHour;

	/**
	 * Date fields are stored and returned by reference, so a caller that changes a returned Date
	 * changes this record.
	 */
	private Date studyDate;

	public Integer getCourseId() {
		return courseId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Integer getDayPart() {
		return dayPart;
	}

	public Integer getEndHour() {
		return endHour;
	}

	public Integer getId() {
		return id;
	}

	public String getRemark() {
		return remark;
	}

	public Integer getStartHour() {
		return startHour;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getStudentId() {
		return studentId;
	}

	public Date getStudyDate() {
		return studyDate;
	}

	public Integer getTeacherId() {
		return teacherId;
	}

	public Integer getTeacherScheduleId() {
		return teacherScheduleId;
	}

	public Date getUpdatTime() {
		return updatTime;
	}

	public Integer getWeek() {
		return week;
	}

	public void setCourseId(Integer courseId) {
		this.courseId = courseId;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setDayPart(Integer dayPart) {
		this.dayPart = dayPart;
	}

	public void setEndHour(Integer endHour) {
		this.endHour = endHour;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStartHour(Integer startHour) {
		this.startHour = startHour;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setStudentId(Integer studentId) {
		this.studentId = studentId;
	}

	public void setStudyDate(Date studyDate) {
		this.studyDate = studyDate;
	}

	public void setTeacherId(Integer teacherId) {
		this.teacherId = teacherId;
	}

	public void setTeacherScheduleId(Integer teacherScheduleId) {
		this.teacherScheduleId = teacherScheduleId;
	}

	public void setUpdatTime(Date updatTime) {
		this.updatTime = updatTime;
	}

	public void setWeek(Integer week) {
		this.week = week;
	}

}
