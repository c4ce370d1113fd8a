/*
 * Holds a user's account summary as strings: balances, counts, payment and confirmation fields,
 * plus wages and ranking. Only gross_wages and ranking start with values. Every other field stays
 * null until its setter is called, so readers must expect null for anything the response left out.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so saved or passed instances stay readable while the
 * field set is unchanged.
 */
public class UserAccountInfoResponse implements Serializable{
	private static final long serialVersionUID = -993515692849473261L;
	private String account_no;
	private String account_type;
	private String amount;
	private String bursary;
	private String confirm_status;
	private String count;
	private String jixiao;
	private String pay_pwd;
	private String preamount;
	private String remark;
	/**
	 * total_amount is kept separately from amount and preamount; the class computes no relation
	 * between them.
	 */
	private String total_amount;
	private String user_id;
	private String xuedou_amount;
	private String xuedou_pream;
	// 工资
	private String gross_wages="0";
	// 排名
	private String ranking="暂无排名";
	public String getAccount_no() {
		return account_no;
	}
	public String getAccount_type() {
		return account_type;
	}
	public String getAmount() {
		return amount;
	}
	public String getBursary() {
		return bursary;
	}
	public String getConfirm_status() {
		return confirm_status;
	}
	public String getCount() {
		return count;
	}
	public String getGross_wages() {
		return gross_wages;
	}
	public String getJixiao() {
		return jixiao;
	}
	public String getPay_pwd() {
		return pay_pwd;
	}
	public String getPreamount() {
		return preamount;
	}
	public String getRanking() {
		return ranking;
	}
	public String getRemark() {
		return remark;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getXuedou_amount() {
		return xuedou_amount;
	}
	public String getXuedou_pream() {
		return xuedou_pream;
	}
	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setBursary(String bursary) {
		this.bursary = bursary;
	}
	public void setConfirm_status(String confirm_status) {
		this.confirm_status = confirm_status;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setGross_wages(String gross_wages) {
		this.gross_wages = gross_wages;
	}
	public void setJixiao(String jixiao) {
		this.jixiao = jixiao;
	}
	public void setPay_pwd(String pay_pwd) {
		this.pay_pwd = pay_pwd;
	}
	public void setPreamount(String preamount) {
		this.preamount = preamount;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setXuedou_amount(String xuedou_amount) {
		this.xuedou_amount = xuedou_amount;
	}
	public void setXuedou_pream(String xuedou_pream) {
		this.xuedou_pream = xuedou_pream;
	}
}
