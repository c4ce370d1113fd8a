/*
 * Serializable record of one user's answer to a live question: question id, user id and name, the
 * chosen value and a free-text remark. Each is a String with a plain getter and setter and no
 * checks, so any of them may be null or empty.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class LiveQuestionResultVo implements Serializable{

    private String q_id;//问题id

    private String user_id;//用户id

    /**
     * Kept as the raw String received; no parsing into an option index or number happens in this
     * class.
     */
    private String selected_value;//选择内容

    private String remark;//用户填写内容
    private String user_name;//用户名字

    public String getQ_id() {
        return q_id;
    }

    public String getRemark() {
        return remark;
    }

    public String getSelected_value() {
        return selected_value;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected_value(String selected_value) {
        this.selected_value = selected_value;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
