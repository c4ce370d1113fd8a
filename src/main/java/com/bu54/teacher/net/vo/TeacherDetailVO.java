/*
 * Carries a small set of teacher attributes as plain strings with unchecked getters and setters:
 * ad content, gender, area, city, province, tech range and user ids.
 */
package com.bu54.teacher.net.vo;

/**
 * Not Serializable, unlike TeacherDetail. Its ids are strings, whereas TeacherDetail holds
 * techRangeId and userId as Integer, so moving values between them needs parsing.
 */
public class TeacherDetailVO{
	
	private String ad_content;
	private String area_id;
	private String city_id;
	private String gender;
	private String province_id;
	private String tech_range_id;
	private String user_id;
	public String getAd_content() {
		return ad_content;
	}
	public String getArea_id() {
		return area_id;
	}
	public String getCity_id() {
		return city_id;
	}
	public String getGender() {
		return gender;
	}
	public String getProvince_id() {
		return province_id;
	}
	public String getTech_range_id() {
		return tech_range_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setAd_content(String ad_content) {
		this.ad_content = ad_content;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	public void setTech_range_id(String tech_range_id) {
		this.tech_range_id = tech_range_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
}
