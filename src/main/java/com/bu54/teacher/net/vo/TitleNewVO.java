/*
 * Holds one title entry: an int titleId, its name, and isHaveChild, which is kept as a String
 * rather than a boolean, so callers compare its text.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class TitleNewVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Primitive int, so an unset id reads as 0 and can never be null.
     */
    private int titleId;

    private String titleName;

    private String isHaveChild;

    public String getIsHaveChild() {
        return isHaveChild;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setIsHaveChild(String isHaveChild) {
        this.isHaveChild = isHaveChild;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
