/*
 * Gson-mapped video description: ids, duration, start and end videos, pictures, sections and play
 * info. @SerializedName maps the snake_case JSON keys, and guid and duration match by their own
 * names.
 */
package com.baijiahulian.player.bean;

import com.google.gson.annotations.SerializedName;

public class VideoItem {

    @SerializedName("video_id")
    public long videoId;
    public String guid;
    public long duration;
    @SerializedName("end_video")
    public String endVideo;
    @SerializedName("init_pic")
    public String initPicture;
    @SerializedName("logo_url")
    public String logoUrl;
    @SerializedName("start_video")
    public String startVideo;
    @SerializedName("video_info")
    public SectionItem videoInfo;
    @SerializedName("section_list")
    public SectionItem[] sectionList;
    @SerializedName("play_info")
    public PlayInfo playInfo;

    public static class PlayInfo {
        public PlayItem low;
        public PlayItem high;

        /**
         * With no annotation, this field is filled from a JSON key spelled exactly "superHD".
         */
        public PlayItem superHD;
    }
}
