/*
 * Serializable holder for one teacher schedule entry: course and user ids, start and end dates,
 * start and end hours, a week value, a day part and a status, plus a list of CourseTeacherTimeVO
 * items. Only the list has behaviour: addAvailableTime creates it lazily and appends to it, while
 * setAvailableTimes replaces it outright.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 教师时间
 */
public class CourseTeacherScheduleVO implements Serializable {
    private static final long serialVersionUID = -5332132263693208024L;

    private Integer courseId;
    private Date createTime;
    private Integer dayPart;
    private Date endDate;
    private Integer endHour;
    private Integer id;
    private Date startDate;
    private Integer startHour;
    private Integer status;
    private Date updateTime;
    private Integer userId;
    private Integer week;
    
    /**
     * Package-private, so classes in the same package can read or replace it directly; it stays
     * null until addAvailableTime or setAvailableTimes runs, so getAvailableTimes can return null.
     */
    List<CourseTeacherTimeVO> availableTimes;

    /**
     * Appends to whichever list is current and creates an ArrayList only when none exists; null
     * and duplicate items are added as given, and no check ties the item's teacherScheduleId to
     * this object's id.
     */
    public void addAvailableTime(CourseTeacherTimeVO vo){
        if(availableTimes==null){
            availableTimes=new ArrayList<CourseTeacherTimeVO>();
        }
        availableTimes.add(vo);
    }
    
    public List<CourseTeacherTimeVO> getAvailableTimes() {
        return availableTimes;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public Date getCreateTime() {
        return createTime;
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

    public Integer getStatus() {
        return status;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getWeek() {
        return week;
    }

    /**
     * Stores the given list itself, not a copy, so later addAvailableTime calls add into the
     * caller's list; passing an unmodifiable list makes those calls throw
     * UnsupportedOperationException.
     */
    public void setAvailableTimes(List<CourseTeacherTimeVO> availableTimes) {
        this.availableTimes = availableTimes;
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

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

}
