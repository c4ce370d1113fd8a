package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderAmountResponse implements Serializable{
	private static final long serialVersionUID = 23129389480349049L;

	/**
	 * BigDecimal, so compare with compareTo: under equals, 12.0 and 12.00 are not equal.
	 */
	private BigDecimal amount;
	
	private String hour;
	
	/**
	 * @return the amount
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * @return the hour
	 */
	public String getHour() {
		return hour;
	}

	/**
	 * @param hour the hour to set
	 */
	public void setHour(String hour) {
		this.hour = hour;
	}
	
	

}
