/*
 * Holds one certificate type as id, name and remark strings, with the certificate name kept in
 * protection.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/**
 * CerType
 * 
 */
public class CertTypeVO implements Serializable {

    /**
     * id
     */
    private String id;
    /**
     * 证件名称
     */
    private String protection;
    /**
     * 标备注
     */
    private String remark;

    /**
     * The id is text, not a number, so compare ids with equals.
     */
    public String getId() {
        return id;
    }

    public String getProtection() {
        return protection;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProtection(String protection) {
        this.protection = protection;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
