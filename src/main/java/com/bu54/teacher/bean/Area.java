/*
 * Serializable holder for one city entry: its code, name, the two string forms cityJP and cityQP,
 * and the id of its parent.
 */
package com.bu54.teacher.bean;

import java.io.Serializable;

public class Area implements Serializable {
	/**
	 * A fixed serialVersionUID lets stored instances still deserialize after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;
	private String cityCode;
	private String cityJP;
	private String cityName;
	private String cityQP;
	private String parentId;

	public String getCityCode() {
		return this.cityCode;
	}

	public String getCityJP() {
		return this.cityJP;
	}

	public String getCityName() {
		return this.cityName;
	}

	public String getCityQP() {
		return this.cityQP;
	}

	public String getParentId() {
		return this.parentId;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityJP(String cityJP) {
		this.cityJP = cityJP;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityQP(String cityQP) {
		this.cityQP = cityQP;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	
	
}
