/*
 * Serializable ranking query holding isSign, limit and area, all as text; isSign and limit are
 * public fields, while area is reachable only through its accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class RankingVO implements Serializable {
	public String isSign;
	public String limit;
	private String area;

	public String getArea() {
		return this.area;
	}

	public String getIsSign() {
		return this.isSign;
	}

	public String getLimit() {
		return this.limit;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

}
