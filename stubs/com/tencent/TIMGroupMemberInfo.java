/* Stand-in for the Tencent IM (old TIM API) TIMGroupMemberInfo. */
package com.tencent;

public class TIMGroupMemberInfo {
    private final String user;

    TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
