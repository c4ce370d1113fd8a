/*
 * Carries one message submission: text content, up to three image URLs, a contact way and the
 * sender's user id. content and user_id are public, while the image and contact fields are
 * private, so those four can only be reached through their accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class THXChatInfoVO implements Serializable {
	private static final long serialVersionUID = 2004379564413486938L;
	public String content;
	/**
	 * The three image slots are separate fields, not a list, so any unused slot stays null.
	 */
	private String img_oneurl;
	private String img_twourl;
	private String img_threeurl;
	private String contact_way;
	public String user_id;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getContact_way() {
		return contact_way;
	}

	public String getContent() {
		return content;
	}

	public String getImg_oneurl() {
		return img_oneurl;
	}

	public String getImg_threeurl() {
		return img_threeurl;
	}

	public String getImg_twourl() {
		return img_twourl;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setContact_way(String contact_way) {
		this.contact_way = contact_way;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImg_oneurl(String img_oneurl) {
		this.img_oneurl = img_oneurl;
	}

	public void setImg_threeurl(String img_threeurl) {
		this.img_threeurl = img_threeurl;
	}

	public void setImg_twourl(String img_twourl) {
		this.img_twourl = img_twourl;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
