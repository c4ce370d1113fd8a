/*
 * Holds one search-result record as strings and a few numbers, read and written through bean
 * getters and setters. Most accessors simply store or return a field, but two derive values: the
 * teacher alias is built from the first character of c_name whenever c_name is non-empty, and the
 * teaching age is looked up from tech_range_id through TeachRange. Because setC_name also writes
 * teacher_alias, the derived alias exists both in the field and at read time.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class SearchResponse implements Serializable{

	/**
	 * Keep this value fixed across builds; changing it makes previously serialized instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 7516985856980450622L;
	private String gender;
	private String ad_weight;
	private String price;
	private String status;
	private String subject;
	private String grade;
	private String level;
	private String user_id;
	private String city;
	private String lat;
	private String lon;
	private String avatar;
	private String avatar_new;
	private String exterior_score;
	private String nickname;
	private String is_sign;

	/**
	 * Nullable id; when it is null, getTech_age returns null instead of calling TeachRange.
	 */
	private Integer tech_range_id;
	private String tag;
	private String hot;
	private String newLevel;
	private String lecture_price;
	private String lecture_score;
	private String institutionprice;
	private String service_score;
	private String avg_score;
	private String c_name;
	/**
	 * Primitive, so it reads 0 when never set, while every other field here reads null.
	 */
	private int comments;
	private String teacher_alias;
	private String famous_tag;
	
	public String getAd_weight() {
		return ad_weight;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getAvatar_new() {
		return avatar_new;
	}
	public String getAvg_score() {
		return avg_score;
	}
	public String getC_name() {
		return c_name;
	}
	public String getCity() {
		return city;
	}
	public int getComments() {
		return comments;
	}
	public String getExterior_score() {
		return exterior_score;
	}
	public String getFamous_tag() {
		return famous_tag;
	}
	public String getGender() {
		return gender;
	}
	public String getGrade() {
		return grade;
	}
	public String getHot() {
		return hot;
	}
	public String getInstitutionprice() {
		return institutionprice;
	}
	public String getIs_sign() {
		return is_sign;
	}
	
	public String getLat() {
		return lat;
	}
	public String getLecture_price() {
		return lecture_price;
	}
	public String getLecture_score() {
		return lecture_score;
	}
	public String getLevel() {
		return level;
	}
	public String getLon() {
		return lon;
	}
	public String getNewLevel() {
		return newLevel;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPrice() {
		return price;
	}
	public String getService_score() {
		return service_score;
	}
	public String getStatus() {
		return status;
	}
	public String getSubject() {
		return subject;
	}
	public String getTag() {
		return tag;
	}
	public String getTeacher_alias() {
		// A non-empty c_name always wins over the stored field, so a value given to
		// setTeacher_alias is only returned while c_name is null or empty. Example: c_name "Li"
		// gives substring(0,1) = "L", so the result is "L老师"; c_name "" falls through to
		// teacher_alias.
		if(c_name != null && !"".equals(c_name)){
			return c_name.substring(0,1)+"老师";
		}
		return teacher_alias;
	}
	public String getTech_age(){
		// Guard avoids unboxing a null Integer when passing it to fromId.
		if(tech_range_id == null){
			return null;
		}
		// The text comes from whatever TeachRange entry matches this id; this class keeps no copy
		// of it.
		return TeachRange.fromId(tech_range_id).getValue();
	}
	public Integer getTech_range_id() {
		return tech_range_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setAd_weight(String ad_weight) {
		this.ad_weight = ad_weight;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setAvatar_new(String avatar_new) {
		this.avatar_new = avatar_new;
	}
	public void setAvg_score(String avg_score) {
		this.avg_score = avg_score;
	}
	public void setC_name(String c_name) {
		// Writes the derived alias before storing c_name, so a later setTeacher_alias overwrites
		// the field, while setting c_name to null or "" leaves any earlier alias in place.
		if(!(c_name == null || "".equals(c_name))){
			this.teacher_alias = c_name.substring(0,1)+"老师";
		}
		this.c_name = c_name;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setComments(int comments) {
		this.comments = comments;
	}
	public void setExterior_score(String exterior_score) {
		this.exterior_score = exterior_score;
	}
	public void setFamous_tag(String famous_tag) {
		this.famous_tag = famous_tag;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setHot(String hot) {
		this.hot = hot;
	}
	public void setInstitutionprice(String institutionprice) {
		this.institutionprice = institutionprice;
	}
	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}
	
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLecture_price(String lecture_price) {
		this.lecture_price = lecture_price;
	}
	public void setLecture_score(String lecture_score) {
		this.lecture_score = lecture_score;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public void setNewLevel(String newLevel) {
		this.newLevel = newLevel;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setService_score(String service_score) {
		this.service_score = service_score;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTeacher_alias(String teacher_alias) {
		this.teacher_alias = teacher_alias;
	}
	public void setTech_age(){
		
	}
	public void setTech_range_id(Integer tech_range_id) {
		this.tech_range_id = tech_range_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
