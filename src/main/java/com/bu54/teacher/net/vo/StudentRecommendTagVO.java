/*
 * Holds one recommendation tag whose two trait getters choose between tag_name and the stored
 * trait, based on type, instead of returning their fields directly.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class StudentRecommendTagVO implements Serializable {
	private static final long serialVersionUID = 3564415752720436243L;
	private String id;
	private String teacher_trait;
	private String student_trait;
	private String type;
	private String sex;
	private String tag_name;

	public String getId() {
		return id;
	}

	public String getSex() {
		return this.sex;
	}

	/**
	 * Returns "" when tag_name is null. Otherwise type must be non-null, since equals is called on
	 * it. Type "teacher" returns tag_name, so tag_name "patient" gives "patient"; any other type
	 * returns student_trait.
	 */
	public String getStudent_trait() {
		if (tag_name == null) {
			return "";
		}
		if (type.equals("teacher")) {
			return tag_name;
		}
		return student_trait;
	}

	public String getTag_name() {
		return tag_name;
	}

	/**
	 * Mirrors getStudent_trait: type "student" yields tag_name, other types yield teacher_trait,
	 * and a null tag_name yields "".
	 */
	public String getTeacher_trait() {
		if (tag_name == null) {
			return "";
		}
		if (type.equals("student")) {
			return tag_name;
		}
		return teacher_trait;
	}

	public String getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStudent_trait(String student_trait) {
		this.student_trait = student_trait;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public void setTeacher_trait(String teacher_trait) {
		this.teacher_trait = teacher_trait;
	}

	public void setType(String type) {
		this.type = type;
	}

}
