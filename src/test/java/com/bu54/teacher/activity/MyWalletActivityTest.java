package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J41: the wallet and its balances; J47's way in: 提现 behind the pay-password and thirdBind gates. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {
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

    private void add(String coll, String json) {
        server.collection(coll).add(new JsonParser().parse(json).getAsJsonObject());
    }

    private MyWalletActivity openWallet() throws Exception {
        final MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup().get();
        final TextView amount = a.findViewById(R.id.textview_amount);
        assertTrue(AppStart.runUntil(() -> "500.00".equals(amount.getText().toString()), 10000));
        return a;
    }

    private static String started(final Activity a) throws Exception {
        AppStart.runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : AppStart.visibleTexts(d.getWindow().getDecorView()).toString();
    }

    @Test
    public void showsBalancesAndLeadsToCardsDetailsAndCashOut() throws Exception {
        add("payAccounts", "{user_id:'10001',amount:'500.00',preamount:'120.00',xuedou_amount:'300',pay_pwd:'x'}");
        MyWalletActivity a = openWallet();
        assertEquals("冻结120.00元", ((TextView) a.findViewById(R.id.textview_amount_freeze)).getText().toString());
        assertEquals("300", ((TextView) a.findViewById(R.id.textview_amount_xuedou)).getText().toString());
        a.findViewById(R.id.textview_amount_freeze).performClick();
        assertTrue(dialogTexts().contains("该费用需冻结30天"));
        a.findViewById(R.id.button_mycard).performClick();
        Intent cards = shadowOf(a).getNextStartedActivity();
        assertEquals(MyBankCardActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("500.00", ((com.bu54.teacher.net.vo.UserAccountInfoResponse)
                cards.getSerializableExtra("mUserAccountInfoResponse")).getAmount());
        a.findViewById(R.id.button_mydetail).performClick();
        assertEquals("PaymentIncomeDetailActivity", started(a));
        a.findViewById(R.id.textview_zhexian).performClick();
        assertEquals("XuedouZhexianActivity", started(a));
    }

    @Test
    public void withdrawWithoutPayPasswordAsksToSetOneAfterThirdBind() throws Exception {
        add("payAccounts", "{user_id:'10001',amount:'500.00',preamount:'0'}");
        MyWalletActivity a = openWallet();
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(dialogTexts().contains(a.getString(R.string.noPWDNotice)));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("SettingPayWDActivity", started(a));
        // an account without a bound phone is sent to bind one first
        JsonObject user = server.collection("users").get(0).getAsJsonObject();
        user.remove("pri_mobile");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("GetPhoneVertifyCodeActivity", started(a));
    }

    @Test
    public void withdrawGoesToAddCardOrWithdrawAndKeepsTheWeeklyLimit() throws Exception {
        add("payAccounts", "{user_id:'10001',amount:'500.00',preamount:'0',pay_pwd:'x'}");
        MyWalletActivity a = openWallet();
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        AppStart.runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent addCard = shadowOf(a).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), addCard.getComponent().getClassName());
        assertEquals(5, addCard.getIntExtra("type", 0));
        add("bankCards", "{id:1,user_id:'10001',card_num:'6222020200112233445',cname:'王芳',card_name:'工商银行'}");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertEquals("WithdrawMoneyActivity", started(a));
        add("withdrawals", "{user_id:'10001',money:'100.00',bank_id:'1',create_time:" + System.currentTimeMillis() + "}");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(AppStart.runUntil(() -> dialogTexts().contains("每7天只能申请提现一次"), 10000));
    }
}
