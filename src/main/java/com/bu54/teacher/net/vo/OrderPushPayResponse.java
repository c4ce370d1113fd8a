package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Answer of an order pay request: the payment channel's trade number or order string. */
public class OrderPushPayResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String tn;

    public String getTn() {
        return tn;
    }
}
