/*
 * Describes one gift that can be sent in a live session: its id and name, a price in learning
 * beans, three image sizes, the owning user, a status, a type, a display order and three
 * timestamps. Fields are plain strings and Dates with matching getters and setters; no value is
 * checked or converted here.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class LivePresentVO implements Serializable {

    private String p_id;

    private String p_name;

    /**
     * Price is a String, so it must be parsed before comparing with a balance; "" or null makes
     * Integer.parseInt throw.
     */
    private String learn_beans;// 学豆价格

    /**
     * The three image sizes are separate strings; a caller picks the one it needs, and any of them
     * may be null.
     */
    private String avatar_max; // 禮物大圖

    private String avatar_mid;// 礼物中图

    private String avatar_min; // 礼物小图

    private String user_id;

    private String user_name;

    /**
     * Comparing with "Y".equals(status) treats an unset status as not valid rather than throwing.
     */
    private String status; // 状态Y-有效，N-无效

    private String type;

    /**
     * Sorting by this string puts "10" before "9", so parse it to a number to get numeric order.
     */
    private String vieworder; // 排列序号

    private String remark; // 备注

    private Date create_time;

    private Date update_time;

    /**
     * publish_time is separate from create_time and update_time; nothing here keeps them in order.
     */
    private Date publish_time; // 发布时间

    public String getAvatar_max() {
        return avatar_max;
    }

    public String getAvatar_mid() {
        return avatar_mid;
    }

    public String getAvatar_min() {
        return avatar_min;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public String getLearn_beans() {
        return learn_beans;
    }

    public String getP_id() {
        return p_id;
    }

    public String getP_name() {
        return p_name;
    }

    public Date getPublish_time() {
        return publish_time;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public Date getUpdate_time() {
        return update_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getVieworder() {
        return vieworder;
    }

    public void setAvatar_max(String avatar_max) {
        this.avatar_max = avatar_max;
    }

    public void setAvatar_mid(String avatar_mid) {
        this.avatar_mid = avatar_mid;
    }

    public void setAvatar_min(String avatar_min) {
        this.avatar_min = avatar_min;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public void setLearn_beans(String learn_beans) {
        this.learn_beans = learn_beans;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }

    public void setPublish_time(Date publish_time) {
        this.publish_time = publish_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_time(Date update_time) {
        this.update_time = update_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setVieworder(String vieworder) {
        this.vieworder = vieworder;
    }
}
