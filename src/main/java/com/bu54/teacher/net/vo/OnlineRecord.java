/*
 * Holds one online record as a serializable bean: ids, apply and receive times, a numeric status,
 * contact numbers, two reasons, and nested answer, teacher and student objects. Eight of its ten
 * string setters trim their argument and pass null through unchanged, so those fields never keep
 * leading or trailing spaces. The nested objects start as fresh empty instances, so their getters
 * return non-null values until a setter stores something else, including null.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class OnlineRecord implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Status codes 1, 2 and 3 are plain ints while recordStatus is an Integer; comparing a null
	 * recordStatus against them with == unboxes it and throws NullPointerException.
	 */
	public static final int TYPE_WAIT = 1;
	
	public static final int TYPE_ING = 2;
	
	public static final int TYPE_END = 3;
	
	
	
	private Integer recordId;
	
	private String isPay;

	private String rejectReason;//拒绝 问答 原因

	private String recommendReason;//推荐 老师 原因
	
    private Integer answerId;

    private Date applyTime;

    private String consultId;

    private String areaCode;

    private Integer recordStatus;

    private Date receiveTime;

    private String consultName;

    /**
     * Created eagerly so getAnswer() is non-null by default; Java serialization of this record
     * also writes this object, so its class must be serializable as well, and the same holds for
     * teacher and student.
     */
    private Answer answer = new Answer();
    
    private String teacherId;
    
    private String consultMobile;

    private String teacherMobile;
    
    private String teacher_nick_name;
    
    private UserInfo teacher = new UserInfo();

	private Integer dataFrom;

	public UserInfo getStudent() {
		return student;
	}

	public void setStudent(UserInfo student) {
		this.student = student;
	}

	/**
	 * Declared after its accessors but still initialized during construction, before any of them
	 * can run.
	 */
	private UserInfo student = new UserInfo();


	/**
	 * Static accessor for the constant 1L; the value is the same for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }
    
    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }
	public Integer getRecordId() {
		return recordId;
	}

	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}

	public Integer getAnswerId() {
		return answerId;
	}

	public void setAnswerId(Integer answerId) {
		this.answerId = answerId;
	}

	public Date getApplyTime() {
		return applyTime;
	}
	
	public void setApplyTime(Date applyTime) {
		this.applyTime = applyTime;
	}

	public Date getReceiveTime() {
		return receiveTime;
	}
	
	public void setReceiveTime(Date receiveTime) {
		this.receiveTime = receiveTime;
	}

	public UserInfo getTeacher() {
		return teacher;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		// Trims so that, for example, "  42 " is stored as "42"; null stays null instead of
		// throwing.
		this.teacherId = teacherId == null ? null : teacherId.trim();
	}

	public void setTeacher(UserInfo teacher) {
		this.teacher = teacher;
	}

	public String getConsultId() {
		return consultId;
	}

	public void setConsultId(String consultId) {
		this.consultId = consultId == null ? null : consultId.trim();
	}

	public String getConsultName() {
		return consultName;
	}

	public void setConsultName(String consultName) {
		this.consultName = consultName == null ? null : consultName.trim();
	}

	public String getConsultMobile() {
		return consultMobile;
	}

	public void setConsultMobile(String consultMobile) {
		this.consultMobile = consultMobile == null ? null : consultMobile.trim();
	}

	public String getTeacherMobile() {
		return teacherMobile;
	}

	public void setTeacherMobile(String teacherMobile) {
		this.teacherMobile = teacherMobile == null ? null : teacherMobile
				.trim();
	}

	public Integer getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(Integer recordStatus) {
		this.recordStatus = recordStatus;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode == null ? null : areaCode.trim();
	}
	
	

	public Integer getDataFrom() {
		return dataFrom;
	}

	public void setDataFrom(Integer dataFrom) {
		this.dataFrom = dataFrom;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason == null ? null :recommendReason.trim()  ;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason == null ? null :rejectReason.trim()  ;
	}

	public String getTeacher_nick_name() {
		return teacher_nick_name;
	}

	public void setTeacher_nick_name(String teacher_nick_name) {
		// Unlike most setters here, stores the value untrimmed, as setIsPay does.
		this.teacher_nick_name = teacher_nick_name;
	}
	
	
}
