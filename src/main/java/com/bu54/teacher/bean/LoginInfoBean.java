/*
 * Plain holder for a user name, a password kept as a String, and an int status field named statue;
 * unset fields read as null or 0.
 */
package com.bu54.teacher.bean;

public class LoginInfoBean {
    private String password;
    private int statue;
    private String userName;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
