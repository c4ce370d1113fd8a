/* Stand-in for the Sina Weibo SDK's WbShareHandler. There is no Weibo: the share result read when the app
   comes back (doResultIntent) is cancel unless a test set it with setNextResult (true = shared, false = failed). */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

public class WbShareHandler {
    private static Boolean nextResult;

    public WbShareHandler(Activity activity) {
    }

    /** Test hook: the outcome of the next share. */
    public static synchronized void setNextResult(Boolean shared) {
        nextResult = shared;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        Boolean result;
        synchronized (WbShareHandler.class) {
            result = nextResult;
            nextResult = null;
        }
        if (result == null) {
            callback.onWbShareCancel();
        } else if (result) {
            callback.onWbShareSuccess();
        } else {
            callback.onWbShareFail();
        }
    }
}
