/*
 * Wraps a list of teacher courses; the field named date backs getData/setData.
 */
package com.bu54.teacher.net.vo;

import java.util.List;

public class CourseInfo {

	List<TeacherCourse> date = null;

	public CourseInfo() {

	}

	public List<TeacherCourse> getData() {
		return date;
	}

	public void setData(List<TeacherCourse> date) {
		this.date = date;
	}
}
