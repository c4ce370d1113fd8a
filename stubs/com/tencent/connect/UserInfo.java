/* Stand-in for the QQ Connect SDK's UserInfo. There is no QQ server: getUserInfo reports cancel (posted)
   unless a test set the profile with setNextResult (a JSONObject -> onComplete, a UiError -> onError). */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    private static Object nextResult;

    public UserInfo(Context context, QQToken token) {
    }

    /** Test hook: the answer to the next profile request. */
    public static synchronized void setNextResult(Object result) {
        nextResult = result;
    }

    public void getUserInfo(IUiListener listener) {
        Object result;
        synchronized (UserInfo.class) {
            result = nextResult;
            nextResult = null;
        }
        Tencent.answer(result, listener);
    }
}
