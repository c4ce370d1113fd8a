/*
 * Carries a user id and a new payment password as a request body.
 */
package com.bu54.teacher.net.vo;

import com.bu54.teacher.net.zjson.ZJsonResponse;

public class SetpayPwdRequest {
    private String userid;
    private String newpaypwd;
    
    
    /**
     * Builds a request with fixed values, wraps it as the data of a ZJsonResponse and prints
     * whatever toJson returns to standard output, so the JSON shape can be seen by running this
     * class.
     */
    public static void main(String[] args){
        SetpayPwdRequest request = new SetpayPwdRequest();
        request.setNewpaypwd("611a");
        request.setUserid("10");
        
        ZJsonResponse jsonResponse = new ZJsonResponse();
        jsonResponse.setData(request);
        System.out.println(jsonResponse.toJson());
    }

    public String getNewpaypwd() {
        return newpaypwd;
    }

    public String getUserid() {
        return userid;
    }

    public void setNewpaypwd(String newpaypwd) {
        this.newpaypwd = newpaypwd;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
    
}
