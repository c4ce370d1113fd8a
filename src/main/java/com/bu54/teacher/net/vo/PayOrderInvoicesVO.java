/*
 * Serializable pair linking an order id string to an Integer pid, with plain accessors; pid is
 * null until set, and unboxing it then throws NullPointerException.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class PayOrderInvoicesVO implements Serializable{

	private static final long serialVersionUID = 7694957897254183695L;
	
	private String order_id;
	
	private Integer pid;

	public String getOrder_id() {
		return order_id;
	}

	public Integer getPid() {
		return pid;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

}
