/*
 * Describes one pricing rule for an area: an hour range given by min_hours and max_hours, a unit
 * price and unit reward, a percentage, status, sort key, a flag named ifbig, and create and update
 * times. Every field except min_hour is a String, so callers parse the numbers and times, and no
 * accessor validates or converts. All fields are private and reached only through getters and
 * setters.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class TSale implements Serializable {

	private static final long serialVersionUID = -7845546138242109306L;
	private String id;
	private String create_time;
	private String areaid;
	/**
	 * Text, while min_hour below is a separate int; setting one never updates the other. For
	 * example, setMin_hours("10") leaves getMin_hour() at 0 until setMin_hour is called.
	 */
	private String min_hours;
	private String max_hours;
	private String unit_price;
	private String unit_reward;
	private String status;
	private String sort;
	private String update_time;
	private String ifbig;
	private String percentage;
	private int min_hour;

	public String getAreaid() {
		return areaid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getId() {
		return id;
	}

	public String getIfbig() {
		return ifbig;
	}

	public String getMax_hours() {
		return max_hours;
	}

	public int getMin_hour() {
		return min_hour;
	}

	public String getMin_hours() {
		return min_hours;
	}

	public String getPercentage() {
		return percentage;
	}

	public String getSort() {
		return sort;
	}

	public String getStatus() {
		return status;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public String getUnit_reward() {
		return unit_reward;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIfbig(String ifbig) {
		this.ifbig = ifbig;
	}

	public void setMax_hours(String max_hours) {
		this.max_hours = max_hours;
	}

	public void setMin_hour(int min_hour) {
		this.min_hour = min_hour;
	}

	public void setMin_hours(String min_hours) {
		this.min_hours = min_hours;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public void setUnit_reward(String unit_reward) {
		this.unit_reward = unit_reward;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

}
