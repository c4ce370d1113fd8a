/*
 * Serializable container for one bundle of lookup data: thirteen typed lists, one
 * TeacherFeeRangeVO and two strings. Each field has a plain getter and a setter that stores the
 * given reference. Five public Integer constants sit alongside them.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class AppStartingResponseVO implements Serializable {
	
	/**
	 * These constants are boxed Integers, so compare them by value with equals or by unboxing.
	 * Using == between two Integer objects tests identity and only works reliably within the small
	 * cached range, which these values are outside.
	 */
	public static final Integer PRESENT_SWITCH_P_CODE = 1017;
	public static final Integer SQUARE_STOP_TIME = 1018;
	public static final Integer XUEDOU_SWITCH_PCODE = 1019;
	public static final Integer STU_MIN_TX = 1021;
	public static final Integer TEACH_MIN_TX = 1022;
	
    private List<ItemVO> list_itemVo;
    
    private List<LevelListResponse> list_level;
    
    private List<GradeVO> list_grade;
    
    /**
     * list_goodat and list_good_all_channel hold the same element type but are set separately, so
     * filling one leaves the other unchanged.
     */
    private List<GoodVO> list_goodat;
    
    private List<GoodVO> list_good_all_channel;
    
    private List<SubjectTypeVO> list_subjecttype;
    
    private List<PayMethodVO> list_pay;
    
    private List<AreaResponse> list_area;
    
    private List<TeachModelListResponse> list_teachmodel;
    
    private List<CertTypeVO> list_certtype;
    
    private List<LivePresentVO> list_present;
    
    private List<TeacherTagVO> list_teachertag;
    
    /**
     * The only field that is neither a list nor a string; it is null until setTeacherfeerange is
     * called.
     */
    private TeacherFeeRangeVO teacherfeerange;
    
    private List<FamousTeacherTagSVO> list_famousteachertag;
    
    private String underCon;
    
    /**温馨提示语*/
    private String warm_Field_Cue;

	/**
	 * Getters return the stored list itself, or null if it was never set. Callers should check for
	 * null before iterating, and any change they make to the returned list is seen by this object.
	 */
	public List<AreaResponse> getList_area() {
		return list_area;
	}

	public List<CertTypeVO> getList_certtype() {
		return list_certtype;
	}

	public List<FamousTeacherTagSVO> getList_famousteachertag() {
		return list_famousteachertag;
	}

	public List<GoodVO> getList_good_all_channel() {
		return list_good_all_channel;
	}

	public List<GoodVO> getList_goodat() {
		return list_goodat;
	}

	public List<GradeVO> getList_grade() {
		return list_grade;
	}

	public List<ItemVO> getList_itemVo() {
		return list_itemVo;
	}

	public List<LevelListResponse> getList_level() {
		return list_level;
	}

	public List<PayMethodVO> getList_pay() {
		return list_pay;
	}

	public List<LivePresentVO> getList_present() {
		return list_present;
	}

	public List<SubjectTypeVO> getList_subjecttype() {
		return list_subjecttype;
	}

	public List<TeacherTagVO> getList_teachertag() {
		return list_teachertag;
	}

	public List<TeachModelListResponse> getList_teachmodel() {
		return list_teachmodel;
	}

	public TeacherFeeRangeVO getTeacherfeerange() {
		return teacherfeerange;
	}

	public String getUnderCon() {
		return underCon;
	}

	public String getWarm_Field_Cue() {
		return warm_Field_Cue;
	}

	/**
	 * Setters keep the caller's list reference rather than a copy, so changing that list after
	 * setting it also changes this object.
	 */
	public void setList_area(List<AreaResponse> list_area) {
		this.list_area = list_area;
	}
	
	public void setList_certtype(List<CertTypeVO> list_certtype) {
		this.list_certtype = list_certtype;
	}
	
	public void setList_famousteachertag(List<FamousTeacherTagSVO> list_famousteachertag) {
		this.list_famousteachertag = list_famousteachertag;
	}

	public void setList_good_all_channel(List<GoodVO> list_good_all_channel) {
		this.list_good_all_channel = list_good_all_channel;
	}
	
	public void setList_goodat(List<GoodVO> list_goodat) {
		this.list_goodat = list_goodat;
	}
	public void setList_grade(List<GradeVO> list_grade) {
		this.list_grade = list_grade;
	}

	public void setList_itemVo(List<ItemVO> list_itemVo) {
		this.list_itemVo = list_itemVo;
	}

	public void setList_level(List<LevelListResponse> list_level) {
		this.list_level = list_level;
	}

	public void setList_pay(List<PayMethodVO> list_pay) {
		this.list_pay = list_pay;
	}

	public void setList_present(List<LivePresentVO> list_present) {
		this.list_present = list_present;
	}

	public void setList_subjecttype(List<SubjectTypeVO> list_subjecttype) {
		this.list_subjecttype = list_subjecttype;
	}

	public void setList_teachertag(List<TeacherTagVO> list_teachertag) {
		this.list_teachertag = list_teachertag;
	}
	
	public void setList_teachmodel(List<TeachModelListResponse> list_teachmodel) {
		this.list_teachmodel = list_teachmodel;
	}

	public void setTeacherfeerange(TeacherFeeRangeVO teacherfeerange) {
		this.teacherfeerange = teacherfeerange;
	}

	public void setUnderCon(String underCon) {
		this.underCon = underCon;
	}

	public void setWarm_Field_Cue(String warm_Field_Cue) {
		this.warm_Field_Cue = warm_Field_Cue;
	}
}
