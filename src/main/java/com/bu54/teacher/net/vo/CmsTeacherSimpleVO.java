/*
 * Serializable holder for a teacher summary: major, agency and title each as an id and name pair,
 * a price, and a list of TeacherGoodVO entries.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class CmsTeacherSimpleVO implements Serializable{

	/**
	 * major_id, agency_id and list are public while the other fields are private, so code can read
	 * or replace them without going through the accessors.
	 */
	public String major_id;
	private String major_name;
	public String  agency_id;
	private String agency_name;
	/**
	 * getList returns this same List object, so changes made through it show up in this record.
	 */
	public List<TeacherGoodVO> list;
	/**
	 * Price is kept as text, and no numeric check or conversion happens here.
	 */
	private String price;
	private String title_id;
	private String title_name;
	public String getAgency_id() {
		return agency_id;
	}
	public String getAgency_name() {
		return agency_name;
	}
	public List<TeacherGoodVO> getList() {
		return list;
	}
	public String getMajor_id() {
		return major_id;
	}
	public String getMajor_name() {
		return major_name;
	}
	public String getPrice() {
		return price;
	}
	public String getTitle_id() {
		return title_id;
	}
	public String getTitle_name() {
		return title_name;
	}
	public void setAgency_id(String agency_id) {
		this.agency_id = agency_id;
	}
	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}
	public void setList(List<TeacherGoodVO> list) {
		this.list = list;
	}
	public void setMajor_id(String major_id) {
		this.major_id = major_id;
	}
	public void setMajor_name(String major_name) {
		this.major_name = major_name;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setTitle_id(String title_id) {
		this.title_id = title_id;
	}
	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}
	
}
