/*
 * Holds the parameters of a user-scoped query: a user id, the type and statue strings, paging
 * values and one or more payOrder ids. ObjectMapper reads and writes these fields by reflection,
 * so each field name is its JSON key and a null field is left out. main sets only userId, so the
 * printed ZJsonResponse has a data object with that single key.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

public class UserInfoRequest {
	

	private String userId;
	
	private String type;
	
	private String statue;
	
	/**
	 * Integer rather than int, so an unset page value stays null and is omitted from the JSON.
	 */
	private Integer currentPage;
	
	private Integer pageSize;
	
	private String payOrderId;
	
	private String payOrderIds;

	public static void main(String[] args) {
		UserInfoRequest s = new UserInfoRequest();
		s.setUserId("11");
		ZJsonResponse<UserInfoRequest> response = new ZJsonResponse<UserInfoRequest>();
		response.setData(s);
		System.out.println(response.toJson());
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatue() {
		return statue;
	}

	public void setStatue(String statue) {
		this.statue = statue;
	}

	public Integer getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public String getPayOrderIds() {
		return payOrderIds;
	}

	public void setPayOrderIds(String payOrderIds) {
		this.payOrderIds = payOrderIds;
	}

}
