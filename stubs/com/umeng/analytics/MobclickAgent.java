/* Stand-in for Umeng Analytics' MobclickAgent: its calls return; nothing is recorded or sent. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    /**
     * The flag is ignored here, while Umeng's call turns its SDK logging on.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onEventDuration(Context context, String eventId, long duration) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
