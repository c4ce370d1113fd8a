/* Stand-in for the VOD play-info reply: plain data, code/msg envelope around the video item. */
package com.baijiahulian.player.bean;

public class VideoData {
    public int code;
    public String msg;
    public VideoItem data;
}
