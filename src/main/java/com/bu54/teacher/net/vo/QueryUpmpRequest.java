/*
 * Request bean with an order number, an order time and a transaction type, plus a main method that
 * prints its JSON form; unlike the classes around it, it does not implement Serializable.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

/**
 * 查询交易订单状态
 * 
 */
public class QueryUpmpRequest {
	private String orderNumber; // 订单请求号
	private String orderTime; // 订单请求时间
	private String transType; // 交易类型

	/**
	 * Standalone check: fills sample values, wraps the bean as the data of a ZJsonResponse and
	 * prints the result of toJson to standard out.
	 */
	public static void main(String[] args) {
		QueryUpmpRequest q = new QueryUpmpRequest();
		q.setOrderNumber("01");
		q.setOrderTime("20140101");
		q.setTransType("aaaaaa");
		ZJsonResponse<QueryUpmpRequest> res = new ZJsonResponse<QueryUpmpRequest>();
		res.setData(q);
		System.out.println(res.toJson());
	}

	public String getOrderNumber() {
		return this.orderNumber;
	}

	public String getOrderTime() {
		return this.orderTime;
	}

	public String getTransType() {
		return this.transType;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

}
