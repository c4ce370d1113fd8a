/*
 * Covers the settings screen for a logged-in and a logged-out user; setUp logs out and restarts,
 * so each test chooses its own login state. The logged-in test checks the masked account, the
 * update check against versions seeded on the test server, cache clearing, the about page and the
 * account-safety entry. Logging out goes through a confirm dialog and must clear both GlobalCache
 * and the stored token. Logged out, the account entries lead to LoginActivity.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.SafeSharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen (account, update check, cache, about, account safety); log out from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        logOut();
        startUp();
    }

    @Test
    public void showsAccountChecksUpdateClearsCacheAndOpensPages() throws Exception {
        assertTrue(logIn());
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        // The condition is never true, so the screen gets a fixed second to load before its texts
        // are read.
        runUntil(() -> false, 1000);
        assertTrue(visibleTexts(v).contains("138****0001"));
        // With no version seeded, the update marker stays hidden and the check reports 已经是最新版本.
        assertEquals(View.GONE, v.findViewById(R.id.imageview_update).getVisibility());
        clickLater(v.findViewById(R.id.setting_update));
        assertTrue(toast("已经是最新版本"));
        clickLater(v.findViewById(R.id.setting_cleanCache));
        assertTrue(toast("清除成功"));
        assertTrue(click(v, "关于我们"));
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(H5MainActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra(H5MainActivity.FLAG_TITLE_FILED));
        // The about page is fetched from the URL in the intent and must contain its heading.
        assertTrue(page(about.getStringExtra(H5MainActivity.FLAG_URL_FILED)).contains("<h1>关于我们</h1>"));
        v.findViewById(R.id.setting_AccountSafe).performClick();
        assertEquals(ResetLoginPWDActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // v2.5.9 is expected not to count as newer while v2.10.0 is; compared as plain text,
        // v2.10.0 would sort before v2.5.9, so that comparison would not give this result.
        add(server, "versions", "{version:'v2.5.9',url:'" + server.baseUrl() + "files/old.apk'}");
        clickLater(v.findViewById(R.id.setting_update));
        assertTrue(toast("已经是最新版本"));
        add(server, "versions", "{version:'v2.10.0',url:'" + server.baseUrl() + "files/teacher.apk'}");
        // A fresh screen is built because the marker is expected to appear on load, polled here
        // for up to ten seconds.
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(runUntil(() -> again.findViewById(R.id.imageview_update).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void logsOutAfterConfirm() throws Exception {
        assertTrue(logIn());
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.exitButton).performClick();
        Dialog d = dialog();
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("您确定要退出登录吗？"));
        // Clicking negativeButton is what the test expects to confirm the logout.
        d.findViewById(R.id.negativeButton).performClick();
        assertTrue(runUntil(a::isFinishing, 5000));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(GlobalCache.getInstance().isLogin());
        // The token stored under LOGIN_TOKEN_JSON_KEY must be gone as well, not only the login
        // flag in the cache.
        assertNull(SafeSharePreferenceUtil.getString("LOGIN_TOKEN_JSON_KEY", null));
    }

    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logged out, the exit button is hidden and both account entries open LoginActivity
        // instead of their own pages.
        assertEquals(View.GONE, a.findViewById(R.id.exitButton).getVisibility());
        a.findViewById(R.id.setting_AccountSafe).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.setting_changeAcct).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The title bar's back button leaves the screen.
        assertTrue(runUntil(() -> a.findViewById(R.id.ab_standard_leftlay).getWidth() > 0, 2000));
        assertTrue(click(a.getWindow().getDecorView(), "返回"));
        assertTrue(a.isFinishing());
    }
}
