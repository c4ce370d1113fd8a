/*
 * Describes one scheduled course slot for a booking. It holds the student, the teacher, a study
 * type, a weekly slot with day part and hour range, a status, a date span, the last study date, an
 * order id, an address, a grade and a deletion flag. Besides the accessors, the class offers a
 * deep copy: clone() passes this instance to clone(Object), which serializes it to a byte array
 * and reads back a new object graph, so the copy's Date fields are separate objects. A field added
 * later must be Serializable or transient, or copying throws.
 */
package com.bu54.teacher.net.vo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * 预约相关信息课程安排。
 */
public class CourseScheduleVO implements Serializable, Cloneable {
	/**
	 * Checked when the copy is read back, and for any stored stream; changing it breaks reading
	 * bytes written with the old value.
	 */
	private static final long serialVersionUID = -5332132263693208024L;

    private Integer id;

    private Integer studentId;
    
    private String studyType ;

    private Integer teacherId;

    private Integer week;

    private Integer dayPart;

    private Integer startHour;

    private Integer endHour;

    private Integer status;

    private Date createTime;

    private Date updateTime;

    private Integer courseId;

    private Date startDate;

    private Date endDate;

    private Date lastStudyDate;
    
    private String orderId ; 
    
    
    /**
     * Starts as Boolean.FALSE, so a fresh instance reports false rather than null, though
     * setDel(null) can still make it null.
     */
    private Boolean del = false;
    
    private String addr ;
    
    private String grade;
    
    

    public Integer getId() {
        return id;
    }

    /**
     * Does not call super.clone(); it delegates to the serialization copy. Callers must cast the
     * returned Object to CourseScheduleVO.
     */
    @Override
    public Object clone() {
    	return this.clone(this);
    }
    
    /**
     * 通过序列化做深拷贝
     */
    public Object clone(Object org){
    	// Stays null only when org itself is null, since every failure path below throws instead
    	// of returning.
    	Object obj = null;
    	ByteArrayOutputStream bos = null;
    	ObjectOutputStream oos = null;
    	ByteArrayInputStream bis = null;
    	ObjectInputStream ois = null;
    	try{
    		bos = new ByteArrayOutputStream();
    		oos = new ObjectOutputStream(bos);
    		// Writes the whole graph reachable from org, so any non-serializable member raises an
    		// IOException here.
    		oos.writeObject(org);
    		// A fresh input stream over these bytes rebuilds new instances rather than sharing any
    		// reference with org.
    		byte[] byteArray = bos.toByteArray();
    		bis = new ByteArrayInputStream(byteArray);
    		ois = new ObjectInputStream(bis);
    		obj = ois.readObject();
    	}catch (IOException e) {
    		// Both checked failures are rethrown unchecked with the cause kept, so callers need no
    		// try/catch but can still see the original error.
    		throw new RuntimeException(e.getMessage(), e);
    	} catch (ClassNotFoundException e) {
    		throw new RuntimeException(e.getMessage(), e);
    	}finally{
    		// Each close has its own try so that a failure closing one stream does not skip the
    		// rest; close errors are swallowed because the result is already built or an exception
    		// is already in flight.
    		try{
    			if(bos!=null){
    				bos.close();
    			}
    		}catch (IOException e){
    			
    		}
    		try{
    			if(oos!=null){
    				oos.close();
    			}
    		}catch (IOException e){
    			
    		}
    		try{
    			if(bis!=null){
    				bis.close();
    			}
    		}catch (IOException e){
    			
    		}
    		try{
    			if(ois!=null){
    				ois.close();
    			}
    		}catch (IOException e){
    			
    		}
    	}
    	return obj;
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

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getLastStudyDate() {
        return lastStudyDate;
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

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setLastStudyDate(Date lastStudyDate) {
        this.lastStudyDate = lastStudyDate;
    }

	public Boolean getDel() {
		return del;
	}

	public void setDel(Boolean del) {
		this.del = del;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getStudyType() {
		return studyType;
	}

	public void setStudyType(String studyType) {
		this.studyType = studyType;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
    
    
}
