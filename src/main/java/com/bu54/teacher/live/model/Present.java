/*
 * Holds one gift event: which present and how many, who sent it, and which teacher receives it,
 * all set through plain setters.
 */
package com.bu54.teacher.live.model;

/**
 * Student's present for teacher
 */
public class Present {

	private String presentName;
	private String presentId;
	private String presentImag;
	/**
	 * Defaults to 1, so a gift built without setNumber counts as a single item.
	 */
	private int number = 1;
	private String  userId;
	private String  userName;
	private String  avatar;

	/**
	 * Recipient fields, kept apart from the sender's userId, userName and avatar above.
	 */
	private String  teacherId;
	private String  teacherName;

	public String getAvatar() {
		return avatar;
	}

	public int getNumber() {
		return number;
	}

	public String getPresentId() {
		return presentId;
	}

	public String getPresentImag() {
		return presentImag;
	}

	public String getPresentName() {
		return presentName;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPresentId(String presentId) {
		this.presentId = presentId;
	}

	public void setPresentImag(String presentImag) {
		this.presentImag = presentImag;
	}

	public void setPresentName(String presentName) {
		this.presentName = presentName;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
