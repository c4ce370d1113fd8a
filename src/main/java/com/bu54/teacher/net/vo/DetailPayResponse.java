/*
 * Serializable holder for the detail of one payment result: balances and amounts, order and serial
 * numbers, user, type, way and status codes, and create and update times. Its fields have the same
 * names and types as the matching ones in DetailPayAccountsResponse, without the display text
 * fields, and it has no logic beyond plain accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * 交易结果明细返回vo
 */
public class DetailPayResponse implements Serializable {
	/**
	 * Same value as in DetailPayAccountsResponse, which does not matter to Java serialization
	 * because each class is checked only against its own streams; changing it breaks deserializing
	 * data written under the old value.
	 */
	private static final long serialVersionUID = -993515612449473261L;
	
	private Double accountBalance;
	private Double amount;
	private Double balance;
	private String bankid;
	private Double bursary;
	/**
	 * Times are raw Long values with no formatted copy in this class, and null until set.
	 */
	private Long create_time;
	private Integer id;
	private Double money;
	private String order_id;
	private String order_num;
	private String serial_num;
	private Integer status;
	private Integer type;
	private Long update_time;
	private Integer userid;
	private Integer way;
	
	public Double getAccountBalance() {
		return accountBalance;
	}
	/**
	 * Unlike DetailPayAccountsResponse, this setter takes a Double, so null can be stored.
	 */
	public void setAccountBalance(Double accountBalance) {
		this.accountBalance = accountBalance;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public Double getBalance() {
		return balance;
	}
	public void setBalance(Double balance) {
		this.balance = balance;
	}
	public String getBankid() {
		return bankid;
	}
	public void setBankid(String bankid) {
		this.bankid = bankid;
	}
	public Double getBursary() {
		return bursary;
	}
	public void setBursary(Double bursary) {
		this.bursary = bursary;
	}
	public Long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_num() {
		return order_num;
	}
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	public String getSerial_num() {
		return serial_num;
	}
	public void setSerial_num(String serial_num) {
		this.serial_num = serial_num;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public Long getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(Long update_time) {
		this.update_time = update_time;
	}
	public Integer getUserid() {
		return userid;
	}
	public void setUserid(Integer userid) {
		this.userid = userid;
	}
	public Integer getWay() {
		return way;
	}
	public void setWay(Integer way) {
		this.way = way;
	}
}
