/*
 * Serializable pair of type and content strings, with an isNew flag that starts false.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class ArticleContent implements Serializable{

	private String type;
	private String content;
	private boolean isNew=false;
	
	public String getContent() {
		return content;
	}
	public String getType() {
		return type;
	}
	public boolean isNew() {
		return isNew;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * The setter for isNew is named setNew to pair with isNew(), giving a bean property called
	 * new.
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	public void setType(String type) {
		this.type = type;
	}
}
