/*
 * Describes one photo entry with a title, a URL, a newer URL, an id and a sort position.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class TeachAchieveImgSVO implements Serializable {
	private static final long serialVersionUID = 5048942411697493512L;
	private String title; // 照片的标题
	private String url; // 照片的URL地址
	/**
	 * id and sort are Integer rather than int, so they are null until set, and unboxing a null one
	 * into an int throws NullPointerException.
	 */
	private Integer id; // 编号
	private Integer sort; // 排序
	private String url_new; // 新的照片URL地址

	public Integer getId() {
		return id;
	}

	public Integer getSort() {
		return sort;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getUrl_new() {
		return url_new;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrl_new(String url_new) {
		this.url_new = url_new;
	}

}
