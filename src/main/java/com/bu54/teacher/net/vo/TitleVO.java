/*
 * Pairs an int title id with its display name; there are getters only, so titleId reads 0 until
 * something fills it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A professional title choice. */
public class TitleVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int titleId;
    private String titleName;

    public int getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }
}
