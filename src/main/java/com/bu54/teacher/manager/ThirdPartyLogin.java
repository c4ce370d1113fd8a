/*
 * Drives a two-step sign-in shared by the platform subclasses. thirdPartyLogin stores the activity
 * and calls auth. The subclass's result reaches notifyAuthSuccess, which tells the auth listeners
 * once and, while loginActivity is set, posts the user to the server. The server reply then
 * completes the bind, fails it, or opens the phone binding screen, whose closing is reported
 * through onBindActivityResult. loginActivity marks a sign-in in progress and is cleared on
 * failure and on success, while bound records whether the binding screen succeeded.
 */
package com.bu54.teacher.manager;

import android.app.Activity;
import android.content.Intent;

import com.bu54.teacher.activity.GetPhoneVertifyCodeActivity;
import com.bu54.teacher.bean.ThirdPartyUser;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ThirdServerVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in through WeChat (login_type 1), QQ (2) or Weibo (3). A subclass authorises the user
 * with its SDK (auth) and reports through notifyAuthSuccess / notifyAuthFail. thirdPartyLogin then
 * signs the user in with the server (THIRD_LOGIN): an account with a bound phone gets its token at
 * once, otherwise GetPhoneVertifyCodeActivity binds a phone first and calls notifyBindSuccess.
 */
public abstract class ThirdPartyLogin {

    public interface AuthCallBack {
        void onAuthSuccess(ThirdPartyUser user);

        void onAuthFail();
    }

    public interface BindCallBack {
        void onBindFail(int errCode, String errMsg);

        void onBindSuccess(String token);
    }

    /**
     * Request code of the binding screen; onBindActivityResult ignores any other code.
     */
    private static final int REQUEST_BIND_PHONE = 1000;
    protected int login_type;
    /**
     * Listeners waiting for one authorisation result; addAuthListener skips one already
     * registered.
     */
    private final List<AuthCallBack> authCallBacks = new ArrayList<AuthCallBack>();
    /**
     * Only one bind listener is kept; each addBindListener call replaces the previous one.
     */
    private BindCallBack bindCallBack;
    private Activity loginActivity;
    private boolean bound;

    /** Starts the platform's own authorisation. */
    public abstract void auth(Activity activity);

    public void thirdPartyLogin(Activity activity) {
        loginActivity = activity;
        // Reset so a bind from an earlier sign-in does not hide a failure of this one.
        bound = false;
        auth(activity);
    }

    public void addAuthListener(AuthCallBack callBack) {
        if (!authCallBacks.contains(callBack)) {
            authCallBacks.add(callBack);
        }
    }

    public void addBindListener(BindCallBack callBack) {
        bindCallBack = callBack;
    }

    private List<AuthCallBack> takeAuthCallBacks() {
        // Copies and then clears, so each listener hears one result, and one added during the
        // callback waits for the next authorisation.
        List<AuthCallBack> list = new ArrayList<AuthCallBack>(authCallBacks);
        authCallBacks.clear();
        return list;
    }

    public void notifyAuthSuccess(ThirdPartyUser user) {
        for (AuthCallBack c : takeAuthCallBacks()) {
            c.onAuthSuccess(user);
        }
        // An authorisation started without thirdPartyLogin only informs the listeners.
        if (loginActivity != null) {
            signIn(user);
        }
    }

    public void notifyAuthFail() {
        for (AuthCallBack c : takeAuthCallBacks()) {
            c.onAuthFail();
        }
        // Only a pending sign-in turns the auth failure into a bind failure with code -1.
        if (loginActivity != null) {
            loginActivity = null;
            notifyBindFail(-1, "授权失败");
        }
    }

    public void notifyBindSuccess(String token) {
        bound = true;
        loginActivity = null;
        if (bindCallBack != null) {
            bindCallBack.onBindSuccess(token);
        }
    }

    private void notifyBindFail(int code, String msg) {
        if (bindCallBack != null) {
            bindCallBack.onBindFail(code, msg);
        }
    }

    /** The phone binding screen has closed; without a bind the sign-in failed. */
    public void onBindActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful bind, bound is true, so closing the screen then reports nothing; any
        // other close reports code 0.
        if (requestCode == REQUEST_BIND_PHONE && !bound) {
            loginActivity = null;
            notifyBindFail(0, "未绑定手机号");
        }
    }

    private void signIn(ThirdPartyUser user) {
        JSONObject json = new JSONObject();
        try {
            json.put("login_type", login_type);
            json.put("openid", user.openid);
            json.put("unionid", user.unionid);
            json.put("nickname", user.nickname);
            json.put("headimgurl", user.headimgurl);
            json.put("sex", user.sex);
        } catch (JSONException e) {
            notifyBindFail(-1, "登录失败");
            return;
        }
        ZJsonRequest<String> request = ZJsonRequest.getDefault();
        request.setData(json.toString());
        HttpUtils_2.httpPost(loginActivity, HttpUtils_2.THIRD_LOGIN, request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int code, Object result) {
                ThirdServerVO vo = result instanceof ThirdServerVO ? (ThirdServerVO) result : null;
                // Without a token nothing can follow; the server's code is passed on as the
                // failure code.
                if (vo == null || vo.getToken() == null || vo.getToken().length() == 0) {
                    loginActivity = null;
                    notifyBindFail(code, "登录失败");
                } else if ("1".equals(vo.getIsbind())) {
                    notifyBindSuccess(vo.getToken());
                } else {
                    // Otherwise the binding screen gets the platform and the token; loginActivity
                    // stays set while it is open.
                    Intent intent = new Intent(loginActivity, GetPhoneVertifyCodeActivity.class);
                    intent.putExtra("login_type", login_type);
                    intent.putExtra("token", vo.getToken());
                    loginActivity.startActivityForResult(intent, REQUEST_BIND_PHONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                loginActivity = null;
                notifyBindFail(code, msg);
            }
        });
    }
}
