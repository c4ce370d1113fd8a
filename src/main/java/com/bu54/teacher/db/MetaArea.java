/*
 * Serializable holder for an area record: an id, a city name, a city code, a parent id and a float
 * price rate. Its accessors use underscore names such as getCity_code, getParent_id and
 * getPrice_rate, while the fields are camel case.
 */
package com.bu54.teacher.db;

import java.io.Serializable;

public class MetaArea implements Serializable {
	private int id;
	private String city;
	private String cityCode;
	private int parentId;
	/**
	 * Only stored and returned here; nothing in this class applies the rate.
	 */
	private float priceRate;

	public String getCity() {
		return city;
	}

	public String getCity_code() {
		return cityCode;
	}

	public int getId() {
		return id;
	}

	public int getParent_id() {
		return parentId;
	}

	public float getPrice_rate() {
		return priceRate;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCity_code(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParent_id(int parentId) {
		this.parentId = parentId;
	}

	public void setPrice_rate(float priceRate) {
		this.priceRate = priceRate;
	}

}
