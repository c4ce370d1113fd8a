/*
 * Serializable record of one complaint about a scheduled lesson. It links course, order, student
 * and teacher ids to a study date, a date range, a week and day slot, and start and end hours,
 * plus complaint content and a status. It has only plain getters and setters.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class ComplainScheduleVO implements Serializable{
	/**
	 * A fixed serialVersionUID keeps previously serialized forms readable after compatible field
	 * changes, as long as this value stays the same.
	 */
	private static final long	serialVersionUID	= -5697571465725276955L;

	private String content;
	
	/**
	 * Hours are Integer, so they can be null. The setters accept any value, including an end hour
	 * that comes before the start hour.
	 */
	private Integer endHour;
	
	private Integer courseId;
	
	/**
	 * dayPart, week and status are bare Integers; this class defines no ranges or constants for
	 * them.
	 */
	private Integer dayPart;
	
	/**
	 * The Date fields hold mutable objects that are returned as they are. Changing a returned Date
	 * changes this record too.
	 */
	private Date endDate;
	
	private Date startDate;
	
	/**
	 * orderId is a String while the other ids are Integer, so the two kinds cannot be compared
	 * directly.
	 */
	private String orderId;
	
	private Integer id;
	
	private Integer startHour;
	

	
	private Integer status;
	
	private Integer studentId;
	
	private Date studyDate;
	
	private String studyType;

	private Integer teacherId;
	
	private Integer week;
	
	
	public String getContent() {
		return content;
	}


	public Integer getCourseId() {
		return courseId;
	}


	public Integer getDayPart() {
		return dayPart;
	}


	public Date getEndDate() {
		return endDate;
	}


	public Integer getEndHour() {
		return endHour;
	}


	public Integer getId() {
		return id;
	}
	
	
	public String getOrderId() {
		return orderId;
	}

	public Date getStartDate() {
		return startDate;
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

	public String getStudyType() {
		return studyType;
	}

	public Integer getTeacherId() {
		return teacherId;
	}


	public Integer getWeek() {
		return week;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public void setCourseId(Integer courseId) {
		this.courseId = courseId;
	}


	public void setDayPart(Integer dayPart) {
		this.dayPart = dayPart;
	}


	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}


	public void setEndHour(Integer endHour) {
		this.endHour = endHour;
	}


	public void setId(Integer id) {
		this.id = id;
	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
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

	public void setStudyType(String studyType) {
		this.studyType = studyType;
	}
	public void setTeacherId(Integer teacherId) {
		this.teacherId = teacherId;
	}


	public void setWeek(Integer week) {
		this.week = week;
	}
	
	
	
}
