/*
 * Serializable holder for four strings: code, type, style and area_id. They are public fields and
 * also have getters and setters that read and write them directly, so the fields can be changed
 * without the setters.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class AdImgVO implements Serializable {
	private static final long serialVersionUID = -6787188627653310326L;
	public String code;
	public String type;
	public String style;
	public String area_id;

	public String getArea_id() {
		return area_id;
	}

	public String getCode() {
		return code;
	}

	public String getStyle() {
		return style;
	}

	public String getType() {
		return type;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setType(String type) {
		this.type = type;
	}
}
