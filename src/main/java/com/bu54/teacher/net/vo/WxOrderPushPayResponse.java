/*
 * Holds the seven string parameters for a WeChat payment of one order, each exposed by a getter
 * and none by a setter, so the values come only from outside filling such as deserialization.
 * Nothing here checks, builds or signs them. The field is named packages because package is a
 * reserved word in Java.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** WeChat pay parameters for an order, copied into a PayReq. */
public class WxOrderPushPayResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packages;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackages() {
        return packages;
    }

    public String getSign() {
        return sign;
    }
}
