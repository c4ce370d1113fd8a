/*
 * Mutable holder of string filter values such as category, keyword, sort, service, status and area
 * codes, all null until set. Seven fields have package-private access, so any class in
 * com.bu54.teacher.net.vo can read and write them directly without the accessors. reset_type,
 * sellStatus, userId and room_type are private and can be reached only through the accessors. The
 * class does not implement Serializable.
 */
package com.bu54.teacher.net.vo;

public class KeyDicVO {

	String category;
	String keyword;
	String sortType;
	String serviceType;
	String areaLevel;
	private String reset_type;
	String liveStatus;
	private String sellStatus;
	private String userId;
	private String room_type;
	String areaCode;


	/**
	 * Leaves every field null, so callers fill the object through the setters before use.
	 */
	public KeyDicVO() {

	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaLevel() {
		return areaLevel;
	}

	public String getCategory() {
		return category;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getLiveStatus() {
		return liveStatus;
	}

	public String getReset_type() {
		return reset_type;
	}

	public String getRoom_type() {
		return room_type;
	}

	public String getSellStatus() {
		return sellStatus;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getSortType() {
		return sortType;
	}

	public String getUserId() {
		return userId;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setAreaLevel(String areaLevel) {
		this.areaLevel = areaLevel;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setLiveStatus(String liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setReset_type(String reset_type) {
		this.reset_type = reset_type;
	}

	public void setRoom_type(String room_type) {
		this.room_type = room_type;
	}

	public void setSellStatus(String sellStatus) {
		this.sellStatus = sellStatus;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
