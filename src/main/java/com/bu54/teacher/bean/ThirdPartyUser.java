/*
 * Serializable holder for a third-party login user: token fields returned by the login service,
 * plus profile fields such as nickname, avatar URL, sex and location. All fields are public and
 * unchecked.
 */
package com.bu54.teacher.bean;

import java.io.Serializable;

public class ThirdPartyUser implements Serializable {

    private static final long serialVersionUID = 1L;
    public String access_token; //接口调用凭证
    public int expires_in; // access_token接口调用凭证超时时间
    public String refresh_token; // 用户刷新access_token
    public String unionid;  //用户统一标识
    public String openid;
    public String nickname;
    public String headimgurl;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String privilege;
}
