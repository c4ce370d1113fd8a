/*
 * Serializable holder of teacher listing strings such as avatar, scores, images, coordinates,
 * subject and ids, plus an Integer page. Each field has a getter and a setter that copy the value
 * without checks. Visibility is mixed: area_id, first, grade, jw, level, page and price are
 * private and go only through accessors. The remaining fields are public and can also be assigned
 * directly, bypassing the setters.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class RobTeacherVO implements Serializable{

	/**
	 * Fixed serialization id; changing it breaks reading of instances serialized with the current
	 * value.
	 */
	private static final long serialVersionUID = -1337592458276352206L;
	private String area_id;
	public String avatar;
	public String avg_score;
	public String backimg;
	public String backimg_new;
	public String famous_tag;
	private String first;
	public String gender;
	private String grade;
	private String jw;
	/**
	 * lat and lon are kept as strings, so any numeric use requires the caller to parse them. A
	 * null or malformed value surfaces only at that point.
	 */
	public String lat;
	private String level;
	public String lon;
	public String nickname;
	/**
	 * page is a boxed Integer, so it stays null until setPage is called; unboxing it into an int
	 * before then throws NullPointerException.
	 */
	private Integer page;
	/**
	 * price is a String rather than a number, so no arithmetic or range check happens in this
	 * class.
	 */
	private String price;
	public String subject;
	public String teacher_id;
	public String tech_range_id;
	
	public String getArea_id() {
		return area_id;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getAvg_score() {
		return avg_score;
	}
	public String getBackimg() {
		return backimg;
	}
	public String getBackimg_new() {
		return backimg_new;
	}
	public String getFamous_tag() {
		return famous_tag;
	}
	public String getFirst() {
		return first;
	}
	public String getGender() {
		return gender;
	}
	public String getGrade() {
		return grade;
	}
	public String getJw() {
		return jw;
	}
	public String getLat() {
		return lat;
	}
	public String getLevel() {
		return level;
	}
	public String getLon() {
		return lon;
	}
	public String getNickname() {
		return nickname;
	}
	public Integer getPage() {
		return page;
	}
	public String getPrice() {
		return price;
	}
	public String getSubject() {
		return subject;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public String getTech_range_id() {
		return tech_range_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setAvg_score(String avg_score) {
		this.avg_score = avg_score;
	}
	public void setBackimg(String backimg) {
		this.backimg = backimg;
	}
	public void setBackimg_new(String backimg_new) {
		this.backimg_new = backimg_new;
	}
	public void setFamous_tag(String famous_tag) {
		this.famous_tag = famous_tag;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setJw(String jw) {
		this.jw = jw;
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
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * Accepts null, which returns page to its unset state.
	 */
	public void setPage(Integer page) {
		this.page = page;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public void setTech_range_id(String tech_range_id) {
		this.tech_range_id = tech_range_id;
	}
	
}
