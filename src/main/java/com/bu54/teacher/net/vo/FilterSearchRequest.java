/*
 * Mutable holder for the parameters of a filtered search. Each parameter is kept as a string
 * exactly as the caller supplies it, apart from the two Integer values p and c. No parsing or
 * range checking happens here, so lat, lon, prices and ages are not checked to be numeric, and
 * min/max pairs are not checked to be in order. It does not implement Serializable, so passing it
 * through Java object serialization throws NotSerializableException.
 */
package com.bu54.teacher.net.vo;

public class FilterSearchRequest {
	private String area;
	private String week;
	private String status;
	private String order;
	/**
	 * lon and lat are independent string fields, and nothing requires both to be set together.
	 */
	private String lon;
	private String lat;
	private String grade;
	private String subject;
	private String day_part;
	private String endhour;
	private String age_min;
	private String level;
	private String gender;
	/**
	 * price_min/price_max and age_min/age_max are separate strings, and nothing checks that the
	 * minimum is below the maximum.
	 */
	private String price_min;
	private String age_max;
	private String jage;
	private String price_max;
	/**
	 * Stored exactly as given, without trimming, so null, empty and blank text all reach the
	 * getter unchanged.
	 */
	private String word;

	private String stype;

	private String type;

	/**
	 * Has no default, so getP returns null until setP is called.
	 */
	private Integer p;

	/**
	 * Every new instance starts at 20, so getC returns 20 unless setC replaces it. setC(null)
	 * leaves it null.
	 */
	private Integer c = 20;
	// 开始时间
	private String starthour;

	public String getAge_max() {
		return age_max;
	}

	public String getAge_min() {
		return age_min;
	}

	public String getArea() {
		return area;
	}

	public Integer getC() {
		return c;
	}

	public String getDay_part() {
		return day_part;
	}

	public String getEndhour() {
		return endhour;
	}

	public String getGender() {
		return gender;
	}

	public String getGrade() {
		return grade;
	}

	public String getJage() {
		return jage;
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

	public String getOrder() {
		return order;
	}

	public Integer getP() {
		return p;
	}

	public String getPrice_max() {
		return price_max;
	}

	public String getPrice_min() {
		return price_min;
	}

	public String getStarthour() {
		return starthour;
	}

	public String getStatus() {
		return status;
	}

	public String getStype() {
		return stype;
	}

	public String getSubject() {
		return subject;
	}

	public String getType() {
		return type;
	}

	public String getWeek() {
		return week;
	}

	public String getWord() {
		return word;
	}

	public void setAge_max(String age_max) {
		this.age_max = age_max;
	}

	public void setAge_min(String age_min) {
		this.age_min = age_min;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setC(Integer c) {
		this.c = c;
	}

	public void setDay_part(String day_part) {
		this.day_part = day_part;
	}

	public void setEndhour(String endhour) {
		this.endhour = endhour;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setJage(String jage) {
		this.jage = jage;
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

	public void setOrder(String order) {
		this.order = order;
	}

	public void setP(Integer p) {
		this.p = p;
	}

	public void setPrice_max(String price_max) {
		this.price_max = price_max;
	}

	public void setPrice_min(String price_min) {
		this.price_min = price_min;
	}

	public void setStarthour(String starthour) {
		this.starthour = starthour;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
