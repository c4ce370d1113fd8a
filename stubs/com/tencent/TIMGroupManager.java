/* Stand-in for the Tencent IM (old TIM API) TIMGroupManager: groups (members, creation time) kept in memory.
   Codes: 6014 not logged in, 10025 group id already used, 10013 already a member, 10010 no such group, 10007 not a member. */
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups and their members live only in this process's memory, so no other device sees them, where
 * the real SDK keeps groups on Tencent's servers.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<String, Set<String>> members = new HashMap<String, Set<String>>();
    private final Map<String, Long> createTimes = new HashMap<String, Long>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    private String self() {
        return TIMManager.getInstance().getLoginUser();
    }

    synchronized boolean isMember(String groupId, String user) {
        Set<String> set = members.get(groupId);
        return set != null && set.contains(user);
    }

    public synchronized void createGroup(String type, List<String> memberList, String name, String groupId,
                                         TIMValueCallBack<String> callBack) {
        if (self().isEmpty()) {
            callBack.onError(6014, "not logged in");
        } else if (members.containsKey(groupId)) {
            callBack.onError(10025, "group id " + groupId + " is already used");
        } else {
            Set<String> set = new LinkedHashSet<String>();
            set.add(self());
            set.addAll(memberList);
            members.put(groupId, set);
            createTimes.put(groupId, System.currentTimeMillis() / 1000);
            TIMManager.getInstance().groupConversations.add(groupId);
            callBack.onSuccess(groupId);
        }
    }

    /**
     * Joining an existing group succeeds at once with no approval step and the reason is ignored,
     * where the real SDK can require an administrator's approval for some group types.
     */
    public synchronized void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        Set<String> set = members.get(groupId);
        if (self().isEmpty()) {
            callBack.onError(6014, "not logged in");
        } else if (set == null) {
            callBack.onError(10010, "group " + groupId + " does not exist");
        } else if (!set.add(self())) {
            callBack.onError(10013, "already a member of " + groupId);
        } else {
            TIMManager.getInstance().groupConversations.add(groupId);
            callBack.onSuccess();
        }
    }

    public synchronized void quitGroup(String groupId, TIMCallBack callBack) {
        Set<String> set = members.get(groupId);
        if (set == null) {
            callBack.onError(10010, "group " + groupId + " does not exist");
        } else if (!set.remove(self())) {
            callBack.onError(10007, "not a member of " + groupId);
        } else {
            callBack.onSuccess();
        }
    }

    public synchronized void deleteGroup(String groupId, TIMCallBack callBack) {
        if (members.remove(groupId) == null) {
            callBack.onError(10010, "group " + groupId + " does not exist");
        } else {
            createTimes.remove(groupId);
            callBack.onSuccess();
        }
    }

    /** Details of those of the groups that exist. */
    public synchronized void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        List<TIMGroupDetailInfo> list = new ArrayList<TIMGroupDetailInfo>();
        for (String id : groupIds) {
            if (createTimes.containsKey(id)) {
                list.add(new TIMGroupDetailInfo(createTimes.get(id)));
            }
        }
        callBack.onSuccess(list);
    }

    public synchronized void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        Set<String> set = members.get(groupId);
        if (set == null) {
            callBack.onError(10010, "group " + groupId + " does not exist");
            return;
        }
        List<TIMGroupMemberInfo> list = new ArrayList<TIMGroupMemberInfo>();
        for (String user : set) {
            list.add(new TIMGroupMemberInfo(user));
        }
        callBack.onSuccess(list);
    }
}
