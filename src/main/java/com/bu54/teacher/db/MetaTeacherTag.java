/*
 * Plain holder that pairs an id with a tag name, read through getTag_name and written through
 * setTag_name.
 */
package com.bu54.teacher.db;

public class MetaTeacherTag {
	private int id;
	private String tagName;

	public int getId() {
		return id;
	}

	public String getTag_name() {
		return tagName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTag_name(String tagName) {
		this.tagName = tagName;
	}
}
