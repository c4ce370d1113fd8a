/* Stand-in for the EaseMob 2.x SDK's EMContactManager: an in-memory blacklist; messages from listed users are dropped. */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashSet;
import java.util.Set;

public class EMContactManager {
    private static final EMContactManager INSTANCE = new EMContactManager();
    final Set<String> blackList = new HashSet<String>();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        EMChatManager.getInstance().checkLoggedIn();
        blackList.add(username);
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        EMChatManager.getInstance().checkLoggedIn();
        blackList.remove(username);
    }
}
