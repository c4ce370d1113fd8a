/*
 * Serializable list row pairing one course schedule with its day's time in milliseconds and an int
 * status.
 */
package com.bu54.teacher.bean;

import com.bu54.teacher.net.vo.CourseScheduleVO;

import java.io.Serializable;

public class ScheduleListItem implements Serializable {
	public CourseScheduleVO schecule;
	public long courseTime;
	public int status;
}
