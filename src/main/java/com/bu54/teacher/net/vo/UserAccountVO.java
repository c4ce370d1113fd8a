/*
 * Describes a user account: identity, contact, push-registration and profile fields, with two int
 * counters. Most fields are public and also have getters and setters, so values may be written
 * either way, and the class enforces nothing between them. The int fields start at 0 and the
 * strings at null until they are set.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * Serializable with a fixed ID; every non-transient field, public or private, is written when an
 * instance is serialized.
 */
public class UserAccountVO implements Serializable {
	private static final long serialVersionUID = -2180338888139146541L;
	/**
	 * achievenum and idcardnum are private ints, so unlike the public strings they are reached
	 * only through their accessors, and they read 0 when never set.
	 */
	private int achievenum;
	public String avatar;
	private int idcardnum;
	public String invite_code;
	public String nickname;
	public String pri_mobile;
	public String pushchannelid;
	public String pushtag;
	public String pushuserid;
	public String remark;
	public String status;
	/**
	 * tag is private while pushtag beside it is public; each has its own getter and setter, and
	 * the two are not linked.
	 */
	private String tag;
	public String user_account;
	public String user_id;
	public String role;
	public String c_name;
	/**
	 * id_card_no and id_type are plain strings kept together; no format check is made on either.
	 */
	public String id_card_no;

	public String id_type;

	public String birthdate;

	/**
	 * The class declares no getter or setter for avatar_new, so it is read and written only
	 * through this public field, unlike avatar, which also has accessors.
	 */
	public String avatar_new;

	public String gender;

	public int getAchievenum() {
		return achievenum;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public String getC_name() {
		return c_name;
	}

	public String getGender() {
		return gender;
	}

	public String getId_card_no() {
		return id_card_no;
	}

	public String getId_type() {
		return id_type;
	}

	public int getIdcardnum() {
		return idcardnum;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPri_mobile() {
		return pri_mobile;
	}

	public String getPushchannelid() {
		return pushchannelid;
	}

	public String getPushtag() {
		return pushtag;
	}

	public String getPushuserid() {
		return pushuserid;
	}

	public String getRemark() {
		return remark;
	}

	public String getRole() {
		return role;
	}

	public String getStatus() {
		return status;
	}

	public String getTag() {
		return tag;
	}

	public String getUser_account() {
		return user_account;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAchievenum(int achievenum) {
		this.achievenum = achievenum;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setId_card_no(String id_card_no) {
		this.id_card_no = id_card_no;
	}

	public void setId_type(String id_type) {
		this.id_type = id_type;
	}

	public void setIdcardnum(int idcardnum) {
		this.idcardnum = idcardnum;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPri_mobile(String pri_mobile) {
		this.pri_mobile = pri_mobile;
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

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
