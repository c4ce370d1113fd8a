/*
 * Serializable record tying a set of slide ids and picture ids to a live session, with a position
 * for each, a type, a status, a preview state, a creation time and a list of picture URL entries.
 * All numeric fields are boxed Integers, so any of them may be null. toString joins the fields
 * into one bracketed line.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LiveQuestionpptAndPicVo  implements Serializable {

	/**
	 * Fixed so serialized instances stay compatible when fields are added; changing it makes
	 * previously serialized objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8943148122070054280L;

	private Integer id;

	private Integer type;

	private Integer status;

	private Integer ppt_index;

	private Integer pic_index;

	/**
	 * ppt_ids and pic_ids each hold their ids in a single String; any splitting into individual
	 * ids happens outside this class.
	 */
	private String ppt_ids;

	private String pic_ids;

	private String o_id;

	/**
	 * Date is mutable and the getter returns the stored object itself, so changing the returned
	 * Date changes this record too.
	 */
	private Date create_time;

	private String remark;

	private Integer previewState;

	/**
	 * Stored by reference; setPicUrl keeps the caller's list, and getPicUrl hands the same list
	 * back.
	 */
	private List<LiveQuestionPicUrlVo> picUrl;


	/**
	 * Static accessor returning this class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public Date getCreate_time() {
		return create_time;
	}

	public Integer getId() {
		return id;
	}

	public String getO_id() {
		return o_id;
	}

	public List<LiveQuestionPicUrlVo> getPicUrl() {
		return picUrl;
	}

	public String getPic_ids() {
		return pic_ids;
	}

	public Integer getPic_index() {
		return pic_index;
	}

	public String getPpt_ids() {
		return ppt_ids;
	}

	public Integer getPpt_index() {
		return ppt_index;
	}

	public Integer getPreviewState() {
		return previewState;
	}

	public String getRemark() {
		return remark;
	}

	public Integer getStatus() {
		return status;
	}

	public Integer getType() {
		return type;
	}

	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setO_id(String o_id) {
		this.o_id = o_id;
	}

	public void setPicUrl(List<LiveQuestionPicUrlVo> picUrl) {
		this.picUrl = picUrl;
	}

	public void setPic_ids(String pic_ids) {
		this.pic_ids = pic_ids;
	}

	public void setPic_index(Integer pic_index) {
		this.pic_index = pic_index;
	}

	public void setPpt_ids(String ppt_ids) {
		this.ppt_ids = ppt_ids;
	}

	public void setPpt_index(Integer ppt_index) {
		this.ppt_index = ppt_index;
	}

	public void setPreviewState(Integer previewState) {
		this.previewState = previewState;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setType(Integer type) {
		this.type = type;
	}


	@Override
	public String toString() {
		// String concatenation prints null fields as the text null and calls toString on
		// create_time and on the picUrl list, which in turn prints each element.
		return "LiveQuestionpptAndPicVo [" +
				"id=" + id +
				", type=" + type +
				", status=" + status +
				", ppt_index=" + ppt_index +
				", pic_index=" + pic_index +
				", ppt_ids=" + ppt_ids +
				", pic_ids=" + pic_ids +
				", o_id=" + o_id +
				", create_time=" + create_time +
				", remark=" + remark +
				", picUrl=" + picUrl +
				"]";
	}
}
