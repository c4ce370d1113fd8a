/*
 * Serializable holder for one reward record: ids, names, mobile numbers, area and service type,
 * reward total, time, status and description, and an avatar. Every value is a String, and most
 * fields are public, so code can read or write them directly as well as through the accessors;
 * among the instance fields only avatar_new and order_id are private.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * 发现的视图
 */
public class ExceptionalVO implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4209306629801510184L;
	public String id;
	public String reward_name;
	public String type;
	public String area_code;
	/**
	 * A String, so the total is kept exactly as received and must be parsed before any arithmetic;
	 * a null or non-numeric value is stored without complaint.
	 */
	public String reward_total;
	public String rewardor_id;
	public String teacher_name;
	public String service_type;
	/**
	 * Also a String with no enforced format, so comparing two times as text orders them correctly
	 * only if both use the same fixed-width format.
	 */
	public String reward_time;
	/**
	 * Private, unlike most fields around it, so it can only be changed through setAvatar_new.
	 */
	private String avatar_new;
	public String teacher_d;
	private String order_id;
	public String teacher_mobile;
	public String reward_mobile;
	public String reward_desc;
	public String reward_status;
	public String record_id;
	
	public String getArea_code() {
		return area_code;
	}
	public String getAvatar_new() {
		return avatar_new;
	}
	public String getId() {
		return id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getRecord_id() {
		return record_id;
	}
	public String getReward_desc() {
		return reward_desc;
	}
	public String getReward_mobile() {
		return reward_mobile;
	}
	public String getReward_name() {
		return reward_name;
	}
	public String getReward_status() {
		return reward_status;
	}
	public String getReward_time() {
		return this.reward_time;
	}
	public String getReward_total() {
		return reward_total;
	}
	public String getRewardor_id() {
		return rewardor_id;
	}
	public String getService_type() {
		return service_type;
	}
	public String getTeacher_d() {
		return teacher_d;
	}
	public String getTeacher_mobile() {
		return teacher_mobile;
	}
	public String getTeacher_name() {
		return teacher_name;
	}
	public String getType() {
		return type;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
	public void setAvatar_new(String avatar_new) {
		this.avatar_new = avatar_new;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}
	public void setReward_desc(String reward_desc) {
		this.reward_desc = reward_desc;
	}
	public void setReward_mobile(String reward_mobile) {
		this.reward_mobile = reward_mobile;
	}
	public void setReward_name(String reward_name) {
		this.reward_name = reward_name;
	}
	public void setReward_status(String reward_status) {
		this.reward_status = reward_status;
	}
	public void setReward_time(String reward_time) {
		this.reward_time = reward_time;
	}
	public void setReward_total(String reward_total) {
		this.reward_total = reward_total;
	}
	public void setRewardor_id(String rewardor_id) {
		this.rewardor_id = rewardor_id;
	}
	public void setService_type(String service_type) {
		this.service_type = service_type;
	}
	public void setTeacher_d(String teacher_d) {
		this.teacher_d = teacher_d;
	}
	public void setTeacher_mobile(String teacher_mobile) {
		this.teacher_mobile = teacher_mobile;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	public void setType(String type) {
		this.type = type;
	}
}
