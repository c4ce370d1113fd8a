/*
 * Exercises the login screen and LoginManager against the stub server inherited from AppStart.
 * Before each test the user is logged out and startUp runs, so every case begins logged out. The
 * cases cover logging in through the form, refusing bad input, and checking that a failed re-login
 * callback is not later told it succeeded.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.bean.LoginInfoBean;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.util.GlobalCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in with account and password; a login screen opened while logged in closes itself. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        logOut();
        startUp();
    }

    @Test
    public void logsInWithAccountAndPassword() throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edittext_account_name)).setText("13800000001");
        ((EditText) a.findViewById(R.id.edittext_account_password)).setText("teach123");
        ((CheckBox) a.findViewById(R.id.save_password)).setChecked(true);
        // Login finishes only after a server reply, so the screen's finishing is polled for up to
        // 10000 ms rather than asserted at once.
        clickLater(a.findViewById(R.id.button_login));
        assertTrue(runUntil(() -> a.isFinishing(), 10000));
        // With remember-password ticked, the saved record for the account must have status 1. Its
        // password field must not contain the typed password as plain text.
        LoginInfoBean remembered = MetaDbManager.getInstance().GetLoginInfo("13800000001").get(0);
        assertEquals(1, remembered.getStatue());
        assertFalse(remembered.getPassword().contains("teach123"));
        // GlobalCache must now report a login, and the cached account must carry the stub user's
        // id 10001.
        assertTrue(GlobalCache.getInstance().isLogin());
        assertEquals("10001", String.valueOf(GlobalCache.getInstance().getAccount().getUserId()));
        // A second login screen opened while logged in finishes itself during setup.
        assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
    }

    @Test
    public void refusesEmptyOrShortOrWrongInput() throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pwd = a.findViewById(R.id.edittext_account_password);
        // Five characters keep the login button disabled while the eight-character password
        // enables it, so the minimum length lies between these.
        pwd.setText("12345");
        assertFalse(a.findViewById(R.id.button_login).isEnabled());
        pwd.setText("teach123");
        assertTrue(a.findViewById(R.id.button_login).isEnabled());
        clickLater(a.findViewById(R.id.button_login));
        // With the account field empty, the click is answered by a toast about the missing user
        // name.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edittext_account_name)).setText("13800000001");
        pwd.setText("wrong12");
        clickLater(a.findViewById(R.id.button_login));
        // A wrong password keeps the screen open and leaves GlobalCache logged out.
        assertTrue(toast("账号或密码错误"));
        assertFalse(a.isFinishing());
        assertFalse(GlobalCache.getInstance().isLogin());
    }

    @Test
    public void failedReLoginIsNotReportedAsSuccessAtTheNextLogin() throws Exception {
        assertTrue(logIn());
        user(server, "13800000001").addProperty("token", "renewed"); // the saved token no longer signs in
        // told[0] counts onError calls and told[1] counts onSuccess calls. An array lets the
        // anonymous callback update them.
        final int[] told = new int[2];
        LoginManager.getInstance().reLogin(new LoginManager.ReLoginCallBack() {
            public void onError(String error) { told[0]++; }
            public void onSuccess() { told[1]++; }
        });
        assertTrue(runUntil(() -> told[0] == 1, 10000));
        // After the error has been reported once, a fresh login must not reach the old callback's
        // onSuccess.
        assertTrue(logIn());
        // The condition is never true, so this only lets 500 ms of background work run before the
        // count is read.
        runUntil(() -> false, 500);
        assertEquals(0, told[1]);
    }
}
