/*
 * Holds the filters and paging values for a teacher search as private fields behind plain
 * getter/setter pairs. Almost everything is a String; c and p are Integers. Two fields start with
 * preset values, c at 20 and from_id at android, and keep them unless a setter replaces them;
 * every other field starts null. The class does not implement Serializable, and no method checks
 * ranges such as the min and max pairs.
 */
package com.bu54.teacher.net.vo;

/**
 * 搜索老师请求的实体类
 *
 */
public class SearchRequest {
	private String address;
	private String age_max;
	private String age_min;
	private String area;
	/**
	 * c starts at 20, so a request built without calling setC still carries that value. setC(null)
	 * replaces it with null rather than restoring 20.
	 */
	private Integer c = 20;
	private String day_part;
	private String door_time;
	private String endhour;
	/**
	 * from_id starts as android and, like c, is replaced outright by setFrom_id, including by
	 * null.
	 */
	private String from_id = "android";
	private String gender;
	private String grade;
	private String jage;
	/**
	 * lat and lon are Strings here, whereas SearchMapRequest keeps them as Doubles.
	 */
	private String lat;
	private String level;
	private String lon;
	private String order;
	/**
	 * p has no default, so it stays null until setP is called; unboxing it before then throws
	 * NullPointerException.
	 */
	private Integer p;
	private String phone;
	/**
	 * price_max and price_min, like age_max and age_min, are stored as unparsed text. Nothing here
	 * ensures that min is not above max or that either value is numeric.
	 */
	private String price_max;
	private String price_min;
	private String rtype;
	/**
	 * starthour and endhour are independent strings, and the order between them is not enforced in
	 * this class.
	 */
	private String starthour;
	private String status;
	private String style;
	private String stype;
	private String subject;
	private String temp_level;
	private String type;
	private String word;
	private String week;
	
	public String getAddress() {
		return address;
	}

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

	public String getDoor_time() {
		return door_time;
	}

	public String getEndhour() {
		return endhour;
	}

	public String getFrom_id() {
		return from_id;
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

	public String getPhone() {
		return phone;
	}

	public String getPrice_max() {
		return price_max;
	}

	public String getPrice_min() {
		return price_min;
	}

	public String getRtype() {
		return rtype;
	}

	public String getStarthour() {
		return starthour;
	}

	public String getStatus() {
		return status;
	}

	public String getStyle() {
		return style;
	}

	public String getStype() {
		return stype;
	}

	public String getSubject() {
		return subject;
	}

	public String getTemp_level() {
		return temp_level;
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

	public void setAddress(String address) {
		this.address = address;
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

	public void setDoor_time(String door_time) {
		this.door_time = door_time;
	}

	public void setEndhour(String endhour) {
		this.endhour = endhour;
	}

	public void setFrom_id(String from_id) {
		this.from_id = from_id;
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

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPrice_max(String price_max) {
		this.price_max = price_max;
	}

	public void setPrice_min(String price_min) {
		this.price_min = price_min;
	}

	public void setRtype(String rtype) {
		this.rtype = rtype;
	}

	public void setStarthour(String starthour) {
		this.starthour = starthour;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTemp_level(String temp_level) {
		this.temp_level = temp_level;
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
