/* Stand-in for the EaseMob 2.x SDK's EMLog: writes to android.util.Log. */
package com.easemob.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
