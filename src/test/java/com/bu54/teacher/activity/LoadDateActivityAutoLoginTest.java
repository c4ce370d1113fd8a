/*
 * Robolectric tests of auto-login on the splash screen. startWithSavedToken stores a logged-in
 * state and a token with no saved account, then starts LoadDateActivity. A token the server holds
 * for user 13800000001 must log in as that teacher; an unknown token must raise the expired-login
 * toast and leave the app logged out.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.SafeSharePreferenceUtil;
import com.bu54.teacher.util.UtilSharedPreference;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** At start the splash logs in with a saved token; a token the server does not know is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoadDateActivityAutoLoginTest extends AppStart {
    @Before
    public void setUp() {
        logOut();
        JsonObject user = user(server, "13800000001");
        synchronized (server.collection("users")) {
            // Gives the seeded user the token that the first test saves.
            user.addProperty("token", "saved-token-1");
        }
    }

    private void startWithSavedToken(String token) {
        UtilSharedPreference.saveInt(Bu54Application.getInstance(), "LOGIN_STATE_KEY", 1);
        // Clears any saved account so that only the token is left to log in with.
        SafeSharePreferenceUtil.clearDataByKey(Bu54Application.getInstance(), "LOGIN_ACCOUNT_JSON_KEY");
        SafeSharePreferenceUtil.saveString("LOGIN_TOKEN_JSON_KEY", token);
        // The app must start logged out, or the login checked below would prove nothing.
        assertFalse(GlobalCache.getInstance().isLogin());
        Robolectric.buildActivity(LoadDateActivity.class).setup();
    }

    @Test
    public void savedTokenLogsInAtStart() throws Exception {
        startWithSavedToken("saved-token-1");
        assertTrue(runUntil(() -> GlobalCache.getInstance().isLogin(), 15000));
        assertEquals("王老师", GlobalCache.getInstance().getAccount().getTeacherDetail().getNickname());
    }

    @Test
    public void unknownTokenIsRefused() throws Exception {
        startWithSavedToken("forged-token");
        assertTrue(toast("登录已失效，请重新登录", 15000));
        assertFalse(GlobalCache.getInstance().isLogin());
    }
}
