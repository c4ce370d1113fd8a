/*
 * Serializable holder for one available time slot of a teacher: course, user and teacher-schedule
 * ids, start and end dates, start and end hours, a week value and a day part. It repeats most
 * fields of CourseTeacherScheduleVO, which keeps a list of these, and has no logic of its own.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 教师时间
 */
public class CourseTeacherTimeVO implements Serializable {
    private static final long serialVersionUID = -7161896393075429730L;

    private Integer courseId;
    private Integer dayPart;
    private Date endDate;
    /**
     * Integer, so null when unset; nothing here checks that endHour comes after startHour or that
     * endDate comes after startDate.
     */
    private Integer endHour;
    private Integer id;
    private Date startDate;
    private Integer startHour;
    /**
     * Set independently of the owning schedule; adding this object to a CourseTeacherScheduleVO
     * does not fill it in.
     */
    private Integer teacherScheduleId;
    private Integer userId;
    private Integer week;
    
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

    public Date getStartDate() {
        return startDate;
    }

    public Integer getStartHour() {
        return startHour;
    }

    public Integer getTeacherScheduleId() {
        return teacherScheduleId;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getWeek() {
        return week;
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

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    public void setTeacherScheduleId(Integer teacherScheduleId) {
        this.teacherScheduleId = teacherScheduleId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

}
