/*
 * Names an activity and a user for a share request, with the source id preset to "android" unless
 * overwritten. With no serialVersionUID declared, Java derives one from the class shape, so field
 * changes alter it.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class ShareVO implements Serializable {
    public String activty_code;
    public String user_id;
    public String from_id="android";
    public String getActivty_code() {
        return activty_code;
    }
    public String getFrom_id() {
        return from_id;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setActivty_code(String activty_code) {
        this.activty_code = activty_code;
    }
    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    
}
