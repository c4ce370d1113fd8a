/*
 * Plain request holder for a map search: count is a String, lat and lon are boxed Doubles and r is
 * an Integer. All four stay null until set, so unboxing any of them before that throws
 * NullPointerException.
 */
package com.bu54.teacher.net.vo;

public class SearchMapRequest {
	private String count;
	private Double lat;
	private Double lon;
	private Integer r;
	public String getCount() {
		return count;
	}
	public Double getLat() {
		return lat;
	}
	public Double getLon() {
		return lon;
	}
	public Integer getR() {
		return r;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public void setLon(Double lon) {
		this.lon = lon;
	}
	public void setR(Integer r) {
		this.r = r;
	}
	
}
