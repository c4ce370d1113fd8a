/*
 * Provides the Weibo form of ThirdPartyLogin. auth starts the SDK's SsoHandler, and a valid token
 * leads to a users/show request whose name, avatar and gender complete a ThirdPartyUser before
 * notifyAuthSuccess. Each failure along the way, from cancel to an unparsable response, becomes
 * notifyAuthFail.
 */
package com.bu54.teacher.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bu54.teacher.bean.ThirdPartyUser;
import com.bu54.teacher.interfaces.HttpGetCallBack;
import com.bu54.teacher.net.HttpUtils_2;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo sign-in (login_type 3): the SDK's SsoHandler authorises, then the user's name, picture
 * and gender are read from the Weibo users/show API. The hosting activity must forward its
 * onActivityResult here.
 */
public class WeiboLogin extends ThirdPartyLogin {
    /**
     * Created eagerly, so getInstance always returns the same object and the sign-in state in the
     * base class is shared.
     */
    private static final WeiboLogin instance = new WeiboLogin();
    /**
     * Base of the Weibo API URL; fetchUserInfo appends the path to it.
     */
    public static String API_HOST = "https://api.weibo.com/";
    private SsoHandler ssoHandler;

    private WeiboLogin() {
        login_type = 3;
    }

    public static synchronized WeiboLogin getInstance() {
        return instance;
    }

    @Override
    public void auth(final Activity activity) {
        // A new handler for each authorisation; onActivityResult forwards to the latest one.
        ssoHandler = new SsoHandler(activity);
        ssoHandler.authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                // A missing or expired token counts as a failed authorisation.
                if (token == null || !token.isSessionValid()) {
                    notifyAuthFail();
                    return;
                }
                ThirdPartyUser user = new ThirdPartyUser();
                user.openid = token.getUid();
                // The Weibo uid serves as both openid and unionid.
                user.unionid = token.getUid();
                user.access_token = token.getToken();
                fetchUserInfo(activity, user);
            }

            @Override
            public void cancel() {
                notifyAuthFail();
            }

            @Override
            public void onFailure(WbConnectErrorMessage message) {
                notifyAuthFail();
            }
        });
    }

    private void fetchUserInfo(Activity activity, final ThirdPartyUser user) {
        // E.g. token T and uid 42 give API_HOST + "2/users/show.json?access_token=T&uid=42".
        String url = API_HOST + "2/users/show.json?access_token=" + user.access_token + "&uid=" + user.openid;
        HttpUtils_2.httpGet(activity, url, new HttpGetCallBack() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    notifyAuthFail();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    // A body carrying error_code is treated as a failed authorisation.
                    if (json.has("error_code")) {
                        notifyAuthFail();
                        return;
                    }
                    user.nickname = json.optString("screen_name");
                    // avatar_large wins when present; profile_image_url is used only when it is
                    // absent.
                    user.headimgurl = json.optString("avatar_large", json.optString("profile_image_url"));
                    String gender = json.optString("gender");
                    // Gender maps to sex: "m" gives 1, "f" gives 2, anything else 0.
                    user.sex = "m".equals(gender) ? 1 : "f".equals(gender) ? 2 : 0;
                    notifyAuthSuccess(user);
                } catch (JSONException e) {
                    notifyAuthFail();
                }
            }

            @Override
            public void onError(String message) {
                notifyAuthFail();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored until auth has created a handler.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
