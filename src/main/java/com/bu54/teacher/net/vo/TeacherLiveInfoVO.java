/*
 * Groups a user_id and an xuedou_amount string with a list of LiveOnlineVO entries; unlike its
 * neighbours, this class does not implement Serializable.
 */
package com.bu54.teacher.net.vo;

import java.util.ArrayList;

public class TeacherLiveInfoVO {
    /**
     * Package-private, and getList hands out this same list, so edits through either route change
     * this object.
     */
    ArrayList<LiveOnlineVO> list;

    private String user_id;

    private String xuedou_amount;

    public ArrayList<LiveOnlineVO> getList() {
        return list;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getXuedou_amount() {
        return xuedou_amount;
    }

    public void setList(ArrayList<LiveOnlineVO> list) {
        this.list = list;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setXuedou_amount(String xuedou_amount) {
        this.xuedou_amount = xuedou_amount;
    }
}
