/*
 * Holds the option lists for four choosers, each a list of SearchItemVO, plus one tips string.
 * Unlike most records in this package it does not implement Serializable.
 */
package com.bu54.teacher.net.vo;

import java.util.List;

public class ComboboxDataVO {

	/**
	 * Each list is stored and returned as the same object that was set, with no copy. A list stays
	 * null until its setter is called.
	 */
	private List<SearchItemVO> topicSubjectList;
	
	private List<SearchItemVO> topicGradeList;
	
	private List<SearchItemVO>	waitingDurationList;
	
	private List<SearchItemVO>	liveLengthList;
	
	/**
	 * A free-text tip stored exactly as given.
	 */
	private String online_tips;
	

	public List<SearchItemVO> getLiveLengthList() {
		return liveLengthList;
	}

	public String getOnline_tips() {
		return online_tips;
	}

	public List<SearchItemVO> getTopicGradeList() {
		return topicGradeList;
	}


	public List<SearchItemVO> getTopicSubjectList() {
		return topicSubjectList;
	}

	public List<SearchItemVO> getWaitingDurationList() {
		return waitingDurationList;
	}

	public void setLiveLengthList(List<SearchItemVO> liveLengthList) {
		this.liveLengthList = liveLengthList;
	}

	public void setOnline_tips(String online_tips) {
		this.online_tips = online_tips;
	}



	public void setTopicGradeList(List<SearchItemVO> topicGradeList) {
		this.topicGradeList = topicGradeList;
	}

	public void setTopicSubjectList(List<SearchItemVO> topicSubjectList) {
		this.topicSubjectList = topicSubjectList;
	}

	public void setWaitingDurationList(List<SearchItemVO> waitingDurationList) {
		this.waitingDurationList = waitingDurationList;
	}
}
