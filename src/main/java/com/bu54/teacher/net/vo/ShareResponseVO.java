/*
 * Holds share content returned to the client: an avatar, body text, title, URL, button text and
 * extra share info, all strings stored and returned unchanged.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class ShareResponseVO implements Serializable {
    private static final long serialVersionUID = 8177801615722413087L;
    /**
     * Spelled avater here and in its accessors; renaming them changes the bean property name.
     */
    private String avater;
    private String content;
    private String share_title;
    private String share_url;
    private String button;
    /**
     * Unlike the other fields this one is public, so it can be set without setShare_info.
     */
    public String share_info;
    
    
    public String getAvater() {
        return avater;
    }
    public String getButton() {
        return button;
    }
    public String getContent() {
        return content;
    }
    public String getShare_info() {
        return share_info;
    }
    public String getShare_title() {
        return share_title;
    }
    public String getShare_url() {
        return share_url;
    }
    public void setAvater(String avater) {
        this.avater = avater;
    }
    public void setButton(String button) {
        this.button = button;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setShare_info(String share_info) {
        this.share_info = share_info;
    }
    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
    
}
