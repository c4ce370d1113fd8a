/*
 * Serializable price range for an area, level, subject and grade, exposed both as public fields
 * and through getters and setters that read and write those same fields.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class PriceSpaceVO implements Serializable {

	public String area_id; //='市ID'
	public String level_id; // = '学员等级ID'
	/**
	 * Boxed bounds that may be null; the setters store each bound on its own, with no cross-check
	 * between min_value and max_value.
	 */
	public Integer min_value; // = '最小金额'
	public Integer max_value; // = '最大金额'
	public String subject_code; // = '科目代号'
	public String grade_id; // = '年级ID'

	public String getArea_id() {
		return this.area_id;
	}

	public String getGrade_id() {
		return this.grade_id;
	}

	public String getLevel_id() {
		return this.level_id;
	}

	public Integer getMax_value() {
		return this.max_value;
	}

	public Integer getMin_value() {
		return this.min_value;
	}

	public String getSubject_code() {
		return this.subject_code;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public void setLevel_id(String level_id) {
		this.level_id = level_id;
	}

	public void setMax_value(Integer max_value) {
		this.max_value = max_value;
	}

	public void setMin_value(Integer min_value) {
		this.min_value = min_value;
	}

	public void setSubject_code(String subject_code) {
		this.subject_code = subject_code;
	}

}
