/*
 * Holds two int counts, course_count and my_count, which stay 0 if never set; the fields are
 * package-private, so code in the same package can also assign them directly.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class TJCountVO implements Serializable {
	private static final long serialVersionUID = -5856017340664819717L;
	int course_count;
	int my_count;

	public int getCourse_count() {
		return course_count;
	}

	public int getMy_count() {
		return my_count;
	}

	public void setCourse_count(int course_count) {
		this.course_count = course_count;
	}

	public void setMy_count(int my_count) {
		this.my_count = my_count;
	}
}
