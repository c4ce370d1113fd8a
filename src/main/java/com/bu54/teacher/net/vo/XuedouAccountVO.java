/*
 * Holds one record as twelve String fields. Their names, underscores included, are the JSON keys,
 * because ObjectMapper.convertValue matches keys to declared field names directly. Each getter is
 * "get" plus the field name with its first letter uppercased, which is the form
 * ObjectMapper.getListAjaxString builds when it reads fields through getters. Every field is a
 * String, so a JSON number that arrives for one of them fails in field.set; the exception is
 * printed and that field stays null.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** 
 * @Description: 学豆
 */
public class XuedouAccountVO implements Serializable {
	

	
	private String price;
	
	private String pkey_id;
	
	private String type_name;
	
	private String status;
	
	private String liushui;
	
	private String update_time;
	
	private String create_time;
	
	private String remark;
	
	private String amount_n;
	
	private String type;
	
	private String amount;
	
	private String user_id;

	public String getPrice() {
		return price;
	}

	public String getPkey_id() {
		return pkey_id;
	}

	public String getStatus() {
		return status;
	}

	public String getLiushui() {
		return liushui;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getRemark() {
		return remark;
	}

	public String getAmount_n() {
		return amount_n;
	}

	public String getType() {
		return type;
	}

	public String getAmount() {
		return amount;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPkey_id(String pkey_id) {
		this.pkey_id = pkey_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLiushui(String liushui) {
		this.liushui = liushui;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setAmount_n(String amount_n) {
		this.amount_n = amount_n;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Static, so writeValueAsString and object2json both leave it out of the JSON. It only pins
	 * the Java serialization version.
	 */
	private static final long serialVersionUID = -327193161582344705L;

}
