/*
 * Carries paging and filter parameters for a search, with total filled in by whoever calls
 * setTotal.
 */
package com.bu54.teacher.net.vo;

public class SearchVO {
	/**
	 * Defaults of page 1 and size 10, used as-is by the no-argument constructor.
	 */
	Integer page = 1;
	Integer pageSize = 10;
	KeyDicVO params;
	
	String tag;
	
	Integer total;
	public SearchVO(){
		
	}
	public SearchVO(int tagInt){
		// Only tagInt 2 changes anything: tag "2", 20 per page, starting from page 0; any other
		// value keeps page 1, size 10 and a null tag.
		if(tagInt == 2){
			tag = "2";
			pageSize = 20;
			page = 0;
		}
	}
	
	public Integer getPage() {
		return page;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public KeyDicVO getParams() {
		return params;
	}
	public String getTag() {
		return tag;
	}
	public Integer getTotal() {
		return total;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public void setParams(KeyDicVO params) {
		this.params = params;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
	
}
