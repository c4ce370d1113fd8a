/*
 * Serializable holder for three strings, ids, status and replation, with plain accessors; ids and
 * status are package-private. No serialVersionUID is declared, so Java derives one from the class
 * shape.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class ParamsVO implements Serializable{

	String ids;
	
	String status;

    private String replation;
	
	public String getIds() {
		return ids;
	}
	public String getReplation() {
		return replation;
	}
	public String getStatus() {
		return status;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setReplation(String replation) {
		this.replation = replation;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
