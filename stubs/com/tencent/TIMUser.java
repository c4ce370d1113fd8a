/* Stand-in for the Tencent IM (old TIM API) TIMUser: the account that logs in. */
package com.tencent;

public class TIMUser {
    String identifier;

    public void setAccountType(String accountType) {
    }

    public void setAppIdAt3rd(String appId) {
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
