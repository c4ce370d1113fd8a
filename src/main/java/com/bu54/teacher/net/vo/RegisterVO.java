/*
 * Serializable holder for a registration request: every value is a String kept in a field, and
 * each getter or setter only reads or writes that field, with no checks, trimming or conversion.
 * Most fields are public, so callers can assign them directly and bypass the setters. wap_params
 * is private and reachable only through getWap_params and setWap_params. Fields that are never set
 * stay null.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class RegisterVO implements Serializable{

	/**
	 * 注册请求类
	 */
	private static final long serialVersionUID = 5883854031280775942L;
	/* 手机号码 */
	public String primobile;
	/* 昵称 */
	public String nickname;
	/* 性别 */
	public String gender;
	/* 角色 */
	public String role;
	/* 密码 */
	public String passpwd;
	// 邀请码
	public String invitecode;
	/*地区id*/
	public String area_id;
	/* 城市id */
	public String city_id;
	/* 省id */
	public String province_id;
	/**
	 * The device and client fields from here down to content carry no label. Like the rest, they
	 * are stored exactly as given with no format check, so their format depends only on what
	 * callers put in.
	 */
	public String system_type;
	public String system_ver;
	public String device_name;
	public String wifi_mac;
	public String screen;
	public String channel;
	public String fromid;
	public String content; 
	
	/**
	 * Unlike every other field in this class, this one is private, so only the accessor pair below
	 * can read or change it.
	 */
	private String wap_params;
	
	/**
	 * Static accessor that returns the constant and touches no instance state, so it can be called
	 * without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getChannel() {
		return channel;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getContent() {
		return content;
	}

	public String getDevice_name() {
		return device_name;
	}

	public String getFromid() {
		return fromid;
	}

	public String getGender() {
		return gender;
	}

	public String getInvitecode() {
		return invitecode;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPasspwd() {
		return passpwd;
	}

	public String getPrimobile() {
		return primobile;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getRole() {
		return role;
	}

	public String getScreen() {
		return screen;
	}

	public String getSystem_type() {
		return system_type;
	}

	public String getSystem_ver() {
		return system_ver;
	}

	public String getWap_params() {
		return wap_params;
	}

	public String getWifi_mac() {
		return wifi_mac;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Stores the password string unchanged; this class applies no hashing or encoding of its own.
	 */
	public void setPasspwd(String passpwd) {
		this.passpwd = passpwd;
	}

	public void setPrimobile(String primobile) {
		this.primobile = primobile;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	public void setSystem_type(String system_type) {
		this.system_type = system_type;
	}

	public void setSystem_ver(String system_ver) {
		this.system_ver = system_ver;
	}

	public void setWap_params(String wap_params) {
		this.wap_params = wap_params;
	}

	public void setWifi_mac(String wifi_mac) {
		this.wifi_mac = wifi_mac;
	}
	
}
