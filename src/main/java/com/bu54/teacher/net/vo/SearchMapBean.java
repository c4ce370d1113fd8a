/*
 * Serializable holder of one teacher entry from a map search: ad weight, avatar, gender,
 * coordinates, level, status, subject, alias and ids. All of these are private Strings behind
 * plain getter/setter pairs. Nothing is converted or validated, so unset fields stay null.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class SearchMapBean implements Serializable {
	/**
	 * Fixed serialization id; changing it breaks deserialization of instances written with the
	 * current value.
	 */
	private static final long serialVersionUID = 8583662132131333942L;
	/**
	 * ad_weight is stored as text, so any ordering by it has to parse the value outside this
	 * class.
	 */
	private String ad_weight;
	/**头像**/
	private String avatar;
	/**性别**/
	private String gender;
	/**纬度**/
	private String lat;
	/**技术等级**/
	private String level;
	/**经度**/
	private String lon;
	/**在不在线**/
	private String status;
	/**学科**/
	private String subject;
	/**姓名**/
	private String teacher_alias;
	/**老师ID**/
	private String teacher_id;
	/**老师技术分类ID**/
	private String tech_range_id;
	public String getAd_weight() {
		return ad_weight;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getGender() {
		return gender;
	}
	/**
	 * Coordinates are Strings here, unlike the Double pair in SearchMapRequest, so values moving
	 * between the two need explicit conversion.
	 */
	public String getLat() {
		return lat;
	}
	public String getLevel() {
		return level;
	}
	public String getLon() {
		return lon;
	}
	public String getStatus() {
		return status;
	}
	public String getSubject() {
		return subject;
	}
	public String getTeacher_alias() {
		return teacher_alias;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public String getTech_range_id() {
		return tech_range_id;
	}
	public void setAd_weight(String ad_weight) {
		this.ad_weight = ad_weight;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTeacher_alias(String teacher_alias) {
		this.teacher_alias = teacher_alias;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public void setTech_range_id(String tech_range_id) {
		this.tech_range_id = tech_range_id;
	}
}
