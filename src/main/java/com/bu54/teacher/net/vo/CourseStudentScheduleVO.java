/*
 * Serializable holder for one student's schedule record: ids for the student, the teacher and a
 * teacher schedule, a start and end date, hour and week counts, a status and timestamps. It has no
 * logic; every getter returns the field as stored and every setter overwrites it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 学生时间
 */
public class CourseStudentScheduleVO implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 101007737956257146L;

    /**
     * Every field uses a wrapper type, so each starts as null; unboxing an unset one, for example
     * into an int or float, throws NullPointerException.
     */
    private Date createTime;
    private Date endDate;
    private Float hourCount;
    private Integer id;
    private Date lastUsedTime;
    private Date startDate;
    private Integer status;
    private Integer studentId;
    private Integer teacherId;
    private Integer teacherScheduleId;
    private Date updatTime;
    private Integer weekCount;
    
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Dates are stored and returned by reference, not copied, so changing a Date obtained here or
     * passed to a setter also changes this object.
     */
    public Date getEndDate() {
        return endDate;
    }

    public Float getHourCount() {
        return hourCount;
    }

    public Integer getId() {
        return id;
    }

    public Date getLastUsedTime() {
        return lastUsedTime;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getStudentId() {
        return studentId;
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

    public Integer getWeekCount() {
        return weekCount;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setHourCount(Float hourCount) {
        this.hourCount = hourCount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastUsedTime(Date lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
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

    public void setWeekCount(Integer weekCount) {
        this.weekCount = weekCount;
    }
    
}
