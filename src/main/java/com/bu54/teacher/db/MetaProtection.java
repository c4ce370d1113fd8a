/*
 * Plain holder that pairs an id with protection text and a remark, exposed through getters and
 * setters with no checks.
 */
package com.bu54.teacher.db;

public class MetaProtection {
	private int id;
	private String protection;
	private String remark;
	public int getId() {
		return id;
	}
	public String getProtection() {
		return protection;
	}
	public String getRemark() {
		return remark;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setProtection(String protection) {
		this.protection = protection;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
