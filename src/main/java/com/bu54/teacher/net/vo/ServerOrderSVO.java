/*
 * Describes a recurring order schedule: cycle, week and part of day as numbers, a date range, an
 * hour range held both as integers and as preformatted strings, and a unit price as text.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class ServerOrderSVO implements Serializable{

	/**
	 * Fixed version id for serialization compatibility.
	 */
	private static final long serialVersionUID = 1557436170466632322L;

	private Integer cycle;
	private Integer week;
	private Integer day_part;

	/**
	 * Getters return these Date objects themselves, not copies, so changing a returned Date also
	 * changes this object.
	 */
	private Date start_date;
	private Date end_date;

	/**
	 * The numeric hours and their format strings are set independently; nothing here keeps them in
	 * agreement, so updating one leaves the other unchanged.
	 */
	private Integer start_hour;
	private Integer end_hour;
	private String start_hour_format;
	private String end_hour_format;
	/**
	 * Price stays a string, so no rounding or arithmetic happens here.
	 */
	private String unit_price;

	public Integer getCycle() {
		return cycle;
	}
	public Integer getDay_part() {
		return day_part;
	}
	public Date getEnd_date() {
		return end_date;
	}
	public Integer getEnd_hour() {
		return end_hour;
	}
	public String getEnd_hour_format() {
		return end_hour_format;
	}
	public Date getStart_date() {
		return start_date;
	}
	public Integer getStart_hour() {
		return start_hour;
	}
	public String getStart_hour_format() {
		return start_hour_format;
	}
	public String getUnit_price() {
		return unit_price;
	}
	public Integer getWeek() {
		return week;
	}
	public void setCycle(Integer cycle) {
		this.cycle = cycle;
	}
	public void setDay_part(Integer day_part) {
		this.day_part = day_part;
	}
	public void setEnd_date(Date end_date) {
		this.end_date = end_date;
	}
	public void setEnd_hour(Integer end_hour) {
		this.end_hour = end_hour;
	}
	public void setEnd_hour_format(String end_hour_format) {
		this.end_hour_format = end_hour_format;
	}
	public void setStart_date(Date start_date) {
		this.start_date = start_date;
	}
	public void setStart_hour(Integer start_hour) {
		this.start_hour = start_hour;
	}
	public void setStart_hour_format(String start_hour_format) {
		this.start_hour_format = start_hour_format;
	}
	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}
	public void setWeek(Integer week) {
		this.week = week;
	}

}
