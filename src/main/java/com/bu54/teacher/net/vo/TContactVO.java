/*
 * Pairs a teacher id with a student id and a client type, all private Strings reached only through
 * getters and setters, with no check on which of them are set.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class TContactVO implements Serializable {
	private static final long serialVersionUID = 6846545593695204582L;
	private String teacher_id;
	private String student_id;
	private String client_type;

	public String getClient_type() {
		return client_type;
	}

	public String getStudent_id() {
		return student_id;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
}
