package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Where a found song can be downloaded from. */
public class MusicPlayInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;

    public String getUrl() {
        return url;
    }
}
