/*
 * Wraps one playback file with its ids, cover image, status and duration as strings, plus a
 * playSet list of LiveOnlinePlayDetailVO variants from which a caller picks a definition and
 * stream type.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class LiveOnlinePlayVO implements Serializable {

    private static final long serialVersionUID = 8943148122070054280L;
    private String play_id;
    private String play_img;
    private String record_id;
    private String status;
    /**
     * Duration is text; callers must parse it themselves.
     */
    private String play_duration;
    /**
     * Null until setPlaySet is called; the getter returns the stored list itself, so changes made
     * through it show up in this object.
     */
    private List<LiveOnlinePlayDetailVO> playSet;

    public List<LiveOnlinePlayDetailVO> getPlaySet() {
        return playSet;
    }

    public String getPlay_duration() {
        return play_duration;
    }

    public String getPlay_id() {
        return play_id;
    }

    public String getPlay_img() {
        return play_img;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getStatus() {
        return status;
    }

    public void setPlaySet(List<LiveOnlinePlayDetailVO> playSet) {
        this.playSet = playSet;
    }

    public void setPlay_duration(String play_duration) {
        this.play_duration = play_duration;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }

    public void setPlay_img(String play_img) {
        this.play_img = play_img;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
