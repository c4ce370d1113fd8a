/*
 * Bundles one page of search output: two lists of LiveOnlineVO records, luboList and resultList,
 * plus the SearchVO paging state that goes with them. It only stores and returns references and
 * fills nothing itself.
 */
package com.bu54.teacher.net.vo;

import java.util.List;

public class SearchResultVO {
	private List<LiveOnlineVO> luboList;
	private SearchVO pageInfo;
	private List<LiveOnlineVO> resultList;
	public List<LiveOnlineVO> getLuboList() {
		return luboList;
	}
	public SearchVO getPageInfo() {
		return pageInfo;
	}
	public List<LiveOnlineVO> getResultList() {
		return resultList;
	}
	public void setLuboList(List<LiveOnlineVO> luboList) {
		this.luboList = luboList;
	}
	public void setPageInfo(SearchVO pageInfo) {
		this.pageInfo = pageInfo;
	}
	public void setResultList(List<LiveOnlineVO> resultList) {
		this.resultList = resultList;
	}
	
}
