/*
 * Keeps the signed-in user's id, signature, profile and room state in one eagerly created instance
 * shared across the app. clearCache wipes everything, while resetData clears only the room, status
 * and role flags and keeps the identity and profile.
 */
package com.bu54.teacher.live.model;

import java.io.Serializable;

/**
 * 个人的帐号信息类，包含id,userSig和用户信息
 *
 */
public class MySelfInfo implements Serializable {
	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static MySelfInfo instance = new MySelfInfo();
	private static final String simpleName = MySelfInfo.class.getSimpleName();
	private String avatar;
	private String nickName;
	private String id;//identifier
	private String userSig;
	private boolean bLiveAnimator=false;
	/**
	 * 当前主播的房间号
	 */
	private long myRoomNum = -1L;
	/**
	 * 0 is the value both reset methods restore.
	 */
	private int idStatus;
	/**
	 * 是否是管理员
	 */
	private boolean manager=false;
	private boolean silence=false;
	public static MySelfInfo getInstance() {
		return instance;
	}

	public void clearCache() {
		this.id = null;
		this.userSig = null;
		this.nickName = null;
		this.avatar = null;
		this.myRoomNum = -1L;
		this.idStatus = 0;
	    this.manager=false;
	    this.silence=false;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getId() {
		return id;
	}
	
	public int getIdStatus() {
		return idStatus;
	}

	public long getMyRoomNum() {
		return myRoomNum;
	}

	public String getNickName() {
		return nickName;
	}
	

	public String getUserSig() {
		return userSig;
	}

	public boolean isManager() {
		return manager;
	}

	public boolean isSilence() {
		return silence;
	}

	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public void setIdStatus(int idStatus) {
		this.idStatus = idStatus;
	}
	
	public void setIsManager(boolean manager) {
		this.manager = manager;
	}

	public void setIsSilence(boolean silence) {
		this.silence = silence;
	}

	public void setMyRoomNum(long myRoomNum) {
		this.myRoomNum = myRoomNum;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
	}
	/**
	 * Unlike clearCache, leaves id, userSig, nickName and avatar intact. A user with room 42 and
	 * manager true ends with -1 and false, under the same id.
	 */
	public void resetData(){
		this.myRoomNum = -1L;
		this.idStatus = 0;
		this.manager=false;
	    this.silence=false;
	}
	@Override
	public String toString() {
		return  "id:" + this.id + "|userSig:" + this.userSig + "|nickName:" + this.nickName
				+ "|avatar:" + this.avatar;
	}

	public boolean isbLiveAnimator() {
		return bLiveAnimator;
	}

}
