/*
 * Holds one teacher course offer as nullable fields with getters and setters, plus two discount
 * factors stored as strings. The discount getters turn the stored string into a Float on every
 * call, substituting 1.0f when nothing was set, so a caller can multiply a price by the result
 * without a null check. Prices appear both as Integers and as separate String fields (sprice,
 * spublic_price, sinstitutionpirce) that no code here keeps in step.
 */
package com.bu54.teacher.net.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

public class TeacherCourseVO implements Serializable {

	/**
	 * Fixed so that serialized instances keep matching this class after compatible edits.
	 */
	private static final long serialVersionUID = 717998996884993205L;
	    private Integer areaId;

	    private Integer courseType;

	    private Date createTime;

	    private Date endDate;

	    /**
	     * grade is a String here, alongside a separate sgrade String; the two are set
	     * independently.
	     */
	    private String  grade;

	    private Integer id;

	    private Double  inst_percent;

	    private Integer institutionprice;

	    private Integer price;

	    private Integer public_price;

	    private String  remark;

	    private String sgrade;

	    private String sinstitutionpirce;

	    private String sprice;

	    private String spublic_price;

	    private Date startDate;

	    private Integer status;

	    private String studyType;

	    private String subjectCode;

	    private Double  teacher_to_percent;
	    
	    private String title;

	    private Date updateTime;

	    private Integer userId;
	    
	    /**
	     * Kept as raw text from setWorkDayDiscount and only parsed when read, so a malformed value
	     * is stored without complaint and fails later in the getter.
	     */
	    private String workDayDiscount;
	    private String workDayNightDiscount;
	    

	/**
	 * Static accessor returning the constant serialVersionUID, unrelated to any instance state.
	 */
	public static long getSerialversionuid() {
			return serialVersionUID;
		}

		public Integer getAreaId() {
			return areaId;
		}

		public Integer getCourseType() {
			return courseType;
		}

		public Date getCreateTime() {
			return createTime;
		}

		public Date getEndDate() {
			return endDate;
		}

		public String getGrade() {
			return grade;
		}

		public Integer getId() {
			return id;
		}

		public Double getInst_percent() {
			return inst_percent;
		}

		public Integer getInstitutionprice() {
			return institutionprice;
		}

		public Integer getPrice() {
			return price;
		}

		public Integer getPublic_price() {
			return public_price;
		}

		public String getRemark() {
			return remark;
		}

		public String getSgrade() {
			return sgrade;
		}

		public String getSinstitutionpirce() {
			return sinstitutionpirce;
		}

		public String getSprice() {
			return sprice;
		}

		public String getSpublic_price() {
			return spublic_price;
		}

		public Date getStartDate() {
			return startDate;
		}

		public Integer getStatus() {
			return status;
		}

		public String getStudyType() {
			return studyType;
		}

		public String getSubjectCode() {
			return subjectCode;
		}

		public Double getTeacher_to_percent() {
			return teacher_to_percent;
		}

		public String getTitle() {
			return title;
		}

		public Date getUpdateTime() {
			return updateTime;
		}

		public Integer getUserId() {
			return userId;
		}

		public void setAreaId(Integer areaId) {
			this.areaId = areaId;
		}

		public void setCourseType(Integer courseType) {
			this.courseType = courseType;
		}

		public void setCreateTime(Date createTime) {
			this.createTime = createTime;
		}

		public void setEndDate(Date endDate) {
			this.endDate = endDate;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public void setInstitutionprice(Integer institutionprice) {
			this.institutionprice = institutionprice;
		}

		public void setPrice(Integer price) {
			this.price = price;
		}

		public void setPublic_price(Integer public_price) {
			this.public_price = public_price;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setSgrade(String sgrade) {
			this.sgrade = sgrade;
		}

		public void setSinstitutionpirce(String sinstitutionpirce) {
			this.sinstitutionpirce = sinstitutionpirce;
		}

		public void setSprice(String sprice) {
			this.sprice = sprice;
		}

		public void setSpublic_price(String spublic_price) {
			this.spublic_price = spublic_price;
		}

		public void setStartDate(Date startDate) {
			this.startDate = startDate;
		}

		public void setStatus(Integer status) {
			this.status = status;
		}

		public void setStudyType(String studyType) {
			this.studyType = studyType;
		}

		public void setSubjectCode(String subjectCode) {
			this.subjectCode = subjectCode;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUpdateTime(Date updateTime) {
			this.updateTime = updateTime;
		}

		public void setUserId(Integer userId) {
			this.userId = userId;
		}
		/**
		 * No parsing here; the string is stored exactly as given, including null or empty.
		 */
		public void setWorkDayDiscount(String discount) {
			this.workDayDiscount = discount;
		}
		
		public void setWorkDayNightDiscount(String discount) {
			this.workDayNightDiscount = discount;
		}
		
		// No discount set means full price
		public Float getWorkDayDiscount() {
			// TextUtils.isEmpty is true for null and the empty string, so both yield 1.0f.
			if(TextUtils.isEmpty(this.workDayDiscount)) {
				return 1.0f;
			} else {
				// Parses on each call: "0.8" gives 0.8f, and a price of 100 times it gives 80; a
				// non-numeric value such as "abc" throws NumberFormatException to the caller.
				return new Float(this.workDayDiscount);
			}
		}
		
		/**
		 * Same rule as getWorkDayDiscount applied to workDayNightDiscount: null or empty gives
		 * 1.0f, otherwise the parsed value.
		 */
		public Float getWorkDayNightDiscount() {
			if(TextUtils.isEmpty(this.workDayNightDiscount)) {
				return 1.0f;
			} else {
				return new Float(this.workDayNightDiscount);
			}
		}
		
}
