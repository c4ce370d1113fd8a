/*
 * Describes one subject entry: its name, code, description, grade type, creator, creation time,
 * institution price and sort key, all kept as Strings. Nine fields are public and only sort is
 * private, so sort can be reached solely through getSort and setSort, while the rest can also be
 * read or written directly.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class SubjectTypeVO implements Serializable {
	private static final long serialVersionUID = 536534259881483396L;
	public String gradetype;
	public String id;
	public String subjectname;
	public String subjectcode;
	public String subjectdesc;
	public String remark;
	public String create_dt;
	public String create_user;
	/**
	 * A String, so no currency or decimal handling happens here; callers parse it.
	 */
	public String institutionprice;
	/**
	 * Also a String, so ordering by it compares text: "10" sorts before "9" unless a caller parses
	 * the values first.
	 */
	private String sort;

	public String getCreate_dt() {
		return create_dt;
	}

	public String getCreate_user() {
		return create_user;
	}

	public String getGradetype() {
		return gradetype;
	}

	public String getId() {
		return id;
	}

	public String getInstitutionprice() {
		return institutionprice;
	}

	public String getRemark() {
		return remark;
	}

	public String getSort() {
		return sort;
	}

	public String getSubjectcode() {
		return subjectcode;
	}

	public String getSubjectdesc() {
		return subjectdesc;
	}

	public String getSubjectname() {
		return subjectname;
	}

	public void setCreate_dt(String create_dt) {
		this.create_dt = create_dt;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public void setGradetype(String gradetype) {
		this.gradetype = gradetype;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInstitutionprice(String institutionprice) {
		this.institutionprice = institutionprice;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setSubjectcode(String subjectcode) {
		this.subjectcode = subjectcode;
	}

	public void setSubjectdesc(String subjectdesc) {
		this.subjectdesc = subjectdesc;
	}

	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}
}
