/*
 * Serializable bean with an id, a title, a schooltime string and a boolean flag that isDown reads
 * and setDown writes. All three strings start null and the flag starts false.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class HomeworkInformationVo implements Serializable {

	private static final long serialVersionUID = 509456561209576548L;
	/**
	 * This field is public, so it can be read or assigned directly as well as through
	 * getSchooltime and setSchooltime, and both routes touch the same value.
	 */
	public String schooltime;
	private String id;
	private String title;
	private boolean isDown;

	public String getId() {
		return id;
	}

	public String getSchooltime() {
		return schooltime;
	}

	public String getTitle() {
		return title;
	}

	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSchooltime(String schooltime) {
		this.schooltime = schooltime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
