/*
 * Pairs a list of SnRatingSVO entries with a total count; total is stored separately and never
 * computed from the list size, so the two can differ.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class SnRatingParamResponseSVO implements Serializable {

	private static final long serialVersionUID = -6981616690475352464L;
	private List<SnRatingSVO> snRatingList;
	private Integer total;

	public List<SnRatingSVO> getSnRatingList() {
		return snRatingList;
	}
	public Integer getTotal() {
		return total;
	}
	public void setSnRatingList(List<SnRatingSVO> snRatingList) {
		this.snRatingList = snRatingList;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}

}
