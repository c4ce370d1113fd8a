/*
 * Serializable pair of a status string and an ids string, both public fields that the getters and
 * setters read and write directly.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class NoDisturbHourStatusVO implements Serializable{
	private static final long serialVersionUID = 4063810314922974396L;
	public String status;
	public String ids;
	public String getIds() {
		return ids;
	}
	public String getStatus() {
		return status;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
