/* Stand-in for the AV SDK's audio helpers: permission check through the Context; audio effects belong to the native engine, which isn't here. */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class WebRtcAudioUtils {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void setEffects(boolean enableAEC, boolean enableNS, boolean enableAGC, boolean enableHighPass) {
    }
}
