/*
 * Serializable record of one image: its id, its full path and its thumbnail path.
 */
package com.bu54.teacher.bean;

import java.io.Serializable;

/**
 * 描述:图片Item
 */
public class PictureItem implements Serializable {

	public String imageId;       // 图片ID
	public String imagePath;     // 图片路径
	public String thumbnailPath; // 缩略图路径

}
