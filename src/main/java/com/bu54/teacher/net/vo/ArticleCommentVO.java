/*
 * Serializable bean for one comment on an article. It carries ids, the commenter's display data,
 * the text, a Date, a status, a praise count and whether praise was given.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class ArticleCommentVO implements Serializable{

	private String id;
	private String articleId;
	private String commentorId;	
	private String commentorName;//评论人名称
	private String headUrl;//用户头像地址
	private String genderStr;//性别
	private String commentContent;
	/**
	 * The getter and setter pass the Date object itself, so changing it through either side
	 * changes the stored comment time.
	 */
	private Date commentDate;
	/**
	 * commentStatus, praiseCount and hasPraised are primitives, so a missing value reads as 0 or
	 * false, never null.
	 */
	private int commentStatus;
	private int praiseCount;
	private boolean hasPraised;
	
	public String getArticleId() {
		return articleId;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public Date getCommentDate() {
		return commentDate;
	}
	public int getCommentStatus() {
		return commentStatus;
	}
	public String getCommentorId() {
		return commentorId;
	}
	public String getCommentorName() {
		return commentorName;
	}
	public String getGenderStr() {
		return genderStr;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public String getId() {
		return id;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	/**
	 * The boolean getter is named isHasPraised, following the isX pattern for the field
	 * hasPraised.
	 */
	public boolean isHasPraised() {
		return hasPraised;
	}
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public void setCommentDate(Date commentDate) {
		this.commentDate = commentDate;
	}
	public void setCommentStatus(int commentStatus) {
		this.commentStatus = commentStatus;
	}
	public void setCommentorId(String commentorId) {
		this.commentorId = commentorId;
	}
	public void setCommentorName(String commentorName) {
		this.commentorName = commentorName;
	}
	public void setGenderStr(String genderStr) {
		this.genderStr = genderStr;
	}
	public void setHasPraised(boolean hasPraised) {
		this.hasPraised = hasPraised;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
}
