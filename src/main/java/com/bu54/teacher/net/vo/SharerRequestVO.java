/*
 * Request body carrying a login id, user id and type, plus source and area ids that start with
 * preset values.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class SharerRequestVO implements Serializable{
    private static final long serialVersionUID = -2264400645777736771L;
    private String login_id;
    private String user_id;
    private String type;
    /**
     * Both defaults apply to every new instance and change only through setFrom_id or setArea_id;
     * passing null to either setter replaces the default with null.
     */
    private String from_id = "android";
    private String area_id = "86";
    
    
    
    public String getArea_id() {
        return area_id;
    }
    public String getFrom_id() {
        return from_id;
    }
    public String getLogin_id() {
        return login_id;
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
    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }
    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    
}
