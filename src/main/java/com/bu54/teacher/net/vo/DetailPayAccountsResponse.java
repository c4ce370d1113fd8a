/*
 * Serializable holder for one row of a personal account detail: amounts and balances, order and
 * serial numbers, user, type, way and status codes, subject and remark text, and create and update
 * times. It holds no logic; each value is set and read on its own, so the display names and the
 * _zh time strings are never computed here from their raw counterparts.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * 个人账目明细recharge
 */
public class DetailPayAccountsResponse implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException; Java checks it only against streams of this same class.
	 */
	private static final long serialVersionUID = -993515612449473261L;
	/**
	 * Money values are Double and null until set; amountVersion4 and total_amount are Strings, so
	 * any arithmetic on them needs parsing first.
	 */
	private Double accountBalance;
	private Double amount;
	private String amountVersion4;
	private Double balance;
	private String bankid;
	private Double bursary;
	/**
	 * create_time and update_time are raw Long values, while create_time_zh and update_time_zh are
	 * separate Strings; setting one does not update the other, so the two can disagree.
	 */
	private Long create_time;
	private String create_time_zh;
	private String grade;
	private Integer id;
	private Double money;
	private String nickname;
	private String order_id;
	private String order_num;
	/**
	 * Unlike create_time, this time is a String, so it cannot be compared numerically with the
	 * Long times without parsing.
	 */
	private String order_update_time;
	private String remark;
	private String serial_num;
	private Integer status;
	private String subjectName;
	private String subject_name_tag;
	private String total_amount;
	/**
	 * type and way are Integer codes, with typeName and wayName as separate Strings that are also
	 * filled in independently.
	 */
	private Integer type;
	private String typeName;
	private Long update_time;
	private String update_time_zh;
	private Integer userid;
	private Integer way;
	private String wayName;

	public Double getAccountBalance() {
		return accountBalance;
	}

	public Double getAmount() {
		return amount;
	}

	public String getAmountVersion4() {
		return amountVersion4;
	}

	public Double getBalance() {
		return balance;
	}

	public String getBankid() {
		return bankid;
	}

	public Double getBursary() {
		return bursary;
	}

	public Long getCreate_time() {
		return create_time;
	}

	public String getCreate_time_zh() {
		return this.create_time_zh;
	}

	public String getGrade() {
		return grade;
	}

	public Integer getId() {
		return id;
	}

	public Double getMoney() {
		return money;
	}

	public String getNickname() {
		return this.nickname;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getOrder_update_time() {
		return order_update_time;
	}

	public String getRemark() {
		return this.remark;
	}

	public String getSerial_num() {
		return serial_num;
	}

	public Integer getStatus() {
		return status;
	}

	public String getSubjectName() {
		return this.subjectName;
	}

	public String getSubject_name_tag() {
		return subject_name_tag;
	}

	public String getTotal_amount() {
		return this.total_amount;
	}

	public Integer getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public Long getUpdate_time() {
		return update_time;
	}

	public String getUpdate_time_zh() {
		return this.update_time_zh;
	}

	public Integer getUserid() {
		return userid;
	}

	public Integer getWay() {
		return way;
	}

	public String getWayName() {
		return wayName;
	}

	/**
	 * Takes a primitive double, so null cannot be passed; the value is autoboxed into the Double
	 * field, yet getAccountBalance still returns null if this setter was never called.
	 */
	public void setAccountBalance(double accountBalance) {
		this.accountBalance = accountBalance;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setAmountVersion4(String amountVersion4) {
		this.amountVersion4 = amountVersion4;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public void setBankid(String bankid) {
		this.bankid = bankid;
	}

	public void setBursary(Double bursary) {
		this.bursary = bursary;
	}

	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}

	public void setCreate_time_zh(String create_time_zh) {
		this.create_time_zh = create_time_zh;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setMoney(Double money) {
		this.money = money;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setOrder_update_time(String order_update_time) {
		this.order_update_time = order_update_time;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSerial_num(String serial_num) {
		this.serial_num = serial_num;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setSubject_name_tag(String subject_name_tag) {
		this.subject_name_tag = subject_name_tag;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setUpdate_time(Long update_time) {
		this.update_time = update_time;
	}

	public void setUpdate_time_zh(String update_time_zh) {
		this.update_time_zh = update_time_zh;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public void setWay(Integer way) {
		this.way = way;
	}

	public void setWayName(String wayName) {
		this.wayName = wayName;
	}
}
