/*
 * Holds what is needed to show and reach one contact: display name, user id, avatar, gender, and a
 * chat user name with its password. The fields are public and mirrored by getters and setters that
 * only pass references through.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class TContact implements Serializable {
	private static final long serialVersionUID = 5427547713298148805L;
	public String nickname;
	public String user_id;
	public String avatar; // 图像URL
	/**
	 * Set independently of chatUserName; nothing here checks that both are present.
	 */
	public String chatPassWord;
	public String chatUserName;
	public String gender;

	public String getAvatar() {
		return avatar;
	}

	public String getChatPassWord() {
		return chatPassWord;
	}

	public String getChatUserName() {
		return chatUserName;
	}

	public String getGender() {
		return gender;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setChatPassWord(String chatPassWord) {
		this.chatPassWord = chatPassWord;
	}

	public void setChatUserName(String chatUserName) {
		this.chatUserName = chatUserName;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
