/*
 * Serializable holder pairing a list of LiveQuestionUserVo entries with a selected_value string;
 * the two fields are independent and set only through the setters.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.List;

public class LiveQuestionResponseVo implements Serializable {
    public List<LiveQuestionUserVo> getList() {
        return list;
    }

    public String getSelected_value() {
        return selected_value;
    }

    public void setList(List<LiveQuestionUserVo> list) {
        this.list = list;
    }

    public void setSelected_value(String selected_value) {
        this.selected_value = selected_value;
    }

    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * getList.
     */
    private List<LiveQuestionUserVo> list;
    private String selected_value;
}
