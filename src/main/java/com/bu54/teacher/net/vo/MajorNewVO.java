/*
 * Serializable entry in a list of majors: a numeric id, a name, and two flags kept as Strings
 * telling whether it has children and whether it is a title. The flags are not parsed here, so
 * callers compare them against whatever string values they were set to.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class MajorNewVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so an unset id reads as 0 rather than null.
     */
    private int majorId;
    // 是否有下一级
    private String isHaveChild;
    // 是否是标题
    private String isTitleChild;

    private String majorName;

    public String getIsHaveChild() {
        return isHaveChild;
    }

    public String getIsTitleChild() {
        return isTitleChild;
    }

    public int getMajorId() {
        return majorId;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setIsHaveChild(String isHaveChild) {
        this.isHaveChild = isHaveChild;
    }

    public void setIsTitleChild(String isTitleChild) {
        this.isTitleChild = isTitleChild;
    }

    public void setMajorId(int majorId) {
        this.majorId = majorId;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

}
