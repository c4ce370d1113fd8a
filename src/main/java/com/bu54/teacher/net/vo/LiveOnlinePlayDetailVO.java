/*
 * Describes one playable variant of a recording: its URL, bitrate, frame size and a definition
 * code. getDes and getVideoType read the same code through parallel if-chains, one giving a
 * display label and the other the stream format, so a new code must be added to both to keep them
 * consistent.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.liveplayer.util.VideoInfo.VideoType;

import java.io.Serializable;

public class LiveOnlinePlayDetailVO implements Serializable {

    private static final long serialVersionUID = 8943148122070054280L;
    private String definition; // 清晰度0，1-原始，10-流畅，20-标清，30-高清
    private String url; // 播放地址
    private String vbitrate; // 码率
    private String vheight; // 视频高
    private String vwidth; // 视频宽

    public String getDefinition() {
        return definition;
    }

    /**
     * Each test calls equals on the literal, so a null definition does not throw and falls through
     * to the default; e.g. "10" gives "流畅", while "40" or null gives "标清".
     */
    public String getDes() {
        if ("0".equals(definition)) {
            return "原始";
        }
        if ("1".equals(definition)) {
            return "原始";
        }

        if ("10".equals(definition)) {
            return "流畅";
        }
        if ("20".equals(definition)) {
            return "标清";
        }

        if ("30".equals(definition)) {
            return "高清";
        }
        if ("210".equals(definition)) {
            return "手机";
        }
        // "220" shares the label of "20", yet getVideoType treats it as HLS, so the label alone
        // does not reveal the format.
        if ("220".equals(definition)) {
            return "标清";
        }
        if ("230".equals(definition)) {
            return "高清";
        }

        return "标清";
    }

    public String getUrl() {
        return url;
    }

    public String getVbitrate() {
        return vbitrate;
    }

    public String getVheight() {
        return vheight;
    }

    /**
     * Only "220" and "230" yield HLS; every other code, including null or unknown ones, yields
     * MP4, e.g. "210" gives MP4.
     */
    public VideoType getVideoType() {
        if ("0".equals(definition)) {
            return VideoType.MP4;
        }
        if ("1".equals(definition)) {
            return VideoType.MP4;
        }

        if ("10".equals(definition)) {
            return VideoType.MP4;
        }
        if ("20".equals(definition)) {
            return VideoType.MP4;
        }

        if ("30".equals(definition)) {
            return VideoType.MP4;
        }
        if ("210".equals(definition)) {
            return VideoType.MP4;
        }
        if ("220".equals(definition)) {
            return VideoType.HLS;
        }
        if ("230".equals(definition)) {
            return VideoType.HLS;
        }

        return VideoType.MP4;
    }

    public String getVwidth() {
        return vwidth;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVbitrate(String vbitrate) {
        this.vbitrate = vbitrate;
    }

    public void setVheight(String vheight) {
        this.vheight = vheight;
    }

    public void setVwidth(String vwidth) {
        this.vwidth = vwidth;
    }

}
