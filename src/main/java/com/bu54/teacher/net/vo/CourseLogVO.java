/*
 * Holds one student's class-session record as a serializable bean. It records who took part, the
 * week, day part and hour range, a status, a remark, timestamps, the linked schedule and course
 * ids, and the study date. Every field is a nullable wrapper or reference with a plain accessor
 * pair. Only setRemark changes its input before storing it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 学生上课记录
 */
public class CourseLogVO implements Serializable {

    /**
     * Must stay fixed for instances serialized earlier to keep deserializing; changing it makes
     * those streams unreadable.
     */
    private static final long serialVersionUID = 1648057193814874420L;

    private Integer id;

    private Integer studentId;

    private Integer teacherId;

    private Integer week;

    private Integer dayPart;

    private Integer startHour;

    private Integer endHour;

    private Integer status;

    private String remark;

    private Date createTime;

    /**
     * The accessors follow this spelling (getUpdatTime/setUpdatTime), so renaming the field alone
     * would change the bean property name that accessor-based mapping sees.
     */
    private Date updatTime;

    private Integer teacherScheduleId;

    private Integer courseId;

    /**
     * 上课日期
     */
    private Date studyDate;


    public Integer getId() {
        return id;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public Integer getTeacherId() {
        return teacherId;
    }

    public Integer getWeek() {
        return week;
    }

    public Integer getDayPart() {
        return dayPart;
    }

    public Integer getStartHour() {
        return startHour;
    }

    public Integer getEndHour() {
        return endHour;
    }

    public Integer getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Date values are stored and returned by reference, so a caller that mutates a returned or
     * passed-in Date also changes this record.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdatTime() {
        return updatTime;
    }

    public Integer getTeacherScheduleId() {
        return teacherScheduleId;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public Date getStudyDate() {
        return studyDate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    
    public void setTeacherId(Integer teacherId) {
        this.teacherId = teacherId;
    }

    
    public void setWeek(Integer week) {
        this.week = week;
    }

    
    public void setDayPart(Integer dayPart) {
        this.dayPart = dayPart;
    }

    
    public void setStartHour(Integer startHour) {
        this.startHour = startHour;
    }

    
    public void setEndHour(Integer endHour) {
        this.endHour = endHour;
    }

    
    public void setStatus(Integer status) {
        this.status = status;
    }

    
    /**
     * Null stays null; any other value has leading and trailing whitespace removed, e.g. "  late
     * " is stored as "late", and a blank remark becomes the empty string.
     */
    public void setRemark(String remark) {
        this.remark = remark == null ? null : remark.trim();
    }

    
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    
    public void setUpdatTime(Date updatTime) {
        this.updatTime = updatTime;
    }

    
    public void setTeacherScheduleId(Integer teacherScheduleId) {
        this.teacherScheduleId = teacherScheduleId;
    }

    
    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setStudyDate(Date studyDate) {
        this.studyDate = studyDate;
    }
}
