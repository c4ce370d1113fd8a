/* Stand-in for the EaseMob 2.x SDK's EMChat: keeps the application context that the in-memory chat broadcasts with. */
package com.easemob.chat;

import android.content.Context;

import java.io.File;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    Context appContext;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** For com.easemob.util.PathUtil. */
    public File getFilesDir() {
        return appContext.getFilesDir();
    }

    // The settings below have nothing to act on in memory: there is no server, log or auto-login.
    public void setAppInited() {
    }

    public void setAutoLogin(boolean autoLogin) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setEnv(EMChatConfig.EMEnvMode mode) {
    }
}
