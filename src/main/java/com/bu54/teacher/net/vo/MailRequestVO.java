/*
 * Serializable request naming a recipient mail address and a note URL, with a toString that prints
 * both.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * 发送邮箱VO
 */
public class MailRequestVO implements Serializable{

	/**
	 * Fixed at 1L so the serialized form stays compatible across field changes; altering it breaks
	 * deserialization of stored instances.
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * 接收者的Mail
	 */
	private String receiverMail;

	/*
	 * 笔记存放的Url
	 */
	private String noteUrl;

	public String getNoteUrl() {
		return noteUrl;
	}

	public String getReceiverMail() {
		return receiverMail;
	}

	public void setNoteUrl(String noteUrl) {
		this.noteUrl = noteUrl;
	}

	public void setReceiverMail(String receiverMail) {
		this.receiverMail = receiverMail;
	}

	@Override
	public String toString() {
		// Null fields print as the text null.
		return "MailRequestVO [receiverMail=" + receiverMail + ", noteUrl=" + noteUrl + "]";
	}

}
