/*
 * Drives OrderPaySelectPayChannel for one seeded unpaid order, O1 (2 hours at 100, total 200),
 * that user 10001 both owns and teaches. open() starts the screen with the order id under
 * "tadeNum" and the price under "tradePrice", then waits for the teacher, grade and subject
 * header. Payments go through the stubbed Alipay PayTask and UnionPay PayActivity, whose next
 * result each test queues before paying. Outcomes are read back from the started result activity
 * and from the server's "payTrades", "payOrders" and "invoices" collections.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pay an order ("信息确认"): choose a channel and pay through Alipay, or offline. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaySelectPayChannelTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        add(server, "payOrders", "{orderId:'O1',userId:'10001',type:'1',status:'0',status_code:'3',teacherName:'王老师',teacherId:'10001',"
                + "newgrade:'初一',subjectName:'数学',unit_price:'100',total_hours:'2',amount:'200',money:'200'}");
        assertTrue(logIn());
    }

    /**
     * The header 王老师(初一数学) joins teacherName with newgrade and subjectName from the seeded order.
     */
    private Activity open() throws Exception {
        Intent intent = new Intent().putExtra("tadeNum", "O1").putExtra("tradePrice", "200");
        Activity a = Robolectric.buildActivity(OrderPaySelectPayChannel.class, intent).setup().get();
        assertTrue(shows(a.getWindow().getDecorView(), "王老师(初一数学)", 10000));
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("订单号：O1"));
        return a;
    }

    @Test
    public void payAnOrderWithAlipay() throws Exception {
        Activity a = open();
        // No bursary is seeded, so it shows 0元. Confirming with no channel checked only shows a
        // toast and writes no trade.
        assertTrue(shows(a.getWindow().getDecorView(), "助学金(0元)", 10000));
        a.findViewById(R.id.confirmPayButton).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(0, size(server, "payTrades"));

        // 支付宝 lies below the first screen: scrolled into view, it lies inside the window.
        CheckBox alipay = (CheckBox) a.findViewById(R.id.paychannle_alipayRadio);
        alipay.requestRectangleOnScreen(new Rect(0, 0, alipay.getWidth(), alipay.getHeight()), true);
        int[] at = new int[2];
        alipay.getLocationInWindow(at);
        // The check requires a non-zero height, with both the top and the bottom of the checkbox
        // inside the decor view.
        assertTrue(alipay.getHeight() > 0 && at[1] >= 0 && at[1] + alipay.getHeight() <= a.getWindow().getDecorView().getHeight());
        alipay.setChecked(true);
        // With "9000" queued, the payment succeeds. The trade records the order id, the amount as
        // the string "200.0" and the payer. The screen then starts PayResultNewActivity and
        // finishes.
        PayTask.setNextResult("9000");
        a.findViewById(R.id.confirmPayButton).performClick();
        assertTrue(toast("支付成功"));
        Intent result = started(a, 10000);
        assertEquals(PayResultNewActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("O1", item(server, "payTrades", 0).get("orderid").getAsString());
        assertEquals("200.0", item(server, "payTrades", 0).get("orderamount").getAsString());
        assertEquals("10001", item(server, "payTrades", 0).get("userid").getAsString());
        // Building the result screen from the started intent shows the share prompt with the
        // teacher's name, and the order detail now reads 已支付.
        Activity done = Robolectric.buildActivity(PayResultNewActivity.class, result).setup().get();
        assertTrue(shows(done.getWindow().getDecorView(), "分享主页", 10000));
        assertTrue(visibleTexts(done.getWindow().getDecorView()).contains("把王老师的主页分享给好友吧"));
        Activity paid = Robolectric.buildActivity(MyOrderdDetailYuyueCard.class, new Intent().putExtra("orderId", "O1")).setup().get();
        assertTrue(shows(paid.getWindow().getDecorView(), "已支付", 10000));
    }

    @Test
    public void payOffline() throws Exception {
        Activity a = open();
        // rl_type opens a chooser, and confirming it picks 线下支付. Paying then asks once more before
        // going offline.
        a.findViewById(R.id.rl_type).performClick();
        assertTrue(dialogTexts().contains("线下支付"));
        confirm();
        assertEquals("线下支付", ((TextView) a.findViewById(R.id.tv_type)).getText().toString());
        a.findViewById(R.id.confirmPayButton).performClick();
        assertTrue(dialogTexts().toString().contains("您确认要进行线下支付吗？"));
        confirm();
        Intent result = started(a, 10000);
        assertEquals(PayResultNewActivity.class.getName(), result.getComponent().getClassName());
        // Offline payment opens the result screen with type 0 and only flags the order with isxxzf
        // "1"; its status stays "0", unpaid.
        assertEquals(0, result.getIntExtra("type", -1));
        JsonObject order = item(server, "payOrders", 0);
        assertEquals("1", order.get("isxxzf").getAsString());
        assertEquals("0", order.get("status").getAsString());
    }

    @Test
    public void anAlipayPaymentNotMadeShowsTheFailedResult() throws Exception {
        Activity a = open();
        ((CheckBox) a.findViewById(R.id.paychannle_alipayRadio)).setChecked(true);
        a.findViewById(R.id.confirmPayButton).performClick();
        Intent result = started(a, 10000);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("type", 0));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aUnionPayPaymentCancelledOpensNoResult() throws Exception {
        Activity a = open();
        ((CheckBox) a.findViewById(R.id.paychannle_yinlianRadio)).setChecked(true);
        a.findViewById(R.id.confirmPayButton).performClick();
        // The UnionPay plugin intent is run as its own activity with a queued "cancel" result.
        // That result is handed back to the pay screen by hand, which then shows the cancellation
        // toast and starts nothing.
        Intent plugin = started(a, 10000);
        com.unionpay.uppay.PayActivity.setNextResult("cancel");
        Activity up = Robolectric.buildActivity(com.unionpay.uppay.PayActivity.class, plugin).setup().get();
        shadowOf(a).receiveResult(plugin, shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void payWithACouponAndAnInvoice() throws Exception {
        // A 20元 coupon for the payer makes 1张可用 appear. child() opens the coupon picker from
        // ll_sale_quan. Picking row 1 and going back applies the coupon: 200 − 20 = 180.0.
        add(server, "coupons", "{id:'CP2',user_id:'10001',status:'1',title:'新人券',money:'20'}");
        Activity a = open();
        assertTrue(shows(a.getWindow().getDecorView(), "1张可用", 10000));
        Activity coupons = child(a, R.id.ll_sale_quan);
        final ListView list = (ListView) coupons.findViewById(R.id.listview);
        assertTrue(until(() -> rows(list) == 1));
        list.performItemClick(null, 1, 1);
        coupons.onBackPressed();
        back(a, coupons);
        assertEquals("20元", ((TextView) a.findViewById(R.id.tv_sale_num)).getText().toString());
        assertEquals("180.0", ((TextView) a.findViewById(R.id.pay_total)).getText().toString());

        ((CheckBox) a.findViewById(R.id.fapiaoCheckBox)).setChecked(true);
        // Checking 发票 starts InvoiceSetting for a result. An empty form is refused; a personal
        // header with an address and postcode is saved, and returning shows the postcode on the
        // pay screen.
        assertTrue(until(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        Intent edit = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(InvoiceSetting.class.getName(), edit.getComponent().getClassName());
        Activity invoice = Robolectric.buildActivity(InvoiceSetting.class, edit).setup().get();
        invoice.findViewById(R.id.invoiceConfirmButton).performClick();
        assertEquals("请完善发票内容", ShadowToast.getTextOfLatestToast());
        invoice.findViewById(R.id.inVoice_head_persponal).performClick();
        type(invoice.getWindow().getDecorView(), R.id.inVoice_detail_address, "中关村大街1号");
        type(invoice.getWindow().getDecorView(), R.id.inVoice_code, "100080");
        invoice.findViewById(R.id.invoiceConfirmButton).performClick();
        assertTrue(toast("设置发票信息成功"));
        assertTrue(until(() -> invoice.isFinishing()));
        back(a, invoice);
        assertTrue(shows(a.getWindow().getDecorView(), "邮     编：100080", 10000));
        // Saving the invoice links it to the order through invoice_pid "1" and stores it with the
        // order id and its creator. The server write happens asynchronously, hence the poll.
        assertTrue(until(() -> item(server, "payOrders", 0).has("invoice_pid")));
        assertEquals("1", item(server, "payOrders", 0).get("invoice_pid").getAsString());
        JsonObject saved = item(server, "invoices", 0);
        assertEquals("O1", saved.get("order_id").getAsString());
        assertEquals("10001", saved.get("create_user_id").getAsString());

        ((CheckBox) a.findViewById(R.id.paychannle_alipayRadio)).setChecked(true);
        PayTask.setNextResult("9000");
        a.findViewById(R.id.confirmPayButton).performClick();
        assertTrue(toast("支付成功"));
        // Paying afterwards sends the chosen coupon's id with the trade.
        assertEquals("CP2", item(server, "payTrades", 0).get("couponIds").getAsString());
    }
}
