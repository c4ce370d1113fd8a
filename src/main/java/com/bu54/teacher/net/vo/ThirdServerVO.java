package com.bu54.teacher.net.vo;

import java.io.Serializable;

/** Binds a phone to a third-party login; isbind "1" with a token means bound. */
public class ThirdServerVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String user_account;
    private String content;
    private String isbind;
    private String token;

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsbind() {
        return isbind;
    }

    public String getToken() {
        return token;
    }
}
