/*
 * Describes one block of a student's schedule, linked to a teacher schedule by id, with start, end
 * and last-used dates, hour and week counts and a status. Unlike its neighbours it is not
 * Serializable, and it holds only getter and setter pairs with no checks.
 */
package com.bu54.teacher.net.vo;

import java.util.Date;

public class StudentSchedule {		

    private String teacherScheduleId;
    
    private Date startDate;
    
    private Date endDate;
    
    /**
     * The counts are Strings, so parsing and range checks fall to callers.
     */
    private String hourCount;
    
    private String weekCount;
    
    private String status;

    private Date lastUsedTime;

    public String getTeacherScheduleId() {
		return teacherScheduleId;
	}
    
    /**
     * Returns the stored Date itself, so a caller that mutates it changes this schedule too; the
     * other Date accessors and setters behave the same way.
     */
    public Date getEndDate() {
		return endDate;
	}
    
    public String getHourCount() {
		return hourCount;
	}
    public Date getLastUsedTime() {
		return lastUsedTime;
	}
    
    public Date getStartDate() {
		return startDate;
	}
    
    public String getStatus() {
		return status;
	}
    
    public String getWeekCount() {
		return weekCount;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	
	public void setHourCount(String hourCount) {
		this.hourCount = hourCount;
	}

	public void setLastUsedTime(Date lastUsedTime) {
		this.lastUsedTime = lastUsedTime;
	}
	
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setTeacherScheduleId(String teacherScheduleId) {
		this.teacherScheduleId = teacherScheduleId;
	}

	public void setWeekCount(String weekCount) {
		this.weekCount = weekCount;
	}

	
}
