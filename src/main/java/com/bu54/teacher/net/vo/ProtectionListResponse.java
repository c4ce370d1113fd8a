/*
 * Serializable response item holding an id, a remark and a protection text, each read and written
 * through plain accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class ProtectionListResponse implements Serializable {
    /**
     * Fixed ID so serialized forms stay readable when fields are added to the class.
     */
    private static final long serialVersionUID = 23129389480349049L;
    private Integer id;
    private String remark;
    private String protection;

    public Integer getId() {
        return id;
    }

    public String getProtection() {
        return protection;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setProtection(String protection) {
        this.protection = protection;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
