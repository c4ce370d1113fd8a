/*
 * Walks the buy-xuedou flow across three screens: choose a pack on the buy screen, pay the order
 * at the cashier, and enter the pay password on the verification screen. Each screen is built
 * separately, so each result is handed back by hand with receiveResult. The test then checks the
 * seeded account: 100.00 less the 50 paid leaves 50.00, and the 20 xuedou held plus the 500 of the
 * chosen pack gives 520. The order is marked with status 1.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Buy xuedou: pick one of the seed's packs, place the order, pay it from the balance at the cashier. */
@RunWith(RobolectricTestRunner.class)
public class BuyXuedouActivityTest extends AppStart.LoggedIn {
    @Test
    public void buysAPackAndPaysFromTheBalance() throws Exception {
        // The stored pay password is the GlobalUtils MD5 form of the one typed later, so the
        // verification screen accepts "135790".
        add(server, "payAccounts", "{user_id:'10001',amount:'100.00',preamount:'0',xuedou_amount:'20',pay_pwd:'"
                + GlobalUtils.getMD5forPassword("135790") + "'}");
        BuyXuedouActivity a = Robolectric.buildActivity(BuyXuedouActivity.class).setup().get();
        // The total reads 10 before any pick, and the balance line shows the seeded 20 xuedou.
        assertTrue(shows(a.getWindow().getDecorView(), "合计：10元", 10000));
        assertTrue(runUntil(() -> "20学豆".equals(((TextView) a.findViewById(R.id.textview_xuedouall)).getText().toString()), 10000));
        ListView list = a.findViewById(R.id.listview);
        // Position 2 is the pack whose total reads 50, the price later passed to the cashier.
        list.performItemClick(null, 2, 0);
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("合计：50元"));
        a.findViewById(R.id.button_ok).performClick();
        Intent cashier = started(a, 10000);
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("50", cashier.getStringExtra("tradePrice"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, cashier).setup().get();
        assertTrue(visibleTexts(pay.getWindow().getDecorView()).contains("老师好收银台"));
        assertTrue(runUntil(() -> "可用余额100.0元".equals(
                ((TextView) pay.findViewById(R.id.tv_available_balance)).getText().toString()), 10000));
        pay.findViewById(R.id.confirmPayButton).performClick();
        Intent verify = shadowOf(pay).getNextStartedActivity();
        AddCardActivity pwd = Robolectric.buildActivity(AddCardActivity.class, verify).setup().get();
        ((EditText) pwd.findViewById(R.id.pwdInputBox)).setText("135790");
        pwd.findViewById(R.id.NextButton).performClick();
        assertTrue(runUntil(() -> pwd.isFinishing(), 10000));
        // The password screen's result code goes back to the cashier as the answer to its verify
        // request.
        shadowOf(pay).receiveResult(verify, shadowOf(pwd).getResultCode(), null);
        assertTrue(toast("余额支付成功"));
        assertEquals(11002, shadowOf(pay).getResultCode());
        // The cashier's result code and intent go back to the buy screen, which then finishes with
        // RESULT_OK.
        shadowOf(a).receiveResult(cashier, 11002, shadowOf(pay).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        JsonObject account = server.collection("payAccounts").get(0).getAsJsonObject();
        assertEquals("50.00", account.get("amount").getAsString());
        assertEquals("520", account.get("xuedou_amount").getAsString());
        assertEquals("1", server.collection("payOrders").get(0).getAsJsonObject().get("status").getAsString());
    }
}
