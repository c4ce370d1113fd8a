/*
 * Serializable record of public fields with no accessors: id, title, remark, actionType, url and
 * three image strings. actionType is a primitive int, so it reads 0 when unset.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class AdVo implements Serializable {
	private static final long serialVersionUID = -5045561321324605055L;
	public String id;
	public String title;
	public String remark;
	public int actionType;
	public String url;
	public String image;
	public String thumbnail_img;
	public String image_new;
}
