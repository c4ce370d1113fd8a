/*
 * Carries balance, bankId, money and userId, all as strings, for serialization through the zjson
 * mapper. Because the amounts are strings, getBasicTypeJsonValue writes them as quoted text
 * exactly as set, so "55.00" keeps its two decimals instead of becoming a number. main fills every
 * field, wraps the object in a ZJsonResponse and prints the result.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

public class WithdrawPayRequest {
	
	private String balance;
	
	private String bankId;
	
	private String money;
	
	private String userId;

	public String getBalance() {
		return balance;
	}

	public String getBankId() {
		return bankId;
	}

	public String getMoney() {
		return money;
	}

	public String getUserId() {
		return userId;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public static void main(String[] args) {
		WithdrawPayRequest s = new WithdrawPayRequest();
		s.setBalance("5555.00");
		s.setBankId("1");
		s.setMoney("55.00");
		s.setUserId("10");
		ZJsonResponse<WithdrawPayRequest> response = new ZJsonResponse<WithdrawPayRequest>();
		response.setData(s);
		System.out.println(response.toJson());
	}
}
