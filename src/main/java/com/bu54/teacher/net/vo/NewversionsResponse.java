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

    public void setExist(String exist) {
        this.exist = exist;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
