/*
 * Tests how the app reacts to account-wide events. Global messages sent through the application
 * raise dialogs that cannot be cancelled, and one of them logs the user out and starts the main
 * and login screens. A feedback request made after the logged-in user's record is removed from the
 * backend logs the user out and goes to login without storing anything. Registration that the
 * server answers with an image captcha resends its request once a code is typed. Each test starts
 * logged out from a fresh startUp and reaches the backend through the inherited server field.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forced logout (logged in elsewhere, banned, server code 6001); the image captcha the server demands. */
@RunWith(RobolectricTestRunner.class)
public class AccountGlobalMessagesTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        // Logging out before startUp means every test begins without a session; tests that need
        // one call logIn themselves.
        logOut();
        startUp();
    }

    /**
     * Sends a Message carrying only its what code through the application's global handler, then
     * gives the looper 300 ms to show the dialog; returns whatever dialog() reports, which may be
     * null.
     */
    private Dialog globalMessage(int what) throws Exception {
        Message m = new Message();
        m.what = what;
        Bu54Application.getInstance().sendGloalMessage(m);
        runUntil(() -> false, 300);
        return dialog();
    }

    @Test
    public void loggedInElsewhereLogsOutToLogin() throws Exception {
        assertTrue(logIn());
        // The open screen gives the dialog a window and records the activities started afterwards.
        Activity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Dialog d = globalMessage(50001);
        assertTrue(visibleTexts(d.getWindow().getDecorView())
                .contains("您的账号已在别的地方登录，如非本人操作，请尽快修改密码或联系示例平台客服处理。"));
        // Not cancellable, so the back key cannot dismiss it and skip the logout.
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.positiveButton).performClick();
        runUntil(() -> false, 300);
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every intent the screen started; the order is not assumed, so both are checked
        // with contains.
        for (android.content.Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(MainActivity.class.getName()));
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
        assertFalse(GlobalCache.getInstance().isLogin());
    }

    @Test
    public void bannedAccountIsTold() throws Exception {
        assertTrue(logIn());
        // Only needed as the foreground screen, so no reference is kept.
        Robolectric.buildActivity(SettingActivity.class).setup();
        Dialog d = globalMessage(50002);
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("该账号已被示例平台禁止访问，请拨打4000000000进行解除！"));
        assertFalse(shadowOf(d).isCancelable());
    }

    @Test
    public void code6001LogsOutAtOnce() throws Exception {
        assertTrue(logIn());
        JsonArray users = server.collection("users");
        // Locked because the server's threads read the same array; the first user is the seeded
        // account, and without it the request below no longer finds the user.
        synchronized (users) {
            users.remove(0);
        }
        Activity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        type(v, R.id.et_content, "页面打不开");
        type(v, R.id.et_phone, "13800000001");
        v.findViewById(R.id.button_confirm).performClick();
        // Two separate waits: first the logout flag, then the login screen being started.
        assertTrue(runUntil(() -> !GlobalCache.getInstance().isLogin(), 10000));
        assertTrue(runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 5000));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Nothing is stored, so the request did not go through.
        assertEquals(0, server.collection("feedbacks").size());
    }

    @Test
    public void captchaDialogResendsTheRequest() throws Exception {
        // This record makes the server demand an image captcha from this phone number.
        add(server, "captchaDemands", "{phone:'13900000007'}");
        Activity a = Robolectric.buildActivity(RegisterStuStep1Activity.class).setup().get();
        View v = a.getWindow().getDecorView();
        type(v, R.id.edittext_phone_num, "13900000007");
        type(v, R.id.edittext_usrname, "赵老师");
        type(v, R.id.edittext_city, "广州");
        clickLater(v.findViewById(R.id.button_next_step));
        assertTrue(runUntil(() -> dialog() != null && dialog().findViewById(R.id.edittext_code) != null, 10000));
        Dialog d = dialog();
        assertNotNull(((ImageView) d.findViewById(R.id.imageivew_vericode)).getDrawable());
        // Confirming with an empty code keeps the dialog open.
        d.findViewById(R.id.negativeButton).performClick();
        assertTrue(d.isShowing());
        // With the wrong code "0000" the dialog closes, the request is resent, the server demands
        // a captcha again, a new dialog shows, and no SMS code is issued yet.
        type(d.getWindow().getDecorView(), R.id.edittext_code, "0000");
        d.findViewById(R.id.negativeButton).performClick();
        assertFalse(d.isShowing());
        assertTrue(runUntil(() -> dialog() != d && dialog().isShowing(), 10000));
        assertEquals(null, smsCode(server, "13900000007"));
        Dialog again = dialog();
        assertNotNull(((ImageView) again.findViewById(R.id.imageivew_vericode)).getDrawable());
        // The correct code is read from the demand record itself.
        type(again.getWindow().getDecorView(), R.id.edittext_code, item(server, "captchaDemands", 0).get("code").getAsString());
        again.findViewById(R.id.negativeButton).performClick();
        Activity step2 = next(a, 10000);
        assertTrue(step2 instanceof RegisterStuStep2Activity);
        assertNotNull(smsCode(server, "13900000007"));
        // A correct answer removes the demand record.
        assertEquals(0, size(server, "captchaDemands"));
    }
}
