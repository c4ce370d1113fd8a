/*
 * Serializable message bean holding a system flag, a command number, text content, params, a user
 * id and the sender's id and name. userid, content and params start as empty strings and cmd
 * starts at -1, so a fresh instance returns "" rather than null for those. fromId and fromName
 * stay null until set.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * 自己封装的数据结构
 */
public class LiveBJMsgVO implements Serializable{
	
	private boolean isSYS;
	private String userid="";
	private String content="";

	private String params="";
	/**
	 * Stays -1 until setCmd is called, which lets a reader tell an unset command from 0.
	 */
	private int cmd=-1;

	/**
	 * Has no default, unlike userid, so getFromId and getFromName return null on a fresh instance.
	 */
	private String fromId;
	
	private String fromName;
	
	public int getCmd() {
		return cmd;
	}

	public String getContent() {
		return content;
	}

	public String getFromId() {
		return fromId;
	}

	public String getFromName() {
		return fromName;
	}

	public String getParams() {
		return params;
	}

	public String getUserid() {
		return userid;
	}

	public boolean isSYS() {
		return isSYS;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setSYS(boolean isSYS) {
		this.isSYS = isSYS;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
