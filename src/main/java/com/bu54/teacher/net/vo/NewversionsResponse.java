package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Update check answer: exist "1" means a newer version is at url. */
public class NewversionsResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String exist;
    private String version;
    private String url;
    private String content;

    public String getExist() {
        return exist;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
