/*
 * Carries a service's authentication status, service status and unit price as strings, together
 * with four string codes for the authentication states.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * 认证结果
 * 
 */
public class AuthServiceVO implements Serializable {
    /**
     * These codes are Strings, so compare them with equals rather than ==.
     */
    public final static String NOT_AUTH = "1";// 未认证
    public final static String IN_AUTH = "2";// 认证中
    public final static String AUTHED = "3";// 已认证
    public final static String NOT_PASSED = "4";// 未通过认证

    private static final long serialVersionUID = 1L;
    /**
     * 手机段认证表
     */
    private String auth_status;
    private String service_status;

    public String getAuth_status() {
        return auth_status;
    }

    public String getService_status() {
        return service_status;
    }

    public void setAuth_status(String auth_status) {
        this.auth_status = auth_status;
    }

    public void setService_status(String service_status) {
        this.service_status = service_status;
    }

    /**
     * The price is kept as text, so a caller must parse it before any arithmetic.
     */
    private String unitPrice; // 服务单价

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

}
