package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A pay method switch from the start-up metadata. */
public class PayMethodVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
