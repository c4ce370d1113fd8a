/*
 * Tests the pay-password screen, which first checks an SMS code and only then shows the password
 * layout. With type 4 in the intent, a saved password leads on to AddCardActivity with the same
 * type. With a missing or wrong code, or a five-digit password, nothing is stored in payAccounts.
 * The last test shows the pay-settings entry opening this screen while no pay password exists, and
 * GetPayPWDActivity once one does.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Set the pay password with an SMS code (as the wallet opens it before adding a card, type 4). */
@RunWith(RobolectricTestRunner.class)
public class SettingPayWDActivityTest extends AppStart.LoggedIn {
    @Test
    public void setsThePayPasswordAndGoesOnToAddACard() throws Exception {
        SettingPayWDActivity a = Robolectric.buildActivity(SettingPayWDActivity.class,
                new Intent().putExtra("type", 4)).setup().get();
        clickLater(a.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        ((EditText) a.findViewById(R.id.edittext_vertify_code)).setText(smsCode(server, "13800000001"));
        clickLater(a.findViewById(R.id.btn_ok));
        assertTrue(runUntil(() -> a.findViewById(R.id.setPasswordLayout).getVisibility() == View.VISIBLE, 10000));
        ((EditText) a.findViewById(R.id.payPasswordEdite)).setText("135790");
        clickLater(a.findViewById(R.id.btn_ok));
        assertTrue(toast("设置支付密码成功"));
        // The pay password is stored as its MD5 form from GlobalUtils, like the login password.
        assertEquals(GlobalUtils.getMD5forPassword("135790"),
                server.collection("payAccounts").get(0).getAsJsonObject().get("pay_pwd").getAsString());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), next.getComponent().getClassName());
        // The type extra 4 is carried on unchanged to the card screen.
        assertEquals(4, next.getIntExtra("type", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusesAMissingOrWrongCodeAndAShortPassword() throws Exception {
        SettingPayWDActivity a = Robolectric.buildActivity(SettingPayWDActivity.class).setup().get();
        clickLater(a.findViewById(R.id.btn_ok));
        // Pressing OK with no code is refused at once, read from the latest toast without waiting.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        clickLater(a.findViewById(R.id.button_reget_code));
        assertTrue(toast("获取验证码成功"));
        EditText code = a.findViewById(R.id.edittext_vertify_code);
        // Picks a code sure to differ from the real one: 8888 if the server's code is 9999,
        // otherwise 9999.
        code.setText(smsCode(server, "13800000001").equals("9999") ? "8888" : "9999");
        clickLater(a.findViewById(R.id.btn_ok));
        assertTrue(toast("验证码错误"));
        assertEquals(View.GONE, a.findViewById(R.id.setPasswordLayout).getVisibility());
        code.setText(smsCode(server, "13800000001"));
        clickLater(a.findViewById(R.id.btn_ok));
        assertTrue(runUntil(() -> a.findViewById(R.id.setPasswordLayout).getVisibility() == View.VISIBLE, 10000));
        ((EditText) a.findViewById(R.id.payPasswordEdite)).setText("13579");
        clickLater(a.findViewById(R.id.btn_ok));
        // Lets a second pass; the five-digit password must leave payAccounts empty, while six
        // digits were accepted in the test above.
        runUntil(() -> false, 1000);
        assertEquals(0, server.collection("payAccounts").size());
    }

    @Test
    public void paySettingsOpenSetOrResetByWhetherAPasswordExists() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_paySetting).performClick();
        assertEquals(SettingPayWDActivity.class.getName(), started(settings, 10000).getComponent().getClassName());
        // Writing a pay_pwd hash straight into the first payAccounts record makes a fresh settings
        // screen open the reset path instead.
        server.collection("payAccounts").get(0).getAsJsonObject().addProperty("pay_pwd", GlobalUtils.getMD5forPassword("135790"));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        again.findViewById(R.id.setting_paySetting).performClick();
        assertEquals(GetPayPWDActivity.class.getName(), started(again, 10000).getComponent().getClassName());
    }
}
