/*
 * Bean of ten private string fields with getters and setters. Its main method fills four fields,
 * wraps the object as ZJsonResponse data and prints what toJson returns.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

public class AlipayOrderRequest {
	private String userid;
	private String beforeorderNum;
	private String subjectName;
	/**
	 * Amounts are kept as text such as "100.00", so any arithmetic needs parsing by the caller,
	 * and the decimal text is stored exactly as given.
	 */
	private String orderamount;
	private String body;
	private String orderid;
	
	private String couponIds; //代金券
	
	private String bursary;
	
	private String teacheraId; // 老师id
	
	private String balance;

	/**
	 * Fields not set here, such as orderid, couponIds and balance, are still null when toJson
	 * runs.
	 */
	public static void main(String[] args){
		AlipayOrderRequest aor = new AlipayOrderRequest();
		aor.setUserid("10");
		aor.setBody("商品详情");
		aor.setOrderamount("100.00");
		aor.setSubjectName("商品名称");
		
		ZJsonResponse<AlipayOrderRequest> ao = new ZJsonResponse<AlipayOrderRequest>();
		ao.setData(aor);
		System.out.println(ao.toJson());
	}
	public String getBalance() {
		return balance;
	}

	public String getBeforeorderNum() {
		return beforeorderNum;
	}

	public String getBody() {
		return body;
	}

	public String getBursary() {
		return bursary;
	}

	public String getCouponIds() {
		return couponIds;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getSubjectName() {
		return subjectName;
	}
	/**
	 * The getter and setter keep the field name teacheraId as spelled.
	 */
	public String getTeacheraId() {
		return teacheraId;
	}
	public String getUserid() {
		return userid;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
	
	
	public void setBeforeorderNum(String beforeorderNum) {
		this.beforeorderNum = beforeorderNum;
	}

	public void setBody(String body) {
		this.body = body;
	}
	public void setBursary(String bursary) {
		this.bursary = bursary;
	}

	public void setCouponIds(String couponIds) {
		this.couponIds = couponIds;
	}

	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setTeacheraId(String teacheraId) {
		this.teacheraId = teacheraId;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
