/*
 * Serializable wrapper grouping a type name with one LiveQuestionpptAndPicVo and two lists, one of
 * LiveQuestionPicUrlVo and one of LiveCoursewareDetailVO entries. Nothing links the fields to each
 * other; each is set and read on its own, and the lists are stored by reference.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class LiveResultPicOrPPtUrlVo  implements Serializable {

	/**
	 * Equal to the value in LiveQuestionpptAndPicVo; serialVersionUID is checked per class, so the
	 * two equal numbers do not conflict.
	 */
	private static final long serialVersionUID = 8943148122070054280L;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public LiveQuestionpptAndPicVo getLiveQuestionpptAndPicVo() {
		return liveQuestionpptAndPicVo;
	}

	public void setLiveQuestionpptAndPicVo(LiveQuestionpptAndPicVo liveQuestionpptAndPicVo) {
		this.liveQuestionpptAndPicVo = liveQuestionpptAndPicVo;
	}

	public List<LiveQuestionPicUrlVo> getLiveQuestionPicUrlList() {
		return liveQuestionPicUrlList;
	}

	public void setLiveQuestionPicUrlList(List<LiveQuestionPicUrlVo> liveQuestionPicUrlList) {
		this.liveQuestionPicUrlList = liveQuestionPicUrlList;
	}

	public List<LiveCoursewareDetailVO> getLiveCoursewareDetailVOList() {
		return liveCoursewareDetailVOList;
	}

	public void setLiveCoursewareDetailVOList(List<LiveCoursewareDetailVO> liveCoursewareDetailVOList) {
		this.liveCoursewareDetailVOList = liveCoursewareDetailVOList;
	}

	private String type_name;
	/**
	 * Serialized together with this object, so the nested LiveQuestionpptAndPicVo must itself be
	 * Serializable, which it is.
	 */
	private LiveQuestionpptAndPicVo liveQuestionpptAndPicVo;
	private List<LiveQuestionPicUrlVo> liveQuestionPicUrlList;
	private List<LiveCoursewareDetailVO> liveCoursewareDetailVOList;
}
