/*
 * Serializable bundle of one teacher's info with that teacher's list of praise levels; both are
 * plain references that stay null until their setters run.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class PraisePageVO implements Serializable{
	
	private TeacherVO teacherInfo;
	
	private List<PraiseLevelVO> praiseLevelList;

	public List<PraiseLevelVO> getPraiseLevelList() {
		return praiseLevelList;
	}

	public TeacherVO getTeacherInfo() {
		return teacherInfo;
	}

	public void setPraiseLevelList(List<PraiseLevelVO> praiseLevelList) {
		this.praiseLevelList = praiseLevelList;
	}

	public void setTeacherInfo(TeacherVO teacherInfo) {
		this.teacherInfo = teacherInfo;
	}
	
}
