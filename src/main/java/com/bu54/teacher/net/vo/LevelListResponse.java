/*
 * Serializable bean for one level entry: an id, level_code, level_name and remark, plus who
 * created and last updated it and when. The two timestamps are java.util.Date objects that are
 * stored and returned by reference. Changing a Date obtained from a getter, or one passed to a
 * setter, therefore changes the value held here.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class LevelListResponse implements Serializable {
	private static final long serialVersionUID = 8513661332131333942L;
	private String id;
	private String level_code;
	private String level_name;
	private String remark;
	private String create_user_id;
	/**
	 * Unlike the string fields, create_dt and update_dt are Date objects. Both stay null until
	 * their setters are called.
	 */
	private Date create_dt;
	private String update_user_id;
	private Date update_dt;

	public Date getCreate_dt() {
		return create_dt;
	}

	public String getCreate_user_id() {
		return create_user_id;
	}

	public String getId() {
		return id;
	}

	public String getLevel_code() {
		return level_code;
	}

	public String getLevel_name() {
		return level_name;
	}

	public String getRemark() {
		return remark;
	}

	public Date getUpdate_dt() {
		return update_dt;
	}

	public String getUpdate_user_id() {
		return update_user_id;
	}

	public void setCreate_dt(Date create_dt) {
		this.create_dt = create_dt;
	}

	public void setCreate_user_id(String create_user_id) {
		this.create_user_id = create_user_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLevel_code(String level_code) {
		this.level_code = level_code;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUpdate_dt(Date update_dt) {
		this.update_dt = update_dt;
	}

	public void setUpdate_user_id(String update_user_id) {
		this.update_user_id = update_user_id;
	}

}
