/*
 * Serializable bean holding one teacher's record as flat, nullable fields, each read and written
 * only through its own getter and setter with no checks or conversion. Identifiers and counts use
 * Integer, so they stay null until set. Scores, codes and ranges such as avg_score, area_id and
 * tech_range_id are kept as strings. Paired fields such as grade and gradeFormat, or subject and
 * subjectFormat, are stored independently, and nothing here keeps them in step.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class FamousTeacherSVO implements Serializable {

	/**
	 * A fixed version number lets instances serialized earlier still load after the class is
	 * recompiled, as long as the fields stay compatible. Changing it makes previously stored
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = -5095934138178937185L;
	/**
	 * Integer rather than int, so an unset id reads back as null, and auto-unboxing it before a
	 * null check throws a NullPointerException.
	 */
	private Integer id;
	private Integer teacher_id;
	private String teacher_alias;
	private String grade;
	private String tech_range_id;
	private String gender;
	private String area_id;
	private String subject;
	private String avatar;
	/**
	 * Kept apart from avatar. Neither getter falls back to the other field when its own value is
	 * null.
	 */
	private String avatar_new;
	private String avg_score;
	/**
	 * ask_num and askedNum are separate fields with separate accessors, so setting one never
	 * changes the other.
	 */
	private Integer ask_num;
	private Integer askedNum;
	private String gradeFormat;
	private String levelFormat;
	private String subjectFormat;

	private String famous_tag;

	private String chatUsername;


	public String getArea_id() {
		return area_id;
	}

	public Integer getAsk_num() {
		return ask_num;
	}

	public Integer getAskedNum() {
		return askedNum;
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

	public String getChatUsername() {
		return chatUsername;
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

	public String getGradeFormat() {
		return gradeFormat;
	}

	public Integer getId() {
		return id;
	}

	public String getLevelFormat() {
		return levelFormat;
	}

	public String getSubject() {
		return subject;
	}

	public String getSubjectFormat() {
		return subjectFormat;
	}

	public String getTeacher_alias() {
		return teacher_alias;
	}

	public Integer getTeacher_id() {
		return teacher_id;
	}

	public String getTech_range_id() {
		return tech_range_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setAsk_num(Integer ask_num) {
		this.ask_num = ask_num;
	}

	public void setAskedNum(Integer askedNum) {
		this.askedNum = askedNum;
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

	public void setChatUsername(String chatUsername) {
		this.chatUsername = chatUsername;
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

	public void setGradeFormat(String gradeFormat) {
		this.gradeFormat = gradeFormat;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLevelFormat(String levelFormat) {
		this.levelFormat = levelFormat;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSubjectFormat(String subjectFormat) {
		this.subjectFormat = subjectFormat;
	}

	public void setTeacher_alias(String teacher_alias) {
		this.teacher_alias = teacher_alias;
	}

	public void setTeacher_id(Integer teacher_id) {
		this.teacher_id = teacher_id;
	}

	public void setTech_range_id(String tech_range_id) {
		this.tech_range_id = tech_range_id;
	}



}
