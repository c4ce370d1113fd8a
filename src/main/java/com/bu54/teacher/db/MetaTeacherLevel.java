/*
 * Plain holder for a teacher level: an id, a level code, a level name and a remark. Its accessor
 * names use underscores (getLevel_code, setLevel_name) even though the fields are camel case.
 */
package com.bu54.teacher.db;

public class MetaTeacherLevel {
	private int id;
	private String levelCode;
	private String levelName;
	private String remark;

	public int getId() {
		return id;
	}

	public String getLevel_code() {
		return levelCode;
	}

	public String getLevel_name() {
		return levelName;
	}

	public String getRemark() {
		return remark;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLevel_code(String levelCode) {
		this.levelCode = levelCode;
	}

	public void setLevel_name(String levelName) {
		this.levelName = levelName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
