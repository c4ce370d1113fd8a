/*
 * Robolectric tests of the phone-binding screen, which is started with the logged-in user's token
 * as its "token" extra after setUp logs in through AppStart. The bind helper drives the whole flow
 * through the screen's views: type the phone, ask for a code, type the code the server holds for
 * 13800000001, confirm, then wait for the screen to finish. The third test goes through the
 * refusals, each one checked by the toast it raises, and ends on a wrong code that leaves the
 * screen open.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bind a phone to the account, as the third-party-bind gate opens it (with the user's token). */
@RunWith(RobolectricTestRunner.class)
public class GetPhoneVertifyCodeActivityTest extends AppStart {
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        startUp();
        assertTrue(logIn());
        screen = Robolectric.buildActivity(GetPhoneVertifyCodeActivity.class,
                new Intent().putExtra("token", GlobalCache.getInstance().getToken())).setup().get();
    }

    /** Types the phone as given, asks for its code, confirms it and waits for the screen to close. */
    private void bind(String typedPhone) throws Exception {
        View v = screen.getWindow().getDecorView();
        type(v, R.id.edittext_phone, typedPhone);
        clickLater(v.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        // The code is always looked up for the number without a space, so the trailing-space case
        // passes only if the screen sends the trimmed phone.
        type(v, R.id.edittext_vertify_code, smsCode(server, "13800000001"));
        clickLater(v.findViewById(R.id.button_confirm));
        assertTrue(toast("绑定成功"));
        assertTrue(runUntil(screen::isFinishing, 10000));
    }

    @Test
    public void bindsPhone() throws Exception {
        bind("13800000001");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(GlobalCache.getInstance().isLogin());
    }

    @Test
    public void bindsPhoneTypedWithATrailingSpace() throws Exception {
        bind("13800000001 ");
    }

    @Test
    public void refusesMissingOrBadPhoneShortAndWrongCode() throws Exception {
        View v = screen.getWindow().getDecorView();
        // Each pair holds the typed phone and the toast expected for it: empty, ten digits, and
        // eleven digits starting with 2.
        String[][] cases = {{"", "请填写手机号"}, {"1380000000", "请输入正确的手机号"}, {"23800000001", "请输入正确的手机号"}};
        for (String[] c : cases) {
            type(v, R.id.edittext_phone, c[0]);
            clickLater(v.findViewById(R.id.button_reget_code));
            assertTrue(c[1], toast(c[1]));
        }
        type(v, R.id.edittext_vertify_code, "123");
        // A three-character code must leave confirm disabled.
        assertFalse(v.findViewById(R.id.button_confirm).isEnabled());
        type(v, R.id.edittext_phone, "13800000001");
        clickLater(v.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        // Types a code that cannot match the real one: "1" when the real code is "0", otherwise
        // "0".
        type(v, R.id.edittext_vertify_code, "0".equals(smsCode(server, "13800000001")) ? "1" : "0");
        clickLater(v.findViewById(R.id.button_confirm));
        assertTrue(toast("验证码错误"));
        assertFalse(screen.isFinishing());
    }
}
