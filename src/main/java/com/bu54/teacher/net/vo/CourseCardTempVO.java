/*
 * Pairs a list of card entries with one unit price string. The fields are public, so they can also
 * be changed directly, bypassing the setters.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class CourseCardTempVO implements Serializable {
	private static final long serialVersionUID = -5696649582117783709L;
	public List<CourseCardVO> list; // 课程模版
	public String unit_price;
	public List<CourseCardVO> getList() {
		return list;
	}
	public String getUnit_price() {
		return unit_price;
	}
	public void setList(List<CourseCardVO> list) {
		this.list = list;
	}
	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}
}
