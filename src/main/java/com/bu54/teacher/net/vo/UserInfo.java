/*
 * Holds a short user profile: agency, major, gender and two avatar strings.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the ID is computed from the class shape and changes whenever
 * its fields or members change.
 */
public class UserInfo implements Serializable {
	/**
	 * Starts every field as an empty string, so getters return "" instead of null until a setter
	 * stores another value, which may itself be null.
	 */
	public UserInfo() {
		gender = "";
		avatar = "";
		avatar_new = "";
		agency_name = "";
		major_name = "";
	}

	private String agency_name;
	private String avatar;
	private String avatar_new;
	private String gender;
	private String major_name;

	public String getAgency_name() {
		return agency_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatar_new() {
		return avatar_new;
	}

	public String getGender() {
		return gender;
	}

	public String getMajor_name() {
		return major_name;
	}

	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatar_new(String avatar_new) {
		this.avatar_new = avatar_new;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMajor_name(String major_name) {
		this.major_name = major_name;
	}
}
