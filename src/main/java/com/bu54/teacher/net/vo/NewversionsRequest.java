package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Asks whether a newer app version exists than the given one. */
public class NewversionsRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    private String version;
    private String type;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(String type) {
        this.type = type;
    }
}
