/*
 * Tests password recovery from a logged-out start. The main flow types an account on the login
 * screen, carries it into the find screen, requests and enters the SMS code, sets a new password
 * on the reset screen, then passes results back by hand from reset to find to login so that login
 * ends up filled in. A second test appends another mobile pattern to the start data and restarts,
 * checking that a number matching only the first pattern is still accepted. The last test checks
 * each refusal: bad phone, unregistered phone, wrong code, and the reset screen's password rules,
 * with the stored password left unchanged.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password from the login screen (SMS code, new password twice). */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        // Only startUp, with no logIn, because recovery starts from the logged-out login screen.
        startUp();
    }

    @Test
    public void resetsPasswordAndFillsLogin() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.edittext_account_name, "13800000001");
        login.findViewById(R.id.textview_forget_password).performClick();
        Activity find = next(login, 2000);
        View v = find.getWindow().getDecorView();
        assertEquals("13800000001", ((TextView) v.findViewById(R.id.textview_register_phone)).getText().toString());
        clickLater(v.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        // smsCode reads the code the server issued for this phone, so the test needs no fixed
        // code.
        type(v, R.id.edittext_vertify_code, smsCode(server, "13800000001"));
        clickLater(v.findViewById(R.id.button_confirm));
        Activity reset = next(find, 10000);
        View r = reset.getWindow().getDecorView();
        type(r, R.id.reset_newPWD, "fresh123");
        type(r, R.id.reset_newPWDRepeat, "fresh123");
        r.findViewById(R.id.button_confirm).performClick();
        assertTrue(runUntil(reset::isFinishing, 10000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server stores the GlobalUtils.getMD5forPassword form, so the check compares that
        // form of the new password.
        assertEquals(GlobalUtils.getMD5forPassword("fresh123"),
                user(server, "13800000001").get("pwd").getAsString());
        // Results go back in order: reset's result finishes the find screen, and find's result
        // then fills the login screen's account and password fields.
        shadowOf(find).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertTrue(find.isFinishing());
        shadowOf(login).receiveResult(find.getIntent(), shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        // The login field gets the new password in plain text, not the stored hash.
        assertEquals("fresh123", ((TextView) login.findViewById(R.id.edittext_account_password)).getText().toString());
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.edittext_account_name)).getText().toString());
    }

    @Test
    public void acceptsAPhoneOfTheFirstOfSeveralMobilePatterns() throws Exception {
        // The start brings a second mobile pattern after the seed's 1[3-9]\\d{9}.
        com.google.gson.JsonObject more = new com.google.gson.JsonObject();
        more.addProperty("itemName", "mobile");
        // The new item has the same itemName/itemValue shape as the seed's mobile entry; startUp
        // is then called again so the app reloads start info with both patterns.
        more.addProperty("itemValue", "170\\d{8}");
        server.collection("startInfo").get(0).getAsJsonObject().getAsJsonArray("list_itemVo").add(more);
        startUp();
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        View v = find.getWindow().getDecorView();
        // This number fits only the first pattern, so success shows that the first pattern still
        // applies.
        type(v, R.id.textview_register_phone, "13800000001");
        clickLater(v.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
    }

    @Test
    public void refusesBadPhoneUnknownPhoneWrongCodeAndBadPasswords() throws Exception {
        Activity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        View v = find.getWindow().getDecorView();
        type(v, R.id.textview_register_phone, "12345");
        clickLater(v.findViewById(R.id.button_reget_code));
        assertTrue(toast("请输入正确的手机号"));
        type(v, R.id.textview_register_phone, "13900000009");
        clickLater(v.findViewById(R.id.button_reget_code));
        assertTrue(toast("该手机号未注册"));
        type(v, R.id.textview_register_phone, "13800000001");
        clickLater(v.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        // Chooses a code that cannot match the issued one: "1" if the issued code is "0", and "0"
        // otherwise.
        type(v, R.id.edittext_vertify_code, "0".equals(smsCode(server, "13800000001")) ? "1" : "0");
        clickLater(v.findViewById(R.id.button_confirm));
        assertTrue(toast("验证码错误"));
        // A wrong code does not move on to the reset screen.
        assertNull(shadowOf(find).getNextStartedActivity());

        // The reset screen is built directly with the "useraccount" extra, skipping the SMS step.
        Activity reset = Robolectric.buildActivity(ResetPassWordActivity.class,
                new android.content.Intent().putExtra("useraccount", "13800000001")).setup().get();
        View r = reset.getWindow().getDecorView();
        // Each row holds the new password, the repeat and the expected toast: empty first field,
        // empty repeat, 5 characters (outside 6-16), and two passwords that differ.
        String[][] cases = {{"", "abc123", "密码不能为空"}, {"abc123", "", "确认密码不能为空"}, {"abc12", "abc12", "密码长度必须是6-16位"},
                {"abc123", "abc124", "两次输入密码不一致,请重新输入!"}};
        for (String[] c : cases) {
            type(r, R.id.reset_newPWD, c[0]);
            type(r, R.id.reset_newPWDRepeat, c[1]);
            // Clearing toasts each round stops a toast from an earlier case from passing this
            // case's check.
            ShadowToast.reset();
            r.findViewById(R.id.button_confirm).performClick();
            assertTrue(c[2], toast(c[2]));
        }
        // After every refusal, the stored hash is still the seeded one.
        assertEquals("0e9f2291c56469d9792be6b10211764f", user(server, "13800000001").get("pwd").getAsString());
    }
}
