/*
 * Holds a student's account and profile data as a serializable bean, including location, birth
 * date, contact and identity fields, device id, invite code, rating, grade and real name. All
 * fields are private and go through plain getters and setters with no validation. id, rating and
 * userId are boxed Integers, so they can be null, and unboxing an unset one throws
 * NullPointerException.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class StudentDetail implements Serializable {

	/**
	 * Fixed serialization id; changing it stops earlier serialized instances from deserializing.
	 */
	private static final long serialVersionUID = -1642439466100254634L;
	private String area;
	/**
	 * Held as a Date, whereas StudentProfileEditRequest and StudentProfileSVO keep birthdate as a
	 * String, so copying between them needs formatting or parsing.
	 */
	private Date birthdate;
	private String city;
	private String contactTel;

	/**
	 * 设备id
	 */
	private String deviceID;

	private String gender;
	private String geoHash;
	/**
	 * id and userId are separate fields; nothing here ties one to the other or fills one from the
	 * other.
	 */
	private Integer id;
	private String idCardNo;
	/**
	 * 用户邀请码
	 */
	private String IinviteCode;

	private String idTtype;
	private String nickname;
	private String priMobile;
	private String province;
	private String purposeClass;
	/**
	 * Boxed Integer, so an unrated student reads back as null rather than zero.
	 */
	private Integer rating;
	private String stuAlias;
	private String userAccount;
	private Integer userId;
	private String userStatus;
	private String currentGrade;
	/** 真实姓名 */
	private String cName;

	public String getArea() {
		return area;
	}

	public Date getBirthdate() {
		return birthdate;
	}

	public String getCity() {
		return city;
	}

	public String getContactTel() {
		return contactTel;
	}

	public String getCurrentGrade() {
		return currentGrade;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getGender() {
		return gender;
	}

	public String getGeoHash() {
		return geoHash;
	}

	public Integer getId() {
		return id;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public String getIdTtype() {
		return idTtype;
	}

	public String getIinviteCode() {
		return IinviteCode;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPriMobile() {
		return priMobile;
	}

	public String getProvince() {
		return province;
	}

	public String getPurposeClass() {
		return purposeClass;
	}

	public Integer getRating() {
		return rating;
	}

	public String getStuAlias() {
		return stuAlias;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public Integer getUserId() {
		return userId;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public String getcName() {
		return cName;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBirthdate(Date birthdate) {
		this.birthdate = birthdate;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public void setCurrentGrade(String currentGrade) {
		this.currentGrade = currentGrade;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGeoHash(String geoHash) {
		this.geoHash = geoHash;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public void setIdTtype(String idTtype) {
		this.idTtype = idTtype;
	}

	/**
	 * The field name starts with a capital I, so the lowercase parameter does not shadow it and
	 * the assignment needs no this.
	 */
	public void setIinviteCode(String iinviteCode) {
		IinviteCode = iinviteCode;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPriMobile(String priMobile) {
		this.priMobile = priMobile;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setPurposeClass(String purposeClass) {
		this.purposeClass = purposeClass;
	}

	public void setRating(Integer rating) {
		this.rating = rating;
	}

	public void setStuAlias(String stuAlias) {
		this.stuAlias = stuAlias;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	/**
	 * The lowercase c after set and get matches the field cName, so JavaBeans introspection
	 * reports the property as cName.
	 */
	public void setcName(String cName) {
		this.cName = cName;
	}

}
