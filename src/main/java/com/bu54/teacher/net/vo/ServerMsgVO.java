/*
 * Holds one server-side message or push record: message type and content, sender identity and
 * display name, a timestamp, and device and push-channel ids, all as strings. Every field is
 * public and also has a getter and setter, so a field may be changed by direct assignment or
 * through its accessor with the same effect.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class ServerMsgVO implements Serializable{

	/**
	 * Fixed version id; changing it stops previously serialized instances from loading.
	 */
	private static final long serialVersionUID = 5100272845748290651L;
	public String customtype;
    public String device_type;
    public String msgType;
    public String customcontent;
    /**
     * id, userid and user_id are three independent fields; nothing here copies one into another,
     * so a reader must use the one the sender filled.
     */
    public String id;
    public String userid;
    public String nickname;
    public String c_name;
    public String avatar;
    public String msg;
    /**
     * Kept as text; no date parsing or format check happens in this class.
     */
    public String dateTime;
    public String pushuserid;
    /**
     * pushuserid, pushchannelid, channel_id and device_id are likewise stored separately and never
     * derived from one another.
     */
    public String pushchannelid;
    public String channel_id;
    public String device_id;
    public String user_id;
    
	public String getAvatar() {
		return avatar;
	}
	public String getC_name() {
		return c_name;
	}
	public String getChannel_id() {
		return channel_id;
	}
	public String getCustomcontent() {
		return customcontent;
	}
	public String getCustomtype() {
		return customtype;
	}
	public String getDateTime() {
		return dateTime;
	}
	public String getDevice_id() {
		return device_id;
	}
	public String getDevice_type() {
		return device_type;
	}
	public String getId() {
		return id;
	}
	public String getMsg() {
		return msg;
	}
	public String getMsgType() {
		return msgType;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPushchannelid() {
		return pushchannelid;
	}
	public String getPushuserid() {
		return pushuserid;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUserid() {
		return userid;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}
	public void setCustomcontent(String customcontent) {
		this.customcontent = customcontent;
	}
	public void setCustomtype(String customtype) {
		this.customtype = customtype;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPushchannelid(String pushchannelid) {
		this.pushchannelid = pushchannelid;
	}
	public void setPushuserid(String pushuserid) {
		this.pushuserid = pushuserid;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}

}
