/*
 * Carries a room id and the user's number, name, type and avatar as five strings with plain
 * accessors, and every field is null until it is set.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class BJYLiveRoomRequestVO implements Serializable{
	
	private String room_id;
	private String user_number;
	private String user_name;
	/**
	 * The user type is free text here, and no set of allowed values is checked.
	 */
	private String user_type;
	private String user_avatar;
	
	public String getRoom_id() {
		return room_id;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getUser_number() {
		return user_number;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public void setUser_number(String user_number) {
		this.user_number = user_number;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

}
