package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** What a live room shares: title, text, picture and link. */
public class LiveShareVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private String imgUrl;
    private String linkUrl;
    private String roomId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
