/*
 * Drives the cashier through each payment channel against the in-process server, asserting on the
 * screen, the stored trades and the result handed back to the caller. Each test seeds an account,
 * then calls cashier, which lets PayUtil.pay start the cashier from a buy-xuedou host and blocks
 * until the loaded balance is on screen. Payment outcomes are queued through the SDK classes'
 * setNextResult hooks before the click that consumes them, and lastTrade reads the trade the
 * latest confirm click recorded. Results from screens the cashier launches are passed back with
 * receiveResult, because Robolectric does not run a started activity and return its result by
 * itself.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.hd.wxapi.WXPayEntryActivity;
import com.bu54.teacher.util.GlobalUtils;
import com.bu54.teacher.util.PayUtil;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cashier (老师好收银台) opened by PayUtil.pay for an order: Alipay, WeChat, UnionPay, balance + channel. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends AppStart.LoggedIn {
    @Before
    public void setUp() throws Exception {
        // Every test pays order X1, 30 yuan for 300 xuedou, still unpaid (status '0'); the account
        // each test adds decides how much of the 30 the balance can cover.
        add(server, "payOrders", "{orderId:'X1',money:'30',amount:'30',pay_content:'购买300学豆',title:'300学豆',status:'0',xuedou:'300'}");
    }

    /** The cashier as PayUtil.pay opens it from the buy-xuedou screen, with the account loaded. */
    private ActivityController<PayActivity> cashier(String balance) throws Exception {
        return cashier("X1", balance);
    }

    /**
     * The host activity serves only as a launcher: the intent PayUtil.pay fires from it is
     * captured and used to build the cashier, so the cashier gets the extras the real flow sends.
     * Waiting for the balance label, e.g. "可用余额0.0元" for an amount of '0', ensures the account
     * request has completed before any test clicks.
     */
    private ActivityController<PayActivity> cashier(String order, String balance) throws Exception {
        BuyXuedouActivity host = Robolectric.buildActivity(BuyXuedouActivity.class).setup().get();
        PayUtil.pay(host, order, PayUtil.PAY_TYPE_GETXUEDOU);
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, started(host, 10000)).setup();
        TextView available = c.get().findViewById(R.id.tv_available_balance);
        assertTrue(runUntil(() -> ("可用余额" + balance + "元").equals(available.getText().toString()), 10000));
        return c;
    }

    /**
     * Reads the last element of payTrades, so it reports the trade made by the most recent confirm
     * click; at least one trade must exist when it is called.
     */
    private JsonObject lastTrade() {
        return server.collection("payTrades").get(server.collection("payTrades").size() - 1).getAsJsonObject();
    }

    @Test
    public void alipayLeavesTheOrderUnpaidUntilAlipaySaysPaid() throws Exception {
        add(server, "payAccounts", "{user_id:'10001',amount:'0',preamount:'0'}");
        PayActivity p = cashier("0.0").get();
        assertEquals("30.0元", ((TextView) p.findViewById(R.id.textview_price)).getText().toString());
        CheckBox alipay = p.findViewById(R.id.paychannle_alipayRadio), weixin = p.findViewById(R.id.paychannle_weixinRadio);
        // WeChat is the preselected channel, and the channel boxes act as a single choice: ticking
        // Alipay clears the WeChat box.
        assertTrue(weixin.isChecked());
        alipay.setChecked(true);
        assertTrue(!weixin.isChecked());
        // No Alipay result has been queued yet, so this first attempt is expected to fail and land
        // on the result screen with type 2, while a 30.0 alipay trade is still recorded.
        p.findViewById(R.id.confirmPayButton).performClick();
        Intent failed = started(p, 10000);
        assertEquals(PayResultActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(2, failed.getIntExtra("type", 0));
        assertEquals("alipay", lastTrade().get("channel").getAsString());
        assertEquals("30.0", lastTrade().get("orderamount").getAsString());
        // With "9000" queued as the next Alipay result, the second click is expected to succeed: a
        // success toast, result code 11002 for the caller, and the cashier finishing.
        PayTask.setNextResult("9000");
        p.findViewById(R.id.confirmPayButton).performClick();
        assertTrue(toast("支付成功"));
        assertEquals(11002, shadowOf(p).getResultCode());
        assertTrue(p.isFinishing());
    }

    @Test
    public void weixinNeedsTheAppAndUnionPayReportsAFailure() throws Exception {
        add(server, "payAccounts", "{user_id:'10001',amount:'0',preamount:'0'}");
        ActivityController<PayActivity> c = cashier("0.0");
        PayActivity p = c.get();
        // Without the WeChat package installed the click stops at a toast; installing a package
        // named com.tencent.mm through the shadow package manager is what lets the second click go
        // on.
        p.findViewById(R.id.confirmPayButton).performClick();
        assertEquals("检测到您未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        // Queues what the WXAPIFactory hook reports for the next request, before the click that
        // triggers it.
        WXAPIFactory.setNextResult(0, null);
        p.findViewById(R.id.confirmPayButton).performClick();
        Intent answer = started(p, 10000);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("weixin", lastTrade().get("channel").getAsString());
        // Running the entry screen with the captured intent plays the WeChat callback. Restarting
        // the cashier afterwards is what the test relies on to see result code 11002, the order
        // marked status 1 and the account credited with the order's 300 xuedou.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        c.pause().stop().restart();
        assertEquals(11002, shadowOf(p).getResultCode());
        assertEquals("1", item(server, "payOrders", 0).get("status").getAsString());
        assertEquals("300", item(server, "payAccounts", 0).get("xuedou_amount").getAsString());

        // A second unpaid order, X2, is used because X1 is now marked paid.
        add(server, "payOrders", "{orderId:'X2',money:'30',amount:'30',pay_content:'购买300学豆',title:'300学豆',status:'0',xuedou:'300'}");
        PayActivity u = cashier("X2", "0.0").get();
        ((CheckBox) u.findViewById(R.id.paychannle_yinlianRadio)).setChecked(true);
        u.findViewById(R.id.confirmPayButton).performClick();
        Intent plugin = started(u, 10000);
        // The plugin is built from the captured intent with "fail" queued, and its result code and
        // intent are fed into the cashier's onActivityResult. A failed UnionPay payment must show
        // a toast, open the result screen and leave the cashier open.
        com.unionpay.uppay.PayActivity.setNextResult("fail");
        com.unionpay.uppay.PayActivity up = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin).setup().get();
        shadowOf(u).receiveResult(plugin, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(PayResultActivity.class.getName(), shadowOf(u).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!u.isFinishing());
    }

    @Test
    public void theChosenChannelStaysWhenTheCashierComesBack() throws Exception {
        add(server, "payAccounts", "{user_id:'10001',amount:'0',preamount:'0'}");
        ActivityController<PayActivity> c = cashier("0.0");
        PayActivity p = c.get();
        CheckBox alipay = p.findViewById(R.id.paychannle_alipayRadio);
        alipay.setChecked(true);
        // Leaving and coming back brings up a loading dialog; the wait for it to close makes the
        // check look at the box after any reload. Alipay must then still be the channel, both on
        // screen and in the recorded trade.
        c.pause().stop().restart();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(runUntil(() -> !loading.isShowing(), 10000));
        assertTrue(alipay.isChecked());
        p.findViewById(R.id.confirmPayButton).performClick();
        assertEquals(PayResultActivity.class.getName(), started(p, 10000).getComponent().getClassName());
        assertEquals("alipay", lastTrade().get("channel").getAsString());
    }

    @Test
    public void opensOnACommaLocaleWithAFractionalBalance() throws Exception {
        // The default locale is switched to one that writes decimals with a comma and restored in
        // finally, so later tests run unaffected. The remainder must still read 9.5, i.e. 30 minus
        // the 20.50 balance, which the label shows as "20.5".
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            add(server, "payAccounts", "{user_id:'10001',amount:'20.50',preamount:'0'}");
            PayActivity p = cashier("20.5").get();
            assertEquals("9.5", ((TextView) p.findViewById(R.id.pay_total)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void balancePlusAlipayNeedsAPayPasswordFirst() throws Exception {
        // With 20.00 in the account the balance box comes up ticked, and the rest to pay is 30 -
        // 20 = 10.0.
        add(server, "payAccounts", "{user_id:'10001',amount:'20.00',preamount:'0'}");
        PayActivity p = cashier("20.0").get();
        assertTrue(((CheckBox) p.findViewById(R.id.balancepay_balance_checkBox)).isChecked());
        assertEquals("10.0", ((TextView) p.findViewById(R.id.pay_total)).getText().toString());
        ((CheckBox) p.findViewById(R.id.paychannle_alipayRadio)).setChecked(true);
        // Paying part of the order from the balance needs a pay password. This account has none,
        // so the click opens a notice dialog, and confirming it starts the set-password screen.
        p.findViewById(R.id.confirmPayButton).performClick();
        assertTrue(visibleTexts(dialog().getWindow().getDecorView())
                .contains(p.getString(R.string.noPWDNotice)));
        confirm();
        Intent set = started(p, 10000);
        assertEquals(SettingPayWDActivity.class.getName(), set.getComponent().getClassName());
        String pwd = GlobalUtils.getMD5forPassword("135790"); // as the set-password screen stores and returns it
        // The hash is written into the server account and handed back with result code 1, as if
        // the user had just set it; the next click then asks for the password on AddCardActivity.
        server.collection("payAccounts").get(0).getAsJsonObject().addProperty("pay_pwd", pwd);
        shadowOf(p).receiveResult(set, 1, new Intent().putExtra("pay_passwd", pwd));
        p.findViewById(R.id.confirmPayButton).performClick();
        Intent verify = started(p, 10000);
        AddCardActivity v = Robolectric.buildActivity(AddCardActivity.class, verify).setup().get();
        ((EditText) v.findViewById(R.id.pwdInputBox)).setText("135790");
        v.findViewById(R.id.NextButton).performClick();
        assertTrue(runUntil(() -> v.isFinishing(), 10000));
        // Only the verify screen's result code is returned, with no data. The recorded trade then
        // splits the 30 into 20.0 from the balance and 10.0 through the channel.
        shadowOf(p).receiveResult(verify, shadowOf(v).getResultCode(), null);
        assertEquals(PayResultActivity.class.getName(), started(p, 10000).getComponent().getClassName());
        assertEquals("20.0", lastTrade().get("balance").getAsString());
        assertEquals("10.0", lastTrade().get("orderamount").getAsString());
    }
}
