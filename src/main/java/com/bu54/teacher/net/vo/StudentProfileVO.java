/*
 * Carries one student's account and profile data as plain String fields covering identity, login,
 * push channel, location, schooling and contact values. Every field is public and also has a
 * bean-style getter and setter, so callers and bean-based mappers can read and write the same
 * state either way. No method validates, converts or derives anything: each accessor only passes a
 * reference in or out, and unset fields stay null. The fixed serialVersionUID lets instances be
 * written out and read back as long as the field layout stays compatible.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class StudentProfileVO implements Serializable {
	/**
	 * Pinned so that serialized instances stay readable after unrelated edits; renaming, removing
	 * or retyping a field still changes what older streams contain.
	 */
	private static final long serialVersionUID = -1904486827256199842L;

	public String id;
	/**
	 * Held as raw text, and no date parsing happens in this class, so the format is whatever the
	 * sender supplied.
	 */
	public String dateTime;
	public String user_id;
	public String nickname;
	public String gender;
	public String avatar; // 图像URL
	public String pri_mobile;
	public String user_account;
	public String pwd;
	public String device_id;
	public String role;
	public String c_name;
	public String remark;
	public String status;
	public String stu_alias;
	public String msg;
	public String msgType;
	/**
	 * The three push fields are independent strings; nothing here keeps them consistent with each
	 * other or with device_id.
	 */
	public String pushchannelid;
	public String pushuserid;
	public String pushtag;
	public String area;
	public String city;
	public String province;
	/**
	 * Kept as text rather than a number, so callers must parse it before any arithmetic or
	 * ordering.
	 */
	public String rating;
	public String id_card_no;
	public String id_type;
	public String birthdate;
	public String current_grade;
	public String purpose_class;
	public String contact_tel;
	public String geo_hash; // 经纬度HASH
	/**
	 * Capitalised, unlike the other fields, yet its accessors getInvite_code and setInvite_code
	 * still map to it. A mapper matching by field name sees Invite_code, while one matching by
	 * accessor sees invite_code.
	 */
	public String Invite_code; // 邀请码

	/**
	 * Held alongside avatar rather than replacing it; each has its own setter, so the two can
	 * differ or one can be null.
	 */
	public String avatar_new; // 新的图像URL

	/**
	 * Static, so it can be read without an instance; it only exposes the constant above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getArea() {
		return area;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatar_new() {
		return avatar_new;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public String getC_name() {
		return c_name;
	}

	public String getCity() {
		return city;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public String getCurrent_grade() {
		return current_grade;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getGender() {
		return gender;
	}

	public String getGeo_hash() {
		return geo_hash;
	}

	public String getId() {
		return id;
	}

	public String getId_card_no() {
		return id_card_no;
	}

	public String getId_type() {
		return id_type;
	}

	public String getInvite_code() {
		return Invite_code;
	}

	public String getMsg() {
		return msg;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPri_mobile() {
		return pri_mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getPurpose_class() {
		return purpose_class;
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

	public String getPwd() {
		return pwd;
	}

	public String getRating() {
		return rating;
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

	public String getStu_alias() {
		return stu_alias;
	}

	public String getUser_account() {
		return user_account;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatar_new(String avatar_new) {
		this.avatar_new = avatar_new;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public void setC_name(String c_name) {
		this.c_name = c_name;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}

	public void setCurrent_grade(String current_grade) {
		this.current_grade = current_grade;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGeo_hash(String geo_hash) {
		this.geo_hash = geo_hash;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setId_card_no(String id_card_no) {
		this.id_card_no = id_card_no;
	}

	public void setId_type(String id_type) {
		this.id_type = id_type;
	}

	/**
	 * Needs no this. prefix because the parameter invite_code differs in case from the field
	 * Invite_code, so the bare name resolves to the field.
	 */
	public void setInvite_code(String invite_code) {
		Invite_code = invite_code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPri_mobile(String pri_mobile) {
		this.pri_mobile = pri_mobile;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setPurpose_class(String purpose_class) {
		this.purpose_class = purpose_class;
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

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setRating(String rating) {
		this.rating = rating;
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

	public void setStu_alias(String stu_alias) {
		this.stu_alias = stu_alias;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
