/*
 * Builds a payment order-info request: amount, teacher, user, subject and body text plus a list of
 * course schedules filled through addSchedule. The list starts null and is only created on the
 * first addSchedule call, so getCourseScheduleVOList returns null for a request without schedules.
 * A main method assembles a two-schedule sample and prints it through ZJsonResponse.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.net.zjson.ZJsonResponse;

import java.util.ArrayList;
import java.util.List;

public class PayOrderInfoRequest {

	private String amount;

	private String teacherId;

	private String userId;

	private String subjectName;

	private String bodyStr;

	/**
	 * Null until the first addSchedule or setCourseScheduleVOList call; package-private, so
	 * classes in this package can also reach it directly.
	 */
	List<CourseScheduleVO> courseScheduleVOList = null;

	/**
	 * Lazily creates an ArrayList, then appends; duplicates and null entries are added as is.
	 * After setCourseScheduleVOList the given list is appended to, so an unmodifiable list there
	 * makes this throw UnsupportedOperationException, and setting null makes the next call start a
	 * fresh list.
	 */
	public void addSchedule(CourseScheduleVO courseScheduleVO) {
		if (courseScheduleVOList == null) {
			courseScheduleVOList = new ArrayList<CourseScheduleVO>();
		}
		courseScheduleVOList.add(courseScheduleVO);
	}

	/**
	 * Two schedules with the same course, hours and week are added; the first call creates the
	 * list and the second appends, so the printed JSON data holds a list of size two, the second
	 * one carrying id 1.
	 */
	public static void main(String[] args) {

		PayOrderInfoRequest orderInfoRequest = new PayOrderInfoRequest();
		orderInfoRequest.setAmount("10.10");
		orderInfoRequest.setTeacherId("11");
		orderInfoRequest.setUserId("11");
		orderInfoRequest.setSubjectName("订单名称");
		orderInfoRequest.setBodyStr("订单详情");

		CourseScheduleVO courseScheduleVO = new CourseScheduleVO();
		courseScheduleVO.setCourseId(11);
		courseScheduleVO.setDayPart(1);
		courseScheduleVO.setEndDate(Bu54Application.getInstance().getCurrentDate());
		courseScheduleVO.setEndHour(1);
		courseScheduleVO.setStartDate(Bu54Application.getInstance().getCurrentDate());
		courseScheduleVO.setStartHour(1);
		courseScheduleVO.setStudentId(1);
		courseScheduleVO.setTeacherId(2);
		courseScheduleVO.setWeek(1);
        orderInfoRequest.addSchedule(courseScheduleVO);

        CourseScheduleVO courseScheduleVO1 = new CourseScheduleVO();
        courseScheduleVO1.setId(1);
        courseScheduleVO1.setCourseId(11);
        courseScheduleVO1.setDayPart(1);
        courseScheduleVO1.setEndDate(Bu54Application.getInstance().getCurrentDate());
        courseScheduleVO1.setEndHour(1);
        courseScheduleVO1.setStartDate(Bu54Application.getInstance().getCurrentDate());
        courseScheduleVO1.setStartHour(1);
        courseScheduleVO1.setStudentId(1);
        courseScheduleVO1.setTeacherId(2);
        courseScheduleVO1.setWeek(1);
        orderInfoRequest.addSchedule(courseScheduleVO1);




        ZJsonResponse zJsonResponse = new ZJsonResponse();
        zJsonResponse.setData(orderInfoRequest);

        System.out.println(zJsonResponse.toJson());
    }

	public String getAmount() {
		return amount;
	}

	public String getBodyStr() {
		return bodyStr;
	}

	public List<CourseScheduleVO> getCourseScheduleVOList() {
		return courseScheduleVOList;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getUserId() {
		return userId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBodyStr(String bodyStr) {
		this.bodyStr = bodyStr;
	}

	public void setCourseScheduleVOList(List<CourseScheduleVO> courseScheduleVOList) {
		this.courseScheduleVOList = courseScheduleVOList;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
