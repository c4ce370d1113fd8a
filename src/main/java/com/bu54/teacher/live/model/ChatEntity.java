/*
 * Mutable holder for one chat message: a numeric type, the sender's name and id, and the message
 * body.
 */
package com.bu54.teacher.live.model;

public class ChatEntity {

	private int type;
	private String senderName;
	private String sendId;
	/**
	 * CharSequence lets the body carry styled text such as a Spanned, not only plain strings.
	 */
	private CharSequence context;

	public CharSequence getContext() {
		return context;
	}

	public String getSendId() {
		return sendId;
	}

	public String getSenderName() {
		return senderName;
	}

	public int getType() {
		return type;
	}

	public void setContext(CharSequence context) {
		this.context = context;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setType(int type) {
		this.type = type;
	}

}
