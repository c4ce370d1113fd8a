/* Stand-in for the Tencent IM (old TIM API) TIMFriendshipManager: user profiles kept in memory. */
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles live only in this process's memory and both setters report success at once, where the
 * real SDK stores profiles on Tencent's servers.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<String, TIMUserProfile>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    synchronized TIMUserProfile profile(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }

    public void setNickName(String nickName, TIMCallBack callBack) {
        profile(TIMManager.getInstance().getLoginUser()).nickName = nickName;
        callBack.onSuccess();
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        profile(TIMManager.getInstance().getLoginUser()).faceUrl = faceUrl;
        callBack.onSuccess();
    }

    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> list = new ArrayList<TIMUserProfile>();
        for (String id : identifiers) {
            list.add(profile(id));
        }
        callBack.onSuccess(list);
    }
}
