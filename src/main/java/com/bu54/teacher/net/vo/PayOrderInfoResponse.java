/*
 * Serializable response for order info, all fields text: order id and order amount alongside
 * amount, user, teacher, subject, body and bursary. Setters store values unchanged, and accessors
 * follow field spelling, so the user field is exposed as getUser_id and setUser_id while the
 * others use camel case.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class PayOrderInfoResponse implements Serializable{
	private static final long serialVersionUID = 8513662332131333942L;
	
	private String orderId;
	
	/**
	 * orderAmount and amount are two separate strings; nothing in this class keeps them equal or
	 * derives one from the other.
	 */
	private String orderAmount;

	private String user_id;

	private String amount;

	private String teacherId;

	private String subjectName;

	private String bodyStr;

	private String bursary;

	public String getAmount() {
		return amount;
	}

	public String getBodyStr() {
		return bodyStr;
	}

	public String getBursary() {
		return bursary;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBodyStr(String bodyStr) {
		this.bodyStr = bodyStr;
	}

	public void setBursary(String bursary) {
		this.bursary = bursary;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
