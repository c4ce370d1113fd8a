/*
 * Records a follow relation between two users, createUserId and userId, with a status string; all
 * three fields are public and also have accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class UserFollowVO implements Serializable {
	private static final long serialVersionUID = -298916287730551391L;
	public String createUserId;
	public String status;
	public String userId;

	public String getCreateUserId() {
		return createUserId;
	}

	public String getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
