/*
 * Groups picture items under a bucket name; count starts at 0 and this class does not keep it in
 * step with imageList.
 */
package com.bu54.teacher.bean;

import java.util.List;

public class PictureBucket {
	public int count = 0;
	public String bucketName;
	public List<PictureItem> imageList;
}
