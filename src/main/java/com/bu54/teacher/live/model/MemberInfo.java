/*
 * Plain holder for one interactive member's id, display data, video-chat permission and manager
 * and mute flags, filled through setters.
 */
package com.bu54.teacher.live.model;

/**
 * 互动成员的基本信息（头像，名称，ID等）
 *
 */
public class MemberInfo {
	
	/**
	 * These four strings start as "", so a getter called before its setter returns an empty
	 * string, not null.
	 */
	private String userId = "";
	private String userName = "";
	private String avatar = "";
	private String bjid="";
	private boolean onVideoChat = false;//是否可以跟老师视频chat
	private boolean manager;
	private boolean silence;
	
	public String getAvatar() {
		return avatar;
	}
	public String getBjid() {
		return bjid;
	}
	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isManager() {
		return manager;
	}

	public boolean isOnVideoChat() {
		return onVideoChat;
	}

	public boolean isSilence() {
		return silence;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBjid(String bjid) {
		this.bjid = bjid;
	}

	/**
	 * The boolean setters carry an Is prefix that the getters do not use.
	 */
	public void setIsManager(boolean manager) {
		this.manager = manager;
	}

	public void setIsOnVideoChat(boolean onVideoChat) {
		this.onVideoChat = onVideoChat;
	}

	public void setIsSilence(boolean silence) {
		this.silence = silence;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}


	
}
