/*
 * Records the link between a logged-in account, a device, and a push channel id, push user id and
 * push tag, plus a remark code and creation and update times. The fields are public as well as
 * having accessors, so code can skip the setters. Both routes read and write the same values.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * 百度推送关系对象
 * 
 */
public class BaiduPushRelationVO implements Serializable {

	/**
	 * A fixed serial version keeps serialized copies readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 4739276325332612403L;

	/**
	 * 主键
	 */
	public String id;
	/**
	 * 登陆用户
	 */
	public String user_account;
	/**
	 * 推送通道id
	 */
	public String pushchannelid;
	/**
	 * 推送用户id
	 */
	public String pushuserid;
	/**
	 * 登陆设备
	 */
	public String device_id;
	/**
	 * 推送标签
	 */
	public String pushtag;
	/**
	 * 备注:0操作失败 null无动作描述 1某老师关联新用户 2增加用户标签 3移除用户标签 4 全部推送失败 5 按标签推送失败（无对应的标签） 6 推送创建时间
	 */
	public String remark;
	/**
	 * 创建时间 （生成后不可更改）
	 */
	public String create_dt;
	/**
	 * 上次修改时间
	 */
	public String update_dt;

	/**
	 * The timestamps are plain strings, and no parsing or format check happens here.
	 */
	public String getCreate_dt() {
		return create_dt;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getId() {
		return id;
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

	/**
	 * Returns the remark code as text, so compare it with equals against the documented values.
	 */
	public String getRemark() {
		return remark;
	}

	public String getUpdate_dt() {
		return update_dt;
	}

	public String getUser_account() {
		return user_account;
	}

	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setId(String id) {
		this.id = id;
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

	public void setUpdate_dt(String update_dt) {
		this.update_dt = update_dt;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

}
