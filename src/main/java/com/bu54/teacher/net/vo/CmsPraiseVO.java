/*
 * Serializable holder for a praise record given to a teacher. Paging inputs (page, pageSize) sit
 * next to result fields such as the praiser's name, head image and level. Each field has a plain
 * getter and setter with no checks or conversion.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class CmsPraiseVO implements Serializable{
	//点赞id
	
	private String praiseId;
	
	private String teacherId;
	
	/**
	 * page and pageSize are Integer, so they stay null until set, rather than defaulting to 0.
	 */
	private Integer page;
	
	private Integer pageSize;
	
	//点赞人id
	private String praiserId;
	//点赞时间
	private String praiseTime;
	
	/**
	 * Labels and content are kept as single strings. No splitting or parsing happens in this
	 * class.
	 */
	private String praiseLabels;
	
	private String praiseContent;
	//点赞标签列表
	private String item;
	
	//点赞人昵称
	private String praiserName;
	//点赞人头像
	private String headUrl;
	
	private String levelId;
	
	private String levelName;
	
	private String praise_type;
	
	/**
	 * A String rather than a boolean, so any value the source sends is kept as it stands,
	 * including null.
	 */
	private String hasPraised;
	public String getHasPraised() {
		return hasPraised;
	}
	public void setHasPraised(String hasPraised) {
		this.hasPraised = hasPraised;
	}
	public String getPraise_type() {
		return praise_type;
	}
	public void setPraise_type(String praise_type) {
		this.praise_type = praise_type;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public Integer getPage() {
		return page;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public String getLevelId() {
		return levelId;
	}
	public void setLevelId(String levelId) {
		this.levelId = levelId;
	}
	public String getPraiseId() {
		return praiseId;
	}
	public void setPraiseId(String praiseId) {
		this.praiseId = praiseId;
	}
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public String getPraiserId() {
		return praiserId;
	}
	public void setPraiserId(String praiserId) {
		this.praiserId = praiserId;
	}
	public String getPraiseTime() {
		return praiseTime;
	}
	public void setPraiseTime(String praiseTime) {
		this.praiseTime = praiseTime;
	}
	public String getPraiseLabels() {
		return praiseLabels;
	}
	public void setPraiseLabels(String praiseLabels) {
		this.praiseLabels = praiseLabels;
	}
	public String getPraiseContent() {
		return praiseContent;
	}
	public void setPraiseContent(String praiseContent) {
		this.praiseContent = praiseContent;
	}
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getPraiserName() {
		return praiserName;
	}
	public void setPraiserName(String praiserName) {
		this.praiserName = praiserName;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	
}
