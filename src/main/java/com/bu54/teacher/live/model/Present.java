package com.bu54.teacher.live.model;

/**
 * Student's present for teacher
 */
public class Present {

	private String presentName;
	private String presentId;
	private String presentImag;
	/**
	 * Defaults to 1, so a present built without setNumber counts as a single item. The other
	 * fields stay null until set.
	 */
	private int number = 1;
	private String  userId;
	private String  userName;
	private String  avatar;

	/**
	 * teacherId and teacherName are set separately from the sender fields userId, userName and
	 * avatar.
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

	public void setAvatar(String paramString) {
		this.avatar = paramString;
	}

	public void setNumber(int paramInt) {
		this.number = paramInt;
	}

	public void setPresentId(String paramString) {
		this.presentId = paramString;
	}

	public void setPresentImag(String paramString) {
		this.presentImag = paramString;
	}

	public void setPresentName(String paramString) {
		this.presentName = paramString;
	}

	public void setTeacherId(String paramString) {
		this.teacherId = paramString;
	}

	public void setTeacherName(String paramString) {
		this.teacherName = paramString;
	}

	public void setUserId(String paramString) {
		this.userId = paramString;
	}

	public void setUserName(String paramString) {
		this.userName = paramString;
	}
}
