/*
 * Holds the signed-in user's session data: the token, user id, signature strings, bucket name,
 * teacher details and chat credentials. The TeacherInfoVO constructor copies only the values that
 * are present, so absent ones stay null or 0. The chat getters return an empty string rather than
 * null.
 */
package com.bu54.teacher.bean;

import android.text.TextUtils;

import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherInfoVO;

import java.io.Serializable;

public class Account implements Serializable{
	private String tls_sign;
	private String file_sign;
	private String buketname;
	private TeacherDetail teacherDetail;
	private String token;
	private long userId;
    private String ChatPassword;
    private String ChatUsername;
	/**
	 * Role codes kept as strings; nothing in this class reads them.
	 */
	public final static String ROLE_STUDENT ="1"; 
	public final static String ROLE_TEACHER ="2"; 
	public Account(){}
	/**
	 * A null teacherInfoVO throws NullPointerException. The object-valued fields are skipped only
	 * when null, while the string fields checked with TextUtils.isEmpty are also skipped when
	 * empty, so an empty token leaves token null but an empty tls_sign is copied.
	 */
	public Account(TeacherInfoVO teacherInfoVO){
		if(teacherInfoVO.getTls_sign() != null) {
			this.setTls_sign(teacherInfoVO.getTls_sign());
		}
		if(teacherInfoVO.getFile_sign() != null) {
			this.setFile_sign(teacherInfoVO.getFile_sign());
		}
		if(teacherInfoVO.getBuketname() != null) {
			this.setBuketname(teacherInfoVO.getBuketname());
		}
		if(teacherInfoVO.getTeacherDetail() != null) {
			this.setTeacherDetail(teacherInfoVO.getTeacherDetail());
		}
		if (!TextUtils.isEmpty(teacherInfoVO.getToken())) {
			this.setToken(teacherInfoVO.getToken());
		}
		if (!TextUtils.isEmpty(teacherInfoVO.getUser_id())) {
			// Long.valueOf throws NumberFormatException for a non-numeric user_id such as "12a";
			// when user_id is empty, userId stays 0.
			this.setUserId(Long.valueOf(teacherInfoVO.getUser_id()));
		}
		if(!TextUtils.isEmpty(teacherInfoVO.getChatUsername())){
			this.setChatUsername(teacherInfoVO.getChatUsername());
		}
		if(!TextUtils.isEmpty(teacherInfoVO.getChatPassword())){
			this.setChatPassword(teacherInfoVO.getChatPassword());
		}
	}
	public String getBuketname() {
		return buketname;
	}

	public String getChatUsername() {
		// Null is mapped to "" so callers can use the name without a null check;
		// setChatUsername(null) still stores null.
		if(ChatUsername == null){
			return "";
		}
		return ChatUsername;
	}

	public String getChatPassword() {
		if(ChatPassword == null){
			return "";
		}
		return ChatPassword;
	}

	public void setChatPassword(String chatPassword) {
		ChatPassword = chatPassword;
	}

	public String getFile_sign() {
		return file_sign;
	}
	public TeacherDetail getTeacherDetail() {
		return teacherDetail;
	}
	public String getTls_sign() {
		return tls_sign;
	}
	public String getToken() {
		return token;
	}
	public long getUserId() {
		return userId;
	}
	public void setBuketname(String buketname) {
		this.buketname = buketname;
	}

	public void setChatUsername(String chatUsername) {
		ChatUsername = chatUsername;
	}

	public void setFile_sign(String file_sign) {
		this.file_sign = file_sign;
	}
	public void setTeacherDetail(TeacherDetail teacherDetail) {
		this.teacherDetail = teacherDetail;
	}
	public void setTls_sign(String tls_sign) {
		this.tls_sign = tls_sign;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
}
