/*
 * Covers MyWalletActivity and WalletPagerActivity for the logged-in user against the server's
 * "payAccounts", "bankCards" and "withdrawals" collections. Each wallet test seeds one account,
 * opens the wallet through openWallet(), then presses a button and reads which activity was
 * started. The withdraw button (ab_standard_rightlay) checks its gates in order. A missing pay
 * password prompts the user to set one, or to bind a phone first when the user has none. With a
 * password set, no bank card leads to adding one, an existing card leads to the withdraw screen,
 * and a withdrawal within the last seven days is refused.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet and its balances; the way in to withdrawing: 提现 behind the pay-password and thirdBind gates; WalletPagerActivity's 充值. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest extends AppStart.LoggedIn {
    /**
     * Every test that calls this must seed an account with amount 500.00, or the wait fails after
     * 10 seconds.
     */
    private MyWalletActivity openWallet() throws Exception {
        final MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class, new Intent()).setup().get();
        final TextView amount = a.findViewById(R.id.textview_amount);
        assertTrue(runUntil(() -> "500.00".equals(amount.getText().toString()), 10000));
        return a;
    }

    /**
     * Returns the bare class name of the next started activity, or null if none starts within 10
     * seconds. The greedy regex drops everything up to the last dot, so both
     * ".activity.WithdrawMoneyActivity" and a fully qualified name give WithdrawMoneyActivity.
     */
    private static String startedName(Activity a) throws Exception {
        Intent i = started(a, 10000);
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void showsBalancesAndLeadsToCardsDetailsAndCashOut() throws Exception {
        // preamount is the frozen part of the balance and shows as 冻结120.00元; xuedou_amount shows
        // unchanged.
        add(server, "payAccounts", "{user_id:'10001',amount:'500.00',preamount:'120.00',xuedou_amount:'300',pay_pwd:'x'}");
        MyWalletActivity a = openWallet();
        assertEquals("冻结120.00元", ((TextView) a.findViewById(R.id.textview_amount_freeze)).getText().toString());
        assertEquals("300", ((TextView) a.findViewById(R.id.textview_amount_xuedou)).getText().toString());
        a.findViewById(R.id.textview_amount_freeze).performClick();
        assertTrue(dialogTexts().toString().contains("该费用需冻结30天"));
        // The card screen receives the account response as a serializable extra, and its amount
        // matches the balance shown.
        a.findViewById(R.id.button_mycard).performClick();
        Intent cards = shadowOf(a).getNextStartedActivity();
        assertEquals(MyBankCardActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("500.00", ((com.bu54.teacher.net.vo.UserAccountInfoResponse)
                cards.getSerializableExtra("mUserAccountInfoResponse")).getAmount());
        a.findViewById(R.id.button_mydetail).performClick();
        assertEquals("PaymentIncomeDetailActivity", startedName(a));
        a.findViewById(R.id.textview_zhexian).performClick();
        assertEquals("XuedouZhexianActivity", startedName(a));
    }

    @Test
    public void withdrawWithoutPayPasswordAsksToSetOneAfterThirdBind() throws Exception {
        // With no pay_pwd field, the withdraw button first asks the user to set a pay password.
        add(server, "payAccounts", "{user_id:'10001',amount:'500.00',preamount:'0'}");
        MyWalletActivity a = openWallet();
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(dialogTexts().toString().contains(a.getString(R.string.noPWDNotice)));
        confirm();
        assertEquals("SettingPayWDActivity", startedName(a));
        // an account without a bound phone is sent to bind one first
        JsonObject user = server.collection("users").get(0).getAsJsonObject();
        // With pri_mobile removed from the first user, the same confirmation leads to phone
        // binding instead of the password screen.
        user.remove("pri_mobile");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        confirm();
        assertEquals("GetPhoneVertifyCodeActivity", startedName(a));
    }

    @Test
    public void withdrawAsksAgainAfterThePayPasswordIsPutOff() throws Exception {
        add(server, "payAccounts", "{user_id:'10001',amount:'500.00',preamount:'0'}");
        MyWalletActivity a = openWallet();
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        // Declining the prompt is not remembered: after a 100 ms pause, the next press asks again.
        dialog().findViewById(R.id.negativeButton).performClick();
        runUntil(() -> false, 100);
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(dialogTexts().toString().contains(a.getString(R.string.noPWDNotice)));
    }

    @Test
    public void withdrawGoesToAddCardOrWithdrawAndKeepsTheWeeklyLimit() throws Exception {
        add(server, "payAccounts", "{user_id:'10001',amount:'500.00',preamount:'0',pay_pwd:'x'}");
        MyWalletActivity a = openWallet();
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        Intent addCard = started(a, 10000);
        assertEquals(AddCardActivity.class.getName(), addCard.getComponent().getClassName());
        // AddCardActivity is opened with the int extra type set to 5.
        assertEquals(5, addCard.getIntExtra("type", 0));
        add(server, "bankCards", "{id:1,user_id:'10001',card_num:'6222020200112233445',cname:'王芳',card_name:'工商银行'}");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertEquals("WithdrawMoneyActivity", startedName(a));
        // A withdrawal stamped with the current time falls inside the 7-day window, so the next
        // press shows the weekly-limit dialog.
        add(server, "withdrawals", "{user_id:'10001',money:'100.00',bank_id:'1',create_time:" + System.currentTimeMillis() + "}");
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        assertTrue(runUntil(() -> dialogTexts().toString().contains("每7天只能申请提现一次"), 10000));
    }

    @Test
    public void aRechargePaidByAlipayCreditsTheBalance() throws Exception {
        // No account is seeded here, so the balance starts at 0. Typing 100, choosing 支付宝 and
        // queuing "9000" on PayTask lets the recharge succeed. Afterwards the first account record
        // holds 100.00 and a payment detail records +100.00.
        WalletPagerActivity a = Robolectric.buildActivity(WalletPagerActivity.class, new Intent()).setup().get();
        final TextView balance = a.findViewById(R.id.balanceValue);
        assertTrue(runUntil(() -> "0".equals(balance.getText().toString()), 10000));
        a.findViewById(R.id.chargeLayout).performClick();
        type(dialog().getWindow().getDecorView(), R.id.chargeMoneyEdite, "100");
        click(dialog().getWindow().getDecorView(), "支付宝");
        PayTask.setNextResult("9000");
        confirm();
        assertTrue(runUntil(() -> "100.00".equals(balance.getText().toString()), 10000));
        assertEquals("100.00", item(server, "payAccounts", 0).get("amount").getAsString());
        assertEquals("+100.00", item(server, "payDetails", 0).get("amountVersion4").getAsString());
    }

    @Test
    public void aRechargeOfOnlyAPointAsksForTheAmount() throws Exception {
        WalletPagerActivity a = Robolectric.buildActivity(WalletPagerActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.chargeLayout).performClick();
        // A lone point counts as no amount, so confirming shows 充值金额为空.
        type(dialog().getWindow().getDecorView(), R.id.chargeMoneyEdite, ".");
        confirm();
        assertEquals("充值金额为空", ShadowToast.getTextOfLatestToast());
    }
}
