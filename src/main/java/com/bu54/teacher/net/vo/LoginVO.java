/*
 * Serializable bag of login parameters: account, password, token and device details such as name,
 * screen, system type and version, and Wi-Fi MAC. Every field is a String with a plain getter and
 * setter and no validation or formatting, so values go out exactly as the caller set them.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class LoginVO implements Serializable{

	private String device_name;

	private String pwd;

	private String screen;

	private String system_type;

	private String system_ver;

	/**
	 * token and pwd are independent fields; nothing here requires one or the other to be set, or
	 * both.
	 */
	private String token;

	private String useraccount;

	private String wifi_mac;
	public String getDevice_name() {
		return device_name;
	}
	public String getPwd() {
		return pwd;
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
	public String getToken() {
		return token;
	}
	public String getUseraccount() {
		return useraccount;
	}
	public String getWifi_mac() {
		return wifi_mac;
	}
	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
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
	public void setToken(String token) {
		this.token = token;
	}
	public void setUseraccount(String useraccount) {
		this.useraccount = useraccount;
	}
	public void setWifi_mac(String wifi_mac) {
		this.wifi_mac = wifi_mac;
	}

}
