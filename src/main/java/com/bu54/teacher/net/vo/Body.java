/*
 * Flattens a chat message body into plain fields. The EMMessage constructor copies the type and
 * the type-specific data of image, voice and text messages, while any other type leaves all fields
 * at their defaults. getType also maps the short names img, audio and txt to the enum names and
 * writes the mapped name back to the field.
 */
package com.bu54.teacher.net.vo;

import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.Serializable;

/**
 * Body of msg
 */
public class Body implements Serializable {

	public Body() {
	}

	/**
	 * 恢复消息
	 * @param msg
	 */
	public Body(EMMessage msg) {
		// Only these three types are handled, so any other message leaves every field null or 0,
		// including type.
		if (EMMessage.Type.IMAGE == msg.getType()) {
			this.handleImageMessage(msg);
		} else if (EMMessage.Type.VOICE == msg.getType()) {
			this.handleVoiceMessage(msg);
		} else if (EMMessage.Type.TXT == msg.getType()) {
			this.handleTextMessage(msg);
		}
	}

	/**
	 * 恢复图片消息
	 */
	private void handleImageMessage(EMMessage msg) {
		// The cast assumes the body matches the IMAGE type already checked by the constructor, and
		// a mismatched body throws ClassCastException.
		ImageMessageBody body = (ImageMessageBody) msg.getBody();
		this.setType(msg.getType().name());
		this.setFilename(body.getFileName());
		this.setSecret(body.getSecret());
		this.setUrl(body.getRemoteUrl());
	}

	/**
	 * 恢复文本消息
	 */
	private void handleTextMessage(EMMessage msg) {
		TextMessageBody body = (TextMessageBody) msg.getBody();
		this.setMsg(body.getMessage());
		this.setType(msg.getType().name());
	}

	/**
	 * 恢复语音消息
	 */

	private void handleVoiceMessage(EMMessage msg) {
		VoiceMessageBody body = (VoiceMessageBody) msg.getBody();
		this.setType(msg.getType().name());
		this.setFilename(body.getFileName());
		this.setSecret(body.getSecret());
		this.setUrl(body.getRemoteUrl());
		// Only voice bodies carry a length, so for image and text messages it stays 0.
		this.setLength(body.getLength());
	}

	/**
	 * The EMMessage constructor never fills addr, lat or lng, and only their setters change them.
	 */
	private String addr;
	private String lat;
	private String lng;
	private String filename;
	private int length;
	private String msg;
	private String secret;
	private String type; // 消息类型
	private String url;

	public String getAddr() {
		return addr;
	}

	public String getFilename() {
		return filename;
	}

	public String getLat() {
		return lat;
	}

	public int getLength() {
		return length;
	}

	public String getLng() {
		return lng;
	}

	public String getMsg() {
		return msg;
	}

	public String getSecret() {
		return secret;
	}

	public String getType() {
		// This normalizes the field in place. After setType("img"), getType returns "IMAGE" and
		// the field itself now holds "IMAGE". Any other value, null included, is returned
		// unchanged.
		if ("img".equals(type)) {
			type = EMMessage.Type.IMAGE.name();
		}
		if ("audio".equals(type)) {
			type = EMMessage.Type.VOICE.name();
		}
		if ("txt".equals(type)) {
			type = EMMessage.Type.TXT.name();
		}
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
