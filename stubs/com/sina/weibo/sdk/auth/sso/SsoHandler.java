/* Stand-in for the Sina Weibo SDK's SsoHandler. There is no Weibo: authorize reports cancel to the listener
   (posted) unless a test set the answer with setNextResult (an Oauth2AccessToken -> onSuccess, a
   WbConnectErrorMessage -> onFailure). No Weibo screen is started, so authorizeCallBack has nothing to hand on. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private static Object nextResult;

    public SsoHandler(Activity activity) {
    }

    /** Test hook: the answer Weibo gives to the next sign-in. */
    public static synchronized void setNextResult(Object result) {
        nextResult = result;
    }

    public void authorize(final WbAuthListener listener) {
        final Object result;
        synchronized (SsoHandler.class) {
            result = nextResult;
            nextResult = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result instanceof Oauth2AccessToken) {
                    listener.onSuccess((Oauth2AccessToken) result);
                } else if (result instanceof WbConnectErrorMessage) {
                    listener.onFailure((WbConnectErrorMessage) result);
                } else {
                    listener.cancel();
                }
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
