/*
 * Runs third-party sign-in from the login screen for WeChat, QQ and Weibo, against the backend
 * that startUp provides. Before each click, the SDK classes are primed with setNextResult so their
 * sign-in callbacks return a chosen answer, and installPackage decides which login buttons appear.
 * A known identity in thirdAccounts logs straight in. A new one becomes a new user and opens
 * GetPhoneVertifyCodeActivity with login_type 1 for WeChat, 2 for QQ or 3 for Weibo, where a phone
 * can be bound or the step skipped. Failed answers must leave the login screen open and nobody
 * logged in.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.hd.wxapi.WXEntryActivity;
import com.bu54.teacher.manager.WeixinLogin;
import com.bu54.teacher.util.GlobalCache;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Log in with WeChat / QQ / Weibo (WeChat's and Weibo's sign-in APIs answered by the backend stand-in from what
 * those platforms hold); bind a phone after it, or skip and bind one later from Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        startUp();
        WeixinLogin.getInstance().api = null; // a static made on an earlier test's activity
    }

    @Test
    public void iconsFollowInstalledApps() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no packages installed, the WeChat and QQ buttons are hidden and Weibo's shows. The
        // installed package only affects a newly built screen, so a second one is built.
        assertEquals(View.GONE, a.findViewById(R.id.button_weixin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.button_qq).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_weibo).getVisibility());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_weixin).getVisibility());
    }

    @Test
    public void cancelledSignInKeepsLoginOpen() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first Weibo click has no primed answer and fails.
        clickLater(a.findViewById(R.id.button_weibo));
        assertTrue(toast("授权失败"));
        Oauth2AccessToken unknown = new Oauth2AccessToken("wb-bad", "3600"); // a token Weibo doesn't hold
        unknown.setUid("wb-9");
        SsoHandler.setNextResult(unknown);
        clickLater(a.findViewById(R.id.button_weibo));
        assertTrue(toast("授权失败"));
        // WeChat sign-in goes through the entry activity that the login screen starts. The test
        // builds it from the started intent so its callback runs; with nothing primed, that
        // sign-in fails too.
        clickLater(a.findViewById(R.id.button_weixin));
        Intent wechat = shadowOf(a).getNextStartedActivity();
        assertTrue(wechat.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> entry = (Class<? extends Activity>) Class.forName(wechat.getComponent().getClassName());
        Robolectric.buildActivity(entry, wechat).setup();
        assertTrue(toast("授权失败"));
        // After three failures the login screen is still open, no one is logged in, and the user
        // table still holds only its one seeded user.
        assertFalse(a.isFinishing());
        assertFalse(GlobalCache.getInstance().isLogin());
        assertEquals(1, size(server, "users"));
    }

    @Test
    public void qqSignInOfBoundIdentityLogsIn() throws Exception {
        // qq-1 is bound in advance to user 10001, so the QQ sign-in logs straight in as that user
        // and closes the login screen.
        add(server, "thirdAccounts", "{login_type:2, openid:'qq-1', user_id:'10001'}");
        logOut();
        Activity a = qqSignIn("qq-1");
        assertTrue(runUntil(() -> GlobalCache.getInstance().isLogin() && a.isFinishing(), 10000));
        assertEquals(10001L, GlobalCache.getInstance().getAccount().getUserId());
    }

    @Test
    public void qqSignInOfUnboundIdentityBindsPhoneThenLogsIn() throws Exception {
        logOut();
        Activity a = qqSignIn("qq-2");
        // An unbound openid adds a second user, at index 1. The bind screen gets that user's token
        // and login_type 2, while the login screen stays open.
        Intent bind = started(a, 10000);
        assertEquals(GetPhoneVertifyCodeActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(2, bind.getIntExtra("login_type", 0));
        assertEquals(item(server, "users", 1).get("token").getAsString(), bind.getStringExtra("token"));
        assertFalse(a.isFinishing());
        View v = Robolectric.buildActivity(GetPhoneVertifyCodeActivity.class, bind).setup().get().getWindow().getDecorView();
        type(v, R.id.edittext_phone, "13800000001");
        clickLater(v.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        // The SMS code stored for the phone is read back and typed. Confirming logs in, closes the
        // login screen, and leaves the stored identity pointing at user 10001.
        type(v, R.id.edittext_vertify_code, smsCode(server, "13800000001"));
        clickLater(v.findViewById(R.id.button_confirm));
        assertTrue(runUntil(() -> GlobalCache.getInstance().isLogin() && a.isFinishing(), 10000));
        assertEquals("10001", item(server, "thirdAccounts", 0).get("user_id").getAsString());
    }

    @Test
    public void weixinAndWeiboSignInsReachTheBindStep() throws Exception {
        // The WeChat code wx-code leads to this profile, and the Weibo token wb-at with uid wb-1
        // leads to the Weibo profile below.
        add(server, "weixinUsers", "{code:'wx-code', openid:'wx-o', unionid:'wx-u', nickname:'微信老师', sex:2, headimgurl:'',"
                + " province:'广东', city:'广州', country:'中国', privilege:[]}");
        add(server, "weiboUsers", "{idstr:'wb-1', access_token:'wb-at', screen_name:'微博老师', gender:'m', avatar_large:''}");
        logOut();
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Primes WeChat's answer with code wx-code. The entry activity must be built from the
        // started intent for that answer to arrive.
        WXAPIFactory.setNextResult(0, "wx-code");
        clickLater(a.findViewById(R.id.button_weixin));
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        assertEquals(1, started(a, 10000).getIntExtra("login_type", 0));
        Oauth2AccessToken token = new Oauth2AccessToken("wb-at", "3600");
        token.setUid("wb-1");
        SsoHandler.setNextResult(token);
        clickLater(a.findViewById(R.id.button_weibo));
        assertEquals(3, started(a, 10000).getIntExtra("login_type", 0));
        // The WeChat identity is stored under its unionid, not its openid. Each sign-in adds a
        // user holding the platform's nickname.
        assertEquals("wx-u", item(server, "thirdAccounts", 0).get("openid").getAsString());
        assertEquals("微信老师", item(server, "users", 1).get("nickname").getAsString());
        assertEquals("wb-1", item(server, "thirdAccounts", 1).get("openid").getAsString());
        assertEquals("微博老师", item(server, "users", 2).get("nickname").getAsString());
    }

    @Test
    public void skipLogsInWithoutAPhoneAndSettingsBindsOneLater() throws Exception {
        logOut();
        Activity a = qqSignIn("qq-3");
        Activity bind = Robolectric.buildActivity(GetPhoneVertifyCodeActivity.class, started(a, 10000)).setup().get();
        // Skipping the bind from the action bar still logs in. The profile comes from QQ's user
        // info: the nickname, 女 stored as F, and the figureurl_qq_2 image rather than figureurl.
        clickLater(bind.findViewById(R.id.ab_standard_rightlay));
        assertTrue(runUntil(() -> GlobalCache.getInstance().isLogin() && a.isFinishing(), 10000));
        assertEquals("QQ老师", GlobalCache.getInstance().getAccount().getTeacherDetail().getNickname());
        assertEquals("F", GlobalCache.getInstance().getAccount().getTeacherDetail().getGender());
        assertEquals("f2", GlobalCache.getInstance().getAccount().getTeacherDetail().getAvatar());
        Activity info = Robolectric.buildActivity(TeacherInformationActivity.class).setup().get();
        assertTrue(shows(info.getWindow().getDecorView(), "QQ老师", 10000));
        Activity menu = Robolectric.buildActivity(CertificationMenuActivity.class).setup().get();
        // The certification menu shows 未认证 twice for the new account.
        assertEquals(2, java.util.Collections.frequency(visibleTexts(menu.getWindow().getDecorView()), "未认证"));
        runUntil(() -> false, 1200); // the menu takes taps after a second
        assertTrue(click(menu.getWindow().getDecorView(), "直播认证"));
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Drains every activity already started, so the lookups below see only what the account
        // row starts.
        while (shadowOf(settings).getNextStartedActivityForResult() != null) {
            continue;
        }
        // With no phone bound, the account row opens the phone bind screen for a result instead of
        // account settings.
        settings.findViewById(R.id.setting_changeAcct).performClick();
        assertTrue(runUntil(() -> shadowOf(settings).peekNextStartedActivityForResult() != null, 10000));
        Intent gate = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity b = Robolectric.buildActivity(GetPhoneVertifyCodeActivity.class, gate).setup().get();
        View v = b.getWindow().getDecorView();
        type(v, R.id.edittext_phone, "13912345678");
        clickLater(v.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        type(v, R.id.edittext_vertify_code, smsCode(server, "13912345678"));
        clickLater(v.findViewById(R.id.button_confirm));
        assertTrue(runUntil(b::isFinishing, 10000));
        // The bind screen's result code is fed back to settings by hand. Settings then shows the
        // phone masked to its first three and last four digits, and the QQ identity and the phone
        // share one user id.
        shadowOf(settings).receiveResult(gate, shadowOf(b).getResultCode(), null);
        assertTrue(visibleTexts(settings.getWindow().getDecorView()).contains("139****5678"));
        assertEquals(item(server, "thirdAccounts", 0).get("user_id"), user(server, "13912345678").get("user_id"));
        forgetStarted(settings);
        // Now that a phone is bound, the same row opens SettingAccountActivity.
        settings.findViewById(R.id.setting_changeAcct).performClick();
        assertEquals(SettingAccountActivity.class.getName(), started(settings, 10000).getComponent().getClassName());
    }

    @Test
    public void emptyQQAnswerEndsTheSignIn() throws Exception {
        logOut();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Tencent.setNextResult(new JSONObject()); // QQ answers with nothing in it
        clickLater(a.findViewById(R.id.button_qq));
        // The empty answer ends the sign-in with the failure toast and leaves the login screen
        // open.
        assertTrue(toast("授权失败"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void weixinCodeThatWeixinRefusesEndsTheSignIn() throws Exception {
        logOut();
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WXAPIFactory.setNextResult(0, "wx-used"); // a code WeChat no longer holds
        clickLater(a.findViewById(R.id.button_weixin));
        // The refused code still arrives only through the entry activity. The failure toast
        // follows and the login screen stays open.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        assertTrue(toast("授权失败"));
        assertFalse(a.isFinishing());
    }

    /**
     * Primes QQ's token answer with the given openid and a user info answer, then clicks the QQ
     * button without waiting. Callers wait for the login or the bind screen themselves.
     */
    private static Activity qqSignIn(String openid) throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Tencent.setNextResult(new JSONObject().put("access_token", "at").put("expires_in", "7776000").put("openid", openid));
        UserInfo.setNextResult(new JSONObject().put("figureurl", "f").put("figureurl_qq_2", "f2")
                .put("nickname", "QQ老师").put("gender", "女"));
        clickLater(a.findViewById(R.id.button_qq));
        return a;
    }
}
