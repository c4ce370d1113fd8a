package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** A choice of a search combo box (e.g. live durations). */
public class SearchItemVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String searchId;
    private String searchName;
    private String levelId;

    public String getSearchId() {
        return searchId;
    }

    public String getSearchName() {
        return searchName;
    }

    public String getLevelId() {
        return levelId;
    }
}
