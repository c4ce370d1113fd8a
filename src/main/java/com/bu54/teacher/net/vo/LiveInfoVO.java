/*
 * Holds one record linking a user to a live item: ids, a type, flag strings, timestamps kept as
 * text and two trial lengths, with no logic of its own. Every field is public and also has a
 * getter and setter, so code may use either route and both reach the same value.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class LiveInfoVO  implements Serializable{
    private static final long serialVersionUID = -2695917757579506997L;
   
    public String id;
    public String user_id;
    public String o_id;
    public String type;
    /**
     * Flag kept as a String, so callers compare text; when never set it is null rather than a
     * false value.
     */
    public String is_user;//判断是否在room里
    /**
     * create_time and update_time are plain strings; nothing here parses them or checks their
     * format.
     */
    public String create_time;
    public String update_time;
    public String remark;
    public String is_try_see;//是否是老学员，在是否在试听order里。是否试听
    /**
     * As an int this reads 0 when never set, which cannot be told apart from an explicit zero
     * length.
     */
    public int live_free_time;//试听时长
    public int record_free_time;//试听时长
    /**
     * Static accessor that only returns the serialization id constant; it carries no per-instance
     * data.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    public String getCreate_time() {
        return create_time;
    }
    public String getId() {
        return id;
    }
    public String getIs_try_see() {
        return is_try_see;
    }
    public String getIs_user() {
        return is_user;
    }
    public int getLive_free_time() {
        return live_free_time;
    }
    public String getO_id() {
        return o_id;
    }
    public int getRecord_free_time() {
        return record_free_time;
    }
    public String getRemark() {
        return remark;
    }
    public String getType() {
        return type;
    }
    public String getUpdate_time() {
        return update_time;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setIs_try_see(String is_try_see) {
        this.is_try_see = is_try_see;
    }
    public void setIs_user(String is_user) {
        this.is_user = is_user;
    }
    public void setLive_free_time(int live_free_time) {
        this.live_free_time = live_free_time;
    }
    public void setO_id(String o_id) {
        this.o_id = o_id;
    }
    public void setRecord_free_time(int record_free_time) {
        this.record_free_time = record_free_time;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
  

}
