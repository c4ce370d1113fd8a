/*
 * Serializable bean whose String fields, from address and city to order_id and pid, are all public
 * and also exposed through matching getters and setters. Direct field access and the accessors
 * therefore read and write the same values. Every field starts null until assigned. No check ties
 * related fields together, such as invoices_head with invoices_head_type, or invoices_type with
 * invoices_content.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class InvoicesVO implements Serializable {
	/**
	 * A declared version number keeps stored instances loadable after recompiling. Deserializing
	 * data written under a different value fails, so change it only when old data should stop
	 * loading.
	 */
	private static final long serialVersionUID = 6667935867395009296L;
	public String address;
	public String city;
	public String code;
	public String create_user_id;
	public String invoices_content;
	public String invoices_head;
	public String invoices_head_type;
	public String invoices_type;
	public String order_id;
	public String pid;
	/**
	 * The accessors getProvice and setProvice are named after this spelling, and serialized data
	 * stores the value under this field name. Renaming the field changes both.
	 */
	public String provice;

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getCode() {
		return code;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}

	public String getInvoices_content() {
		return invoices_content;
	}

	public String getInvoices_head() {
		return invoices_head;
	}

	public String getInvoices_head_type() {
		return invoices_head_type;
	}

	public String getInvoices_type() {
		return invoices_type;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getPid() {
		return pid;
	}

	public String getProvice() {
		return provice;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}

	public void setInvoices_content(String invoices_content) {
		this.invoices_content = invoices_content;
	}

	public void setInvoices_head(String invoices_head) {
		this.invoices_head = invoices_head;
	}

	public void setInvoices_head_type(String invoices_head_type) {
		this.invoices_head_type = invoices_head_type;
	}

	public void setInvoices_type(String invoices_type) {
		this.invoices_type = invoices_type;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

}
