/* Stand-in for the EaseMob 2.x SDK's EMGroupManager: the in-memory chat has no groups to load. */
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    public void loadAllGroups() {
    }
}
