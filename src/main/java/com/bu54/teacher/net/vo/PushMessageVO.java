/*
 * Serializable record of push-delivery data: user and device identifiers, push tags and channels,
 * a message type, custom content and the message text. Every field is a public String that also
 * has a getter and setter over the same storage, so direct writes and setter calls are
 * interchangeable. Similar names such as userid and user_id, or channel_id and pushchannelid, are
 * separate fields, and setting one never updates the other.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class PushMessageVO implements Serializable {
	
	/**
	 * Explicit ID keeps older serialized streams readable after fields are added.
	 */
	private static final long serialVersionUID = 395084987044819779L;
	
	/**
	 * Public fields bypass the setters, so any logic placed in a setter would not run for direct
	 * assignments.
	 */
	public String userid;	
	public String useraccount;
	public String pushtag;
	public String pushchannelid;
	public String pushuserid;
	public String deviceid;
	public String device_type;	
	public String msgType;
	public String id;
	public String user_id;
	public String targetid;
	public String customcontent;
	public String customtype;
	public String teacherid;
	public String studentid;
	public String channel_id;	
	/**
	 * message, customcontent and customtype are all free text; nothing here parses or validates
	 * their format.
	 */
	public String message;
	
		
	
		/**
		 * Static accessor that returns the serialization constant above, independent of any
		 * instance.
		 */
		public static long getSerialversionuid() {
		return serialVersionUID;
	}
		public String getChannel_id() {
			return this.channel_id;
		}
		public String getCustomcontent() {
			return this.customcontent;
		}
		public String getCustomtype() {
			return this.customtype;
		}
		public String getDevice_type() {
			return this.device_type;
		}
		public String getDeviceid() {
			return this.deviceid;
		}
		public String getId() {
			return this.id;
		}
		public String getMessage() {
			return this.message;
		}
		public String getMsgType() {
			return this.msgType;
		}
		public String getPushchannelid() {
			return this.pushchannelid;
		}
		public String getPushtag() {
			return this.pushtag;
		}
		public String getPushuserid() {
			return this.pushuserid;
		}
		public String getStudentid() {
			return this.studentid;
		}
		public String getTargetid() {
			return this.targetid;
		}
		public String getTeacherid() {
			return this.teacherid;
		}
		public String getUser_id() {
			return this.user_id;
		}
		public String getUseraccount() {
			return this.useraccount;
		}
		public String getUserid() {
			return this.userid;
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
		public void setDevice_type(String device_type) {
			this.device_type = device_type;
		}
		public void setDeviceid(String deviceid) {
			this.deviceid = deviceid;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public void setMsgType(String msgType) {
			this.msgType = msgType;
		}
		public void setPushchannelid(String pushchannelid) {
			this.pushchannelid = pushchannelid;
		}
		public void setPushtag(String pushtag) {
			this.pushtag = pushtag;
		}
		public void setPushuserid(String pushuserid) {
			this.pushuserid = pushuserid;
		}
		public void setStudentid(String studentid) {
			this.studentid = studentid;
		}
		public void setTargetid(String targetid) {
			this.targetid = targetid;
		}
		public void setTeacherid(String teacherid) {
			this.teacherid = teacherid;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public void setUseraccount(String useraccount) {
			this.useraccount = useraccount;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}
	
	

}
