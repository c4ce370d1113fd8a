/*
 * Groups one TeacherCourseVO with the list of CourseScheduleVO entries for it, and a main method
 * that builds a sample with one schedule and prints it as JSON through ZJsonResponse.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.net.zjson.ZJsonResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherCourseDetailVO implements Serializable {

	/**
	 * Fills every schedule field with fixed sample values and the application's current date, then
	 * wraps the detail object as response data and prints what toJson returns.
	 */
	public static void main(String[] args) {
		TeacherCourseDetailVO VO = new TeacherCourseDetailVO();
		TeacherCourseVO course = new TeacherCourseVO();
		CourseScheduleVO schedule = new CourseScheduleVO();
		schedule.setCourseId(123);
		schedule.setCreateTime(Bu54Application.getInstance().getCurrentDate());
		schedule.setDayPart(1);
		schedule.setEndDate(Bu54Application.getInstance().getCurrentDate());
		schedule.setEndHour(9);
		schedule.setId(13);
		schedule.setStartDate(Bu54Application.getInstance().getCurrentDate());
		schedule.setStartHour(8);
		schedule.setStatus(1);
		schedule.setUpdateTime(Bu54Application.getInstance().getCurrentDate());
		schedule.setTeacherId(13);
		schedule.setWeek(2);
		schedule.setStudentId(2);
		schedule.setOrderId("1");
		schedule.setLastStudyDate(Bu54Application.getInstance()
				.getCurrentDate());
		VO.setCourse(course);
		VO.addSchedule(schedule);
		ZJsonResponse response = ZJsonResponse.getDefault();
		response.setData(VO);
		System.out.println(response.toJson());
	}

	private static final long serialVersionUID = -993515692849471262L;

	TeacherCourseVO course;

	ArrayList<CourseScheduleVO> schedules;

	/**
	 * Creates the list on first use, so getSchedules returns null until addSchedule or
	 * setSchedules is called; duplicates and null entries are appended as given.
	 */
	public void addSchedule(CourseScheduleVO scheduleVo) {
		if (schedules == null) {
			schedules = new ArrayList<CourseScheduleVO>();
		}
		schedules.add(scheduleVo);
	}

	public TeacherCourseVO getCourse() {
		return course;
	}

	public ArrayList<CourseScheduleVO> getSchedules() {
		return schedules;
	}

	public void setCourse(TeacherCourseVO course) {
		this.course = course;
	}

	/**
	 * Keeps the caller's list itself, so later addSchedule calls append into that same list.
	 */
	public void setSchedules(ArrayList<CourseScheduleVO> schedules) {
		this.schedules = schedules;
	}

}
