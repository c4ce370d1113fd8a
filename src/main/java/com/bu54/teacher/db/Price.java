/*
 * Mutable holder for a named price range whose minimum and maximum are kept as strings.
 */
package com.bu54.teacher.db;

public class Price {
	private String name;
	private String priceMax;
	private String priceMin;

	/**
	 * Arguments come min before max, the reverse of the field order, so a call of (name, max, min)
	 * swaps them without any error.
	 */
	public Price(String name, String priceMin, String priceMax) {
		super();
		this.name = name;
		this.priceMax = priceMax;
		this.priceMin = priceMin;
	}

	public String getName() {
		return name;
	}

	public String getPrice_max() {
		return priceMax;
	}

	public String getPrice_min() {
		return priceMin;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice_max(String priceMax) {
		this.priceMax = priceMax;
	}

	public void setPrice_min(String priceMin) {
		this.priceMin = priceMin;
	}

}
