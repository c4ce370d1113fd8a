/* Stand-in for the live SDK's notification manager: it posts no notifications. */
package com.baijiahulian.livecore.manager;

import android.content.Context;

public class LPNotificationManager {

    public LPNotificationManager(Context context) {
    }

    public void start() {
    }

    public void stop() {
    }
}
