/*
 * Carries one order number for a delete request; main only builds a sample, sets it as the data of
 * a ZJsonResponse and prints the result of toJson.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

/**
 * 删除账户请求vo
 */
public class DelPayRequest {
	private String orderNum;
	
	public static void main(String[] args) {
		DelPayRequest vo = new DelPayRequest();
		vo.setOrderNum("20141031101127746925");
		ZJsonResponse response = new ZJsonResponse();
		response.setData(vo);
		System.out.println(response.toJson());
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

}
