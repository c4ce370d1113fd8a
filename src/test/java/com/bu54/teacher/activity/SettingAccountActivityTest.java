/*
 * Tests changing the bound phone number. The first test goes from the settings screen to the check
 * of the current number, then to the edit screen that binds a new one, reading each SMS code back
 * from the test server through smsCode. The second opens the edit screen directly and checks its
 * refusals. The bound number is checked both on the server's user record and in the account held
 * by GlobalCache.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowToast;

/** Change the bound phone from settings (verify the old number, then bind a new one). */
@RunWith(RobolectricTestRunner.class)
public class SettingAccountActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        startUp();
        assertTrue(logIn());
    }

    @Test
    public void bindsNewPhone() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_changeAcct).performClick();
        Activity a = next(settings, 10000);
        assertTrue(a instanceof SettingAccountActivity);
        View v = a.getWindow().getDecorView();
        // The current number is shown masked: 13800000001 becomes 138****0001, its middle four
        // digits replaced by asterisks.
        assertTrue(visibleTexts(v).contains("当前绑定手机号：138****0001"));
        clickLater(v.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        type(v, R.id.edittext_vertify_code, smsCode(server, "13800000001"));
        clickLater(v.findViewById(R.id.btn_nextbutton));
        Activity edit = next(a, 10000);
        View e = edit.getWindow().getDecorView();
        type(e, R.id.textview_vertified_phone, "13900000005");
        clickLater(e.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        type(e, R.id.edittext_vertify_code, smsCode(server, "13900000005"));
        clickLater(e.findViewById(R.id.button_confirm));
        assertTrue(toast("手机号绑定成功"));
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(edit.isFinishing());
        assertEquals("13900000005", user(server, "13900000005").get("pri_mobile").getAsString());
        assertEquals("13900000005", GlobalCache.getInstance().getAccount().getTeacherDetail().getUserAccount());
    }

    @Test
    public void refusesBadOrTakenPhoneAndShortCode() throws Exception {
        Activity edit = Robolectric.buildActivity(SettingAccountEditActivity.class).setup().get();
        View e = edit.getWindow().getDecorView();
        // Each row pairs an input with the toast expected on requesting a code: an empty field, a
        // seven-digit number, and a number the server already holds.
        String[][] cases = {{"", "请输入手机号码"}, {"1390000", "请输入正确的手机号码"}, {"13800000001", "该手机号已注册"}};
        for (String[] c : cases) {
            type(e, R.id.textview_vertified_phone, c[0]);
            clickLater(e.findViewById(R.id.button_reget_code));
            assertTrue(c[1], toast(c[1]));
        }
        type(e, R.id.textview_vertified_phone, "13900000005");
        type(e, R.id.edittext_vertify_code, "123");
        clickLater(e.findViewById(R.id.button_confirm));
        // The condition is never true, so this only lets 500 ms pass; a three-digit code is
        // expected to raise no toast at all.
        runUntil(() -> false, 500);
        assertNull(ShadowToast.getTextOfLatestToast());
        // A four-digit code gets past that check, but because the old number was never verified on
        // this screen the bind is refused and the server keeps 13800000001.
        type(e, R.id.edittext_vertify_code, "1234");
        clickLater(e.findViewById(R.id.button_confirm));
        assertTrue(toast("请先验证原手机号"));
        assertEquals("13800000001", user(server, "13800000001").get("pri_mobile").getAsString());
    }
}
