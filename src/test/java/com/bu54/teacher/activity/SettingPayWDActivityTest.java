package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J42: set the pay password with an SMS code (as the wallet opens it before adding a card, type 4). */
@RunWith(RobolectricTestRunner.class)
public class SettingPayWDActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        assertTrue(AppStart.logIn("13800000001", "teach123"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void click(View v) throws Exception {
        AppStart.runUntil(() -> false, 600); // the screen ignores taps closer than 500 ms
        v.performClick();
    }

    private static boolean toast(String text) throws Exception {
        return AppStart.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    private String smsCode() {
        JsonArray codes = server.collection("smsCodes");
        JsonObject last = codes.get(codes.size() - 1).getAsJsonObject();
        assertEquals("13800000001", last.get("phone").getAsString());
        return last.get("code").getAsString();
    }

    @Test
    public void setsThePayPasswordAndGoesOnToAddACard() throws Exception {
        SettingPayWDActivity a = Robolectric.buildActivity(SettingPayWDActivity.class,
                new Intent().putExtra("type", 4)).setup().get();
        click(a.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        ((EditText) a.findViewById(R.id.edittext_vertify_code)).setText(smsCode());
        click(a.findViewById(R.id.btn_ok));
        assertTrue(AppStart.runUntil(() -> a.findViewById(R.id.setPasswordLayout).getVisibility() == View.VISIBLE, 10000));
        ((EditText) a.findViewById(R.id.payPasswordEdite)).setText("135790");
        click(a.findViewById(R.id.btn_ok));
        assertTrue(toast("设置支付密码成功"));
        assertEquals(GlobalUtils.getMD5forPassword("135790"),
                server.collection("payAccounts").get(0).getAsJsonObject().get("pay_pwd").getAsString());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("type", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusesAMissingOrWrongCodeAndAShortPassword() throws Exception {
        SettingPayWDActivity a = Robolectric.buildActivity(SettingPayWDActivity.class).setup().get();
        click(a.findViewById(R.id.btn_ok));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        EditText code = a.findViewById(R.id.edittext_vertify_code);
        code.setText(smsCode().equals("9999") ? "8888" : "9999");
        click(a.findViewById(R.id.btn_ok));
        assertTrue(toast("验证码错误"));
        assertEquals(View.GONE, a.findViewById(R.id.setPasswordLayout).getVisibility());
        code.setText(smsCode());
        click(a.findViewById(R.id.btn_ok));
        assertTrue(AppStart.runUntil(() -> a.findViewById(R.id.setPasswordLayout).getVisibility() == View.VISIBLE, 10000));
        ((EditText) a.findViewById(R.id.payPasswordEdite)).setText("13579");
        click(a.findViewById(R.id.btn_ok));
        AppStart.runUntil(() -> false, 1000);
        assertEquals(0, server.collection("payAccounts").size());
    }

    @Test
    public void paySettingsOpenSetOrResetByWhetherAPasswordExists() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_paySetting).performClick();
        AppStart.runUntil(() -> shadowOf(settings).peekNextStartedActivity() != null, 10000);
        assertEquals(SettingPayWDActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        server.collection("payAccounts").get(0).getAsJsonObject().addProperty("pay_pwd", GlobalUtils.getMD5forPassword("135790"));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        again.findViewById(R.id.setting_paySetting).performClick();
        AppStart.runUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 10000);
        assertEquals(GetPayPWDActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
