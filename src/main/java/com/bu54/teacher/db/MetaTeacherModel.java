/*
 * Plain holder that pairs an id with a model string through getters and setters.
 */
package com.bu54.teacher.db;

public class MetaTeacherModel {
	private int id;
	private String model;
	public int getId() {
		return id;
	}
	public String getModel() {
		return model;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setModel(String model) {
		this.model = model;
	}
	
	
}
