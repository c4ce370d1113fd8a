/*
 * Serializable holder for a list of pay orders plus four separate counts, each read and written
 * through a plain getter and setter that store values without checks. The counts are never derived
 * from the list, so they can disagree with its size unless the code that fills them keeps them in
 * step.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class PayOrderResponseParam implements Serializable {

	private static final long serialVersionUID = -8578069288233683400L;
	private List<PayOrderResponseVO> payOrderList;
	/**
	 * Boxed Integer counts stay null until set, so unboxing an unset count to int throws
	 * NullPointerException.
	 */
	private Integer totalCount;
	private Integer payedCount;
	private Integer unPayCount;
	private Integer failCountCount;

	public Integer getFailCountCount() {
		return this.failCountCount;
	}

	public List<PayOrderResponseVO> getPayOrderList() {
		return this.payOrderList;
	}

	public Integer getPayedCount() {
		return this.payedCount;
	}

	public Integer getTotalCount() {
		return this.totalCount;
	}

	public Integer getUnPayCount() {
		return this.unPayCount;
	}

	public void setFailCountCount(Integer failCountCount) {
		this.failCountCount = failCountCount;
	}

	public void setPayOrderList(List<PayOrderResponseVO> payOrderList) {
		this.payOrderList = payOrderList;
	}

	public void setPayedCount(Integer payedCount) {
		this.payedCount = payedCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public void setUnPayCount(Integer unPayCount) {
		this.unPayCount = unPayCount;
	}

}
