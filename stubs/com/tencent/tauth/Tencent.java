/* Stand-in for the QQ Connect SDK's Tencent. There is no QQ: login and shareToQQ report cancel to the
   listener (posted) unless a test set the answer with setNextResult (a response object -> onComplete,
   a UiError -> onError). No QQ screen is started, so onActivityResultData has nothing to hand on. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private static Object nextResult;
    private final QQToken token = new QQToken();

    /** Test hook: the answer QQ gives to the next login or share. */
    public static synchronized void setNextResult(Object result) {
        nextResult = result;
    }

    private static synchronized Object takeResult() {
        Object result = nextResult;
        nextResult = null;
        return result;
    }

    /** Hands an answer to the listener (posted); UserInfo answers the same way. */
    public static void answer(final Object result, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    listener.onCancel();
                } else if (result instanceof UiError) {
                    listener.onError((UiError) result);
                } else {
                    listener.onComplete(result);
                }
            }
        });
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        answer(takeResult(), listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(takeResult(), listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return token.getAccessToken() != null && token.getOpenId() != null;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }
}
