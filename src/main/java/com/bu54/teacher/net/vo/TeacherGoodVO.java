/*
 * Holds one good entry for a teacher, its id, name, level and sort value, all as strings with
 * plain accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class TeacherGoodVO implements Serializable{

	public String good_id;
	
	/**
	 * The only private field; the other three are public and can be assigned without their
	 * setters.
	 */
	private String good_name;
	
	public String good_level;
	
	/**
	 * Text, so sorting by it as a string puts "10" before "9".
	 */
	public String good_sort;

	public String getGood_id() {
		return good_id;
	}

	public String getGood_level() {
		return good_level;
	}

	public String getGood_name() {
		return good_name;
	}

	public String getGood_sort() {
		return good_sort;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public void setGood_level(String good_level) {
		this.good_level = good_level;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public void setGood_sort(String good_sort) {
		this.good_sort = good_sort;
	}
	
	
}
