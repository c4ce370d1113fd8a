/*
 * Serializable description of a live question: who posted it, which question, its kind, the chosen
 * topic, a countdown and a remark. type is a primitive int starting at 0, while question_type,
 * selected_topic and time are boxed Integers that stay null until set. Callers that unbox those
 * three must check for null first.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class LiveQuestionTypeVo implements Serializable {

    private String o_id;//前台用户id
    private  String q_id;
    /**
     * Defaults to 0, which the existing comment marks as the normal case; being a primitive it can
     * never be null, so an unset value is indistinguishable from 0.
     */
    private  int type = 0;//正常,
    private Integer question_type;//问题类型,
    private Integer selected_topic;//已选主题
    /**
     * Boxed, so an unset countdown is null rather than 0; unboxing it unchecked throws
     * NullPointerException.
     */
    private Integer time;//倒计时时间
    private String remark;//其他填写内容
    private String user_id;//用户id

    public String getO_id() {
        return o_id;
    }

    public String getQ_id() {
        return q_id;
    }

    public Integer getQuestion_type() {
        return question_type;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getSelected_topic() {
        return selected_topic;
    }

    public Integer getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public void setQuestion_type(Integer question_type) {
        this.question_type = question_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected_topic(Integer selected_topic) {
        this.selected_topic = selected_topic;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
