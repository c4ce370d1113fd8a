/*
 * Holds one teacher course as nullable fields with matching getters and setters. Three prices each
 * appear twice, as an Integer and as a String (price/sprice, public_price/spublic_price,
 * institutionprice/sinstitutionprice), and the setters never copy one form into the other, so
 * whoever fills the object must keep each pair in step. Dates are kept as java.util.Date objects.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class TeacherCourse implements Serializable {

	private static final long serialVersionUID = 717998996884993205L;

	/**
	 * Wrapper types mean every numeric field starts as null; unboxing an unset one, for example
	 * int p = getPrice(), throws NullPointerException.
	 */
	private Integer areaId;

	private Integer courseType;

	private Date createTime;

	private Date endDate;

	private Integer grade;

	private Integer id;

	private Integer institutionprice;
	private String sinstitutionprice;

	private Integer price;
	private Integer public_price;
	private String spublic_price;
	private String sprice;

	private String remark;

	private Date startDate;

	private Integer status;

	private String studyType;

	private String subjectCode;

	private String title;

	private Date updateTime;

	/**
	 * userId is an Integer like id and areaId, so it stays null until setUserId is called.
	 */
	private Integer userId;

	public Integer getAreaId() {
		return areaId;
	}

	public Integer getCourseType() {
		return courseType;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that calls setTime on it changes
	 * this course's createTime too; the same goes for every Date getter here.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Integer getGrade() {
		return grade;
	}

	public Integer getId() {
		return id;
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

	public String getSinstitutionprice() {
		return sinstitutionprice;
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

	/**
	 * The object keeps the given Date instance; null is accepted and clears the value.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setGrade(Integer grade) {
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

	/**
	 * Strings are stored without trimming, so surrounding spaces in remark or title are kept.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSinstitutionprice(String sinstitutionprice) {
		this.sinstitutionprice = sinstitutionprice;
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

}
