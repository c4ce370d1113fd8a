/*
 * Plain holder for a subject type record: an id, code, name, description, grade type, institution
 * price, remark and sort value, each with an unchecked getter and setter.
 */
package com.bu54.teacher.db;

public class MetaSubject_type {
	private int id;
	private String subjectcode;
	private String subjectname;
	private String subjectdesc;
	private String gradetype;
	/**
	 * Kept as a String rather than a number, so any parsing is left to callers.
	 */
	private String institutionprice;
	private String remark;
	/**
	 * A plain int with no ordering logic here; it is 0 until set.
	 */
	private int sort;

	public String getGradetype() {
		return gradetype;
	}

	public int getId() {
		return id;
	}

	public String getInstitutionprice() {
		return institutionprice;
	}

	public String getRemark() {
		return remark;
	}

	public int getSort() {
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

	public void setGradetype(String gradetype) {
		this.gradetype = gradetype;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInstitutionprice(String institutionprice) {
		this.institutionprice = institutionprice;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSort(int sort) {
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
