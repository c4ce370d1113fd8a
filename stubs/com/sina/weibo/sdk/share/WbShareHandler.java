/* Stand-in for the Sina Weibo SDK's WbShareHandler. There is no Weibo: shareMessage brings the sharing activity
   straight back (a new single-top intent to it, which reaches its onNewIntent), and the share result read then
   (doResultIntent) is cancel unless a test set it with setNextResult (true = shared, false = failed). */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static Boolean nextResult;
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Nothing to register with. */
    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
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
