package com.bu54.teacher.activity;

import static com.bu54.teacher.activity.AccountFixture.click;
import static com.bu54.teacher.activity.AccountFixture.toast;
import static com.bu54.teacher.activity.AccountFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J03: bind a phone to the account, as the third-party-bind gate opens it (with the user's token). */
@RunWith(RobolectricTestRunner.class)
public class GetPhoneVertifyCodeActivityTest {
    private BackendServer server;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        server = AccountFixture.start();
        assertTrue(AppStart.logIn("13800000001", "teach123"));
        screen = Robolectric.buildActivity(GetPhoneVertifyCodeActivity.class,
                new Intent().putExtra("token", GlobalCache.getInstance().getToken())).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bindsPhone() throws Exception {
        View v = screen.getWindow().getDecorView();
        type(v, R.id.edittext_phone, "13800000001");
        click(v, R.id.button_reget_code);
        assertTrue(toast("获取验证码成功"));
        type(v, R.id.edittext_vertify_code, AccountFixture.smsCode(server, "13800000001"));
        click(v, R.id.button_confirm);
        assertTrue(toast("绑定成功"));
        assertTrue(AppStart.runUntil(screen::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(GlobalCache.getInstance().isLogin());
    }

    @Test
    public void refusesMissingOrBadPhoneShortAndWrongCode() throws Exception {
        View v = screen.getWindow().getDecorView();
        String[][] cases = {{"", "请填写手机号"}, {"1380000000", "请输入正确的手机号"}, {"23800000001", "请输入正确的手机号"}};
        for (String[] c : cases) {
            type(v, R.id.edittext_phone, c[0]);
            ShadowToast.reset();
            click(v, R.id.button_reget_code);
            assertTrue(c[1], toast(c[1]));
        }
        type(v, R.id.edittext_vertify_code, "123");
        assertFalse(v.findViewById(R.id.button_confirm).isEnabled());
        type(v, R.id.edittext_phone, "13800000001");
        click(v, R.id.button_reget_code);
        assertTrue(toast("获取验证码成功"));
        type(v, R.id.edittext_vertify_code, "0".equals(AccountFixture.smsCode(server, "13800000001")) ? "1" : "0");
        click(v, R.id.button_confirm);
        assertTrue(toast("验证码错误"));
        assertFalse(screen.isFinishing());
    }
}
