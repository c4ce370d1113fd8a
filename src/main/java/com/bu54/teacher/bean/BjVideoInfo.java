/*
 * Pairs a video type from VideoInfo with a text description and an integer definition level; it is
 * a plain holder with no logic.
 */
package com.bu54.teacher.bean;

import com.bu54.teacher.liveplayer.util.VideoInfo;

public class BjVideoInfo {
	private VideoInfo.VideoType type;
	/*视频描述*/
	private String description;
	/*视频清晰度*/
	private int videoDefinition;
	public String getDescription() {
		return description;
	}
	public VideoInfo.VideoType getType() {
		return type;
	}
	public int getVideoDefinition() {
		return videoDefinition;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setType(VideoInfo.VideoType type) {
		this.type = type;
	}
	public void setVideoDefinition(int videoDefinition) {
		this.videoDefinition = videoDefinition;
	}
}
