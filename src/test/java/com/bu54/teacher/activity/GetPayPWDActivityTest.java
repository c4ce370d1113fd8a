/*
 * Resets the pay password in one flow: seed an account with a known hash, request and enter the
 * SMS code, and the next button reveals the new-password layout. The same button then moves from
 * the first entry to the repeat; a mismatch shows a toast and goes back to the first field, and a
 * matching pair replaces the stored hash and finishes the screen.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Reset the pay password with an SMS code and the new password typed twice. */
@RunWith(RobolectricTestRunner.class)
public class GetPayPWDActivityTest extends AppStart.LoggedIn {
    @Test
    public void resetsThePayPasswordAndRefusesAMismatch() throws Exception {
        // The account starts with the hash of a different password, so the final check proves that
        // the hash was overwritten.
        add(server, "payAccounts", "{user_id:'10001',amount:'0',preamount:'0',pay_pwd:'" + GlobalUtils.getMD5forPassword("111111") + "'}");
        GetPayPWDActivity a = Robolectric.buildActivity(GetPayPWDActivity.class).setup().get();
        clickLater(a.findViewById(R.id.getPayPWD_requestSmsCodeButton));
        assertTrue(toast("获取验证码成功"));
        ((EditText) a.findViewById(R.id.getPayPWD_smsCodeNum)).setText(smsCode(server, "13800000001"));
        View next = a.findViewById(R.id.getPayPWD_nextButton);
        clickLater(next);
        assertTrue(runUntil(() -> a.findViewById(R.id.getpayPWD_resetNewLayout).getVisibility() == View.VISIBLE, 10000));
        EditText first = a.findViewById(R.id.getPayPWD_newPWDInput), again = a.findViewById(R.id.getPayPWD_newPWDInputRepeat);
        first.setText("246810");
        clickLater(next);
        // After the first entry, the next button reveals the repeat field.
        assertEquals(View.VISIBLE, again.getVisibility());
        again.setText("246811");
        clickLater(next);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // A mismatch sends the user back to the first field, so both entries are typed again.
        assertEquals(View.VISIBLE, first.getVisibility());
        first.setText("246810");
        clickLater(next);
        again.setText("246810");
        clickLater(next);
        assertTrue(toast("重置支付密码成功"));
        // The stored pay_pwd is now the GlobalUtils.getMD5forPassword form of the new password.
        assertEquals(GlobalUtils.getMD5forPassword("246810"),
                server.collection("payAccounts").get(0).getAsJsonObject().get("pay_pwd").getAsString());
        assertTrue(a.isFinishing());
    }
}
