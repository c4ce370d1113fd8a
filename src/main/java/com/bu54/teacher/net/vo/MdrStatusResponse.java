package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Result of a pay-password check; status "0" means the password was right. */
public class MdrStatusResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;

    public String getStatus() {
        return status;
    }
}
