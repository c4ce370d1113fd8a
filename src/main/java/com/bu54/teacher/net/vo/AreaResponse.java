/*
 * Serializable record of an area: id, parent_id, city name, city_code and price_rate. All values
 * are boxed, so an absent value stays null.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class AreaResponse implements Serializable{
	private static final long serialVersionUID = 23129389480349049L;
	private Integer id;
    private Integer parent_id;
    private String city;
    private Integer city_code;
    /**
     * Unboxing a never-set price_rate to double throws NullPointerException, so check for null
     * first.
     */
    private Double price_rate;
    
	public String getCity() {
		return city;
	}
	public Integer getCity_code() {
		return city_code;
	}
	public Integer getId() {
		return id;
	}
	public Integer getParent_id() {
		return parent_id;
	}
	public Double getPrice_rate() {
		return price_rate;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCity_code(Integer city_code) {
		this.city_code = city_code;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setParent_id(Integer parent_id) {
		this.parent_id = parent_id;
	}
	public void setPrice_rate(Double price_rate) {
		this.price_rate = price_rate;
	}
}
