/*
 * Serializable record of one praise entry, covering who was praised, who wrote it, score, labels,
 * content and time, with page and pageSize carried alongside as query fields. Every accessor
 * stores or returns its field unchanged, and all values stay null until set.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class PraiseVO implements Serializable {
	/**
	 * A fixed ID keeps Java serialization from rejecting streams written before fields were added,
	 * which a default computed ID would do.
	 */
	private static final long serialVersionUID = 1L;
	// 被评价ID（老师ID）
	private String praiserId;
	// 被评价名字（老师名字）
	private String praiserName;
	// 评价ID
	private Integer praiseId;
	// 头像
	private String avatar_new;
	// 昵称
	private String nickName;
	// 是否已评价
	private String hasPraised;
	// 服务类型
	private String serviceType;
	// 等级名称
	private String levelName;
	// 评价分数
	private String score;
	// 评价标签
	private String praiseLabels;
	// 评价内容
	private String praiseContent;
	// 性别
	private String gender;
	// 评价时间
	private String praiseTime;
	// 当前页数
	private Integer page;
	// 每页展示多少条目
	private Integer pageSize;
	
	/**
	 * Its accessors keep the underscore, as getPraise_from and setPraise_from, so any name-based
	 * mapping must use that exact spelling.
	 */
	private String praise_from;

	public String getAvatar_new() {
		return this.avatar_new;
	}

	public String getGender() {
		return this.gender;
	}

	public String getHasPraised() {
		return this.hasPraised;
	}

	public String getLevelName() {
		return this.levelName;
	}

	public String getNickName() {
		return this.nickName;
	}

	/**
	 * page and pageSize are boxed and may be null; offset math such as (page - 1) * pageSize,
	 * which gives 20 for page 3 and size 10, throws on unboxing when either is unset.
	 */
	public Integer getPage() {
		return this.page;
	}

	public Integer getPageSize() {
		return this.pageSize;
	}

	public String getPraiseContent() {
		return this.praiseContent;
	}

	public Integer getPraiseId() {
		return this.praiseId;
	}

	/**
	 * Labels come back as one String, not a list; splitting the text into separate tags is left to
	 * callers.
	 */
	public String getPraiseLabels() {
		return this.praiseLabels;
	}

	public String getPraiseTime() {
		return this.praiseTime;
	}

	public String getPraise_from() {
		return this.praise_from;
	}

	public String getPraiserId() {
		return this.praiserId;
	}

	public String getPraiserName() {
		return this.praiserName;
	}

	/**
	 * The score is text, so a value such as "4.5" needs parsing before any numeric use.
	 */
	public String getScore() {
		return this.score;
	}

	public String getServiceType() {
		return this.serviceType;
	}

	public void setAvatar_new(String avatar_new) {
		this.avatar_new = avatar_new;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHasPraised(String hasPraised) {
		this.hasPraised = hasPraised;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setPraiseContent(String praiseContent) {
		this.praiseContent = praiseContent;
	}

	public void setPraiseId(Integer praiseId) {
		this.praiseId = praiseId;
	}

	public void setPraiseLabels(String praiseLabels) {
		this.praiseLabels = praiseLabels;
	}

	public void setPraiseTime(String praiseTime) {
		this.praiseTime = praiseTime;
	}

	public void setPraise_from(String praise_from) {
		this.praise_from = praise_from;
	}

	public void setPraiserId(String praiserId) {
		this.praiserId = praiserId;
	}

	public void setPraiserName(String praiserName) {
		this.praiserName = praiserName;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

}
