/*
 * Records one viewing entry for a student: what was watched, its type and area, a status, the last
 * viewing moment, an accumulated duration and a virtual-account marker. It stores values only;
 * nothing here updates last_view_time or long_time as viewing continues.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.Date;

public class LiveOnlineViewHistoryVO implements Serializable {
   
    private static final long serialVersionUID = 1L;

    private String id;

    // 学生用户Id
    private String user_id;

    // 录播Id
    private String o_id;

    // 类型，ORDER录播
    private String type;

    private String area_id;

    // 状态值__有效和失效
    private String status;

    // 看直播的最后时刻
    private Date last_view_time;

    // 看直播的时间长
    private Integer long_time;

    // 创建时间
    private Date create_time;

    // 学生是否是虚拟账号
    private Integer is_virtual_account;

    public String getArea_id() {
        return area_id;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns an Integer that is null when unset; unboxing it into an int throws
     * NullPointerException.
     */
    public Integer getIs_virtual_account() {
        return is_virtual_account;
    }

    /**
     * Returns the stored Date itself, so changing it alters this record.
     */
    public Date getLast_view_time() {
        return last_view_time;
    }

    /**
     * The same null rule applies; e.g. int t = getLong_time() fails when the duration was never
     * set.
     */
    public Integer getLong_time() {
        return long_time;
    }

    public String getO_id() {
        return o_id;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_virtual_account(Integer is_virtual_account) {
        this.is_virtual_account = is_virtual_account;
    }

    public void setLast_view_time(Date last_view_time) {
        this.last_view_time = last_view_time;
    }

    public void setLong_time(Integer long_time) {
        this.long_time = long_time;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    /**
     * Any string is accepted; no check limits it to the valid and invalid states.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
