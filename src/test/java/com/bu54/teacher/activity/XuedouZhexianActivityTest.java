/*
 * Drives the xuedou cash-out screen against the test backend. It seeds a pay account with 350
 * xuedou and a 10.00 balance and waits for that balance to load. It then walks the input checks in
 * order (empty, non-numeric, below 100, above the balance). A valid cash-out then finishes the
 * screen and rewrites the account.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Cash out xuedou (学豆折现) from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class XuedouZhexianActivityTest extends AppStart.LoggedIn {
    @Test
    public void cashesOutXuedouAndChecksTheAmount() throws Exception {
        add(server, "payAccounts", "{user_id:'10001',amount:'10.00',preamount:'0',xuedou_amount:'350'}");
        XuedouZhexianActivity a = Robolectric.buildActivity(XuedouZhexianActivity.class).setup().get();
        TextView balance = a.findViewById(R.id.textview_amount);
        // The balance arrives asynchronously, so the test polls for up to 10 seconds before
        // touching the form; every later check is measured against this 350.
        assertTrue(runUntil(() -> "350".equals(balance.getText().toString()), 10000));
        EditText amount = a.findViewById(R.id.edittext_tixian_amount);
        a.findViewById(R.id.button_ok).performClick();
        assertEquals("请输入学豆数量", ShadowToast.getTextOfLatestToast());
        amount.setText("12a");
        a.findViewById(R.id.button_ok).performClick();
        assertEquals("请输入正确的学豆数量", ShadowToast.getTextOfLatestToast());
        amount.setText("99");
        a.findViewById(R.id.button_ok).performClick();
        assertEquals("折现学豆不可低于100", ShadowToast.getTextOfLatestToast());
        // The all-amount button copies the whole loaded balance into the field.
        a.findViewById(R.id.button_amount).performClick();
        assertEquals("350", amount.getText().toString());
        amount.setText("400");
        a.findViewById(R.id.button_ok).performClick();
        assertTrue(toast("学豆余额不足"));
        amount.setText("300");
        a.findViewById(R.id.button_ok).performClick();
        assertTrue(toast("折现成功"));
        assertTrue(a.isFinishing());
        JsonObject account = server.collection("payAccounts").get(0).getAsJsonObject();
        // 300 of 350 xuedou leave 50, and the money balance grows from 10.00 to 40.00, so each 10
        // xuedou are worth 1.00 here.
        assertEquals("50", account.get("xuedou_amount").getAsString());
        assertEquals("40.00", account.get("amount").getAsString());
    }
}
