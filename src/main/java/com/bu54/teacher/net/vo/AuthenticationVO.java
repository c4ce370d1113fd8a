/*
 * Gathers the data of an authentication: name, country, area and city codes, result, profile,
 * price, several numeric ids and a list of goods. Everything is plain get and set. The int ids
 * read as 0 and the object fields read as null until they are set.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class AuthenticationVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	
	private String countryCode;
	
	private String areaCode;
	
	private String cityCode;
	
	private String authResult;
	
	private String profile;
	
	/**
	 * The price is text, not a number, so a caller parses it before comparing or adding.
	 */
	private String price;
	
	/**
	 * The ids are primitive ints, so an unset id reads as 0 and cannot be told apart from a real
	 * id of 0.
	 */
	private int titleId;
	
	private int authTypeId;
	
	/**
	 * This is null until setGoods is called. The setter stores the caller's list itself, so later
	 * changes to that list are visible here.
	 */
	private List<GoodVO> goods;
	
	private int majorId;
	
	private int agencyId;

	public int getAgencyId() {
		return agencyId;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAuthResult() {
		return authResult;
	}

	public int getAuthTypeId() {
		return authTypeId;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public List<GoodVO> getGoods() {
		return goods;
	}

	public int getMajorId() {
		return majorId;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getProfile() {
		return profile;
	}

	public int getTitleId() {
		return titleId;
	}

	public void setAgencyId(int agencyId) {
		this.agencyId = agencyId;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAuthResult(String authResult) {
		this.authResult = authResult;
	}

	public void setAuthTypeId(int authTypeId) {
		this.authTypeId = authTypeId;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setGoods(List<GoodVO> goods) {
		this.goods = goods;
	}

	public void setMajorId(int majorId) {
		this.majorId = majorId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	
}
