/*
 * Describes one certification request for a user: the certifying institution, certification type,
 * status with a reject reason, apply, approve, confirm and update times, the approver's id, a
 * source URI and an annex. Every field is a public String mirrored by a getter and setter, and
 * nothing here parses the times or checks status changes. Because Serializable is declared without
 * a serialVersionUID, the JVM derives one from the class shape, so any field change alters it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class TeachCertificationVO implements Serializable {
	public String user_id;
	public String cert_inst_id;
	public String cert_type;
	public String status; // 认证状态
	public String remark;
	/**
	 * The four _dt fields are plain text with no shared format enforced here, so putting them in
	 * time order requires parsing by the caller.
	 */
	public String approve_dt;
	public String approve_id;
	public String confirm_dt;
	public String update_dt;
	public String apply_dt;
	public String source_uri;
	public String annex;
	public String reject_reason; // 拒绝原因
	/**
	 * Kept beside annex rather than replacing it; each has its own setter, so either can be null
	 * while the other holds a value.
	 */
	public String annex_new;

	public String getAnnex() {
		return annex;
	}

	public String getAnnex_new() {
		return annex_new;
	}

	public String getApply_dt() {
		return apply_dt;
	}

	public String getApprove_dt() {
		return approve_dt;
	}

	public String getApprove_id() {
		return approve_id;
	}

	public String getCert_inst_id() {
		return cert_inst_id;
	}

	public String getCert_type() {
		return cert_type;
	}

	public String getConfirm_dt() {
		return confirm_dt;
	}

	public String getReject_reason() {
		return reject_reason;
	}

	public String getRemark() {
		return remark;
	}

	public String getSource_uri() {
		return source_uri;
	}

	public String getStatus() {
		return status;
	}

	public String getUpdate_dt() {
		return update_dt;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAnnex(String annex) {
		this.annex = annex;
	}

	public void setAnnex_new(String annex_new) {
		this.annex_new = annex_new;
	}

	public void setApply_dt(String apply_dt) {
		this.apply_dt = apply_dt;
	}

	public void setApprove_dt(String approve_dt) {
		this.approve_dt = approve_dt;
	}

	public void setApprove_id(String approve_id) {
		this.approve_id = approve_id;
	}

	public void setCert_inst_id(String cert_inst_id) {
		this.cert_inst_id = cert_inst_id;
	}

	public void setCert_type(String cert_type) {
		this.cert_type = cert_type;
	}

	public void setConfirm_dt(String confirm_dt) {
		this.confirm_dt = confirm_dt;
	}

	public void setReject_reason(String reject_reason) {
		this.reject_reason = reject_reason;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSource_uri(String source_uri) {
		this.source_uri = source_uri;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUpdate_dt(String update_dt) {
		this.update_dt = update_dt;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
