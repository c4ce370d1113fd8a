/*
 * Plain holder for one course time slot (weekday, day part, start and end hour, date range) with
 * public boxed fields that may be null.
 */
package com.bu54.teacher.bean;

import java.util.Date;

/**
 *  课程时间段
 */
public class CourseScheduleTime {
    // 一周
    public Integer week;
    // 时间段
    public Integer dayPart;
    public Integer endHour;
    public Integer startHour;
    public Date startDate;
    public Date endDate;

}
