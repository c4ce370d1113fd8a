/*
 * Serializable bean that nests itself. Besides its own content, type, url, user_id and wx-prefixed
 * strings, it carries a data list of further FocusPublishVO objects, so one instance can hold a
 * tree of entries of any depth. No serialVersionUID is declared, so the runtime computes one from
 * the class structure, and editing its members changes the value that stored instances must match.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class FocusPublishVO implements Serializable {
	private String content;
	/**
	 * Elements are the same type, so serializing or walking this list recurses. setData stores the
	 * given reference and getData returns it, so changes made through either are seen by this
	 * object.
	 */
	private List<FocusPublishVO> data;
	private String type;
	private String url;
	private String user_id;
	private String wxcontent;
	private String wximgUrl;
	private String wxlinkUrl;
	private String wxtitle;

	public String getContent() {
		return this.content;
	}

	public List<FocusPublishVO> getData() {
		return this.data;
	}

	public String getType() {
		return this.type;
	}

	public String getUrl() {
		return this.url;
	}

	public String getUser_id() {
		return this.user_id;
	}

	public String getWxcontent() {
		return this.wxcontent;
	}

	public String getWximgUrl() {
		return this.wximgUrl;
	}

	public String getWxlinkUrl() {
		return this.wxlinkUrl;
	}

	public String getWxtitle() {
		return this.wxtitle;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setData(List<FocusPublishVO> data) {
		this.data = data;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setWxcontent(String wxcontent) {
		this.wxcontent = wxcontent;
	}

	public void setWximgUrl(String wximgUrl) {
		this.wximgUrl = wximgUrl;
	}

	public void setWxlinkUrl(String wxlinkUrl) {
		this.wxlinkUrl = wxlinkUrl;
	}

	public void setWxtitle(String wxtitle) {
		this.wxtitle = wxtitle;
	}

}
