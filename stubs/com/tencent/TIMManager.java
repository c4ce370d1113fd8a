/* Stand-in for the Tencent IM (old TIM API) TIMManager: in-memory login; group conversations open
   when a group is created or joined. */
package com.tencent;

import java.util.HashSet;
import java.util.Set;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private String loginUser;
    final Set<String> groupConversations = new HashSet<String>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        loginUser = user.identifier;
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        callBack.onSuccess();
    }

    /** The logged-in identifier, or "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser == null ? "" : loginUser;
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return groupConversations.remove(peer);
    }
}
