/*
 * Serializable page of MusicInfo results with paging counters and a keyword. The counters are
 * plain ints set independently; nothing here checks that data holds page_size items or that
 * current_page lies within total_page.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class MusicResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stored by reference; getData returns the same list, so changes made through it alter this
     * response.
     */
    private List<MusicInfo> data;
    private int page_size;
    private int total_page;
    private int current_page;
    /**
     * The int counters read 0 until set, so an instance never filled in reports total_rows 0 and
     * total_page 0 rather than null.
     */
    private int total_rows;
    private String keyword;

    public int getCurrent_page() {
        return current_page;
    }

    public List<MusicInfo> getData() {
        return data;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getTotal_rows() {
        return total_rows;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<MusicInfo> data) {
        this.data = data;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setTotal_rows(int total_rows) {
        this.total_rows = total_rows;
    }

}
