/*
 * Carries the share data of a live room as five strings. There are only getters and no setters or
 * constructor arguments, so each field stays null unless something outside these methods fills it.
 */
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

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getRoomId() {
        return roomId;
    }
}
