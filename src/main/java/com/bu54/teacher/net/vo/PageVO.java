/*
 * Holds common request parameters: token, user, version, client type, a source id, paging, an
 * order id and optional params. Defaults give a new instance client_type "teacher", page 1 and
 * pageSize 20, so a caller that sets nothing else still carries page 1 with a size of twenty.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class PageVO implements Serializable {

	private static final long serialVersionUID = 2972309645302633681L;

	private String token;

	/**
	 * Public, unlike the other fields, so it can be set directly as well as through setUserId.
	 */
	public String userId;

	private String version;

	private String client_type = "teacher";
	
	private String fromid;

	/**
	 * Primitive ints, so paging values are never null; setPage and setPageSize store any int,
	 * including zero or negatives, without checks.
	 */
	private int page = 1;

	private int pageSize = 20;
	
	private String orderId;

    private String params;

    private String param_name;

    public String getClient_type() {
		return client_type;
	}

	public String getFromid() {
		return fromid;
	}

	public String getOrderId() {
		return orderId;
	}
	
	public int getPage() {
		return page;
	}
	
	public int getPageSize() {
		return pageSize;
	}

	public String getParam_name() {
		return param_name;
	}

	public String getParams() {
		return params;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}
	
	public String getVersion() {
		return version;
	}

	public void setClient_type(String client_type) {
		this.client_type = client_type;
	}
	
	public void setFromid(String fromid) {
		this.fromid = fromid;
	}
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setParam_name(String param_name) {
		this.param_name = param_name;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
