/*
 * Carries one online record in text form: every field is a String except page and pageSize, which
 * are Integer. The setters store values exactly as given, with no trimming or parsing, so dates
 * such as applyTime, changeTime and childBirthday stay in whatever format the producer used.
 * toString prints a fixed subset of the fields for logging.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class OnlineVO implements Serializable {

	/**
	 * Fixed serial version: keeping it lets Java serialization tolerate added or removed fields,
	 * while changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 5599852639602190850L;

	/**
	 * Ids are held as strings here, while OnlineRecord keeps recordId and answerId as Integer, so
	 * moving values between the two needs explicit parsing or toString.
	 */
	private String recordId;

	private String answerId;

	/**
	 * Integer rather than int, so an unset page or pageSize is null and unboxing it into an int
	 * throws NullPointerException.
	 */
	private Integer page;

	private String rejectReason;

	private Integer pageSize;

	private String teacherId;

	private String answerType;

	private String answerDesc;

	/**
	 * Held as text, not Date; no parsing happens in this class, so any string is accepted without
	 * error.
	 */
	private String applyTime;

	private String consultName;

	private String areaCode;

	private String consultSex;

	/**
	 * Status as a string, whereas OnlineRecord holds an Integer alongside its TYPE_ constants, so
	 * values must be converted when copied between them.
	 */
	private String recordStatus;

	private String childBirthday;

	private String consultAge;

	private String areaName;

	private String countryCode;

	private String teacherNickName;
	
	private String teacherSchoolName;
	
	private String teacherFamousTag;
	
	private String teacherHeadUrl;

	private String goodName;

	private String recordCount;

	private String changeTime;

	private String changeAging;

	private String isReply;

    private String headUrl;

    private String consultNickName;

    private String consultId;

    /**
     * The only public field: code may read or write gender directly, bypassing getGender and
     * setGender, which add nothing beyond the plain read and assignment.
     */
    public String gender;

    private String cityCode;

    /**
     * Plain accessors: each getter returns its field and each setter assigns it unchanged, so null
     * and empty strings pass through as they are.
     */
    public String getAnswerDesc() {
        return answerDesc;
    }

    public String getAnswerId() {
        return answerId;
    }

    public String getAnswerType() {
        return answerType;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getChangeAging() {
        return changeAging;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public String getChildBirthday() {
        return childBirthday;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getConsultAge() {
        return consultAge;
    }

    public String getConsultId() {
        return consultId;
    }

    public String getConsultName() {
        return consultName;
    }

    public String getConsultNickName() {
        return consultNickName;
    }

    public String getConsultSex() {
        return consultSex;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getGender() {
        return gender;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getIsReply() {
        return isReply;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getTeacherFamousTag() {
        return teacherFamousTag;
    }

    public String getTeacherHeadUrl() {
        return teacherHeadUrl;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherNickName() {
        return teacherNickName;
    }

    public String getTeacherSchoolName() {
        return teacherSchoolName;
    }

    public void setAnswerDesc(String answerDesc) {
        this.answerDesc = answerDesc;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setChangeAging(String changeAging) {
        this.changeAging = changeAging;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public void setChildBirthday(String childBirthday) {
        this.childBirthday = childBirthday;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setConsultAge(String consultAge) {
        this.consultAge = consultAge;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public void setConsultName(String consultName) {
        this.consultName = consultName;
    }

    public void setConsultNickName(String consultNickName) {
        this.consultNickName = consultNickName;
    }

    public void setConsultSex(String consultSex) {
        this.consultSex = consultSex;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIsReply(String isReply) {
        this.isReply = isReply;
    }

    /**
     * No range check: zero or negative page numbers and sizes are stored as given.
     */
    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setTeacherFamousTag(String teacherFamousTag) {
        this.teacherFamousTag = teacherFamousTag;
    }

    public void setTeacherHeadUrl(String teacherHeadUrl) {
        this.teacherHeadUrl = teacherHeadUrl;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherNickName(String teacherNickName) {
        this.teacherNickName = teacherNickName;
    }

    public void setTeacherSchoolName(String teacherSchoolName) {
        this.teacherSchoolName = teacherSchoolName;
    }

    /**
     * Lists fourteen fields, recordId through areaName in declaration order except rejectReason
     * and teacherId; those two and every field declared after areaName never appear in this
     * output. Null fields print as the word null, so a fresh instance yields recordId=null.
     */
    @Override
	public String toString() {
		return "OnlineVO [recordId=" + recordId + ", answerId=" + answerId
				+ ", page=" + page + ", pageSize=" + pageSize + ", answerType="
				+ answerType + ", answerDesc=" + answerDesc + ", applyTime="
				+ applyTime + ", consultName=" + consultName + ", areaCode="
				+ areaCode + ", consultSex=" + consultSex + ", recordStatus="
				+ recordStatus + ", childBirthday=" + childBirthday
				+ ", consultAge=" + consultAge + ", areaName=" + areaName + "]";
	}
}
