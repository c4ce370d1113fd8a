/*
 * Checks order screens against the in-process server's "payOrders" collection. setUp seeds four
 * orders and logs in, and the list activity shows the logged-in user's current orders. detail()
 * opens one order's detail screen and waits for its number. Each test then presses a detail button
 * (left, middle or right, whose action depends on the order's status and status_code), confirms
 * through the shared dialog helpers, and checks the toast, the activity's result code and what the
 * collection now holds.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.google.gson.JsonObject;
import com.bu54.teacher.hd.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My orders, and an order's detail: cancel, delete, pay. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest extends AppStart {
    /**
     * Only O1 and O2 should be listed: O3 is marked deleted (status "3") and O9 belongs to user
     * 10002. The collection starts at four records, so each test's own first order lands at index
     * 4.
     */
    @Before
    public void setUp() throws Exception {
        add(server, "payOrders", "{orderId:'O1',userId:'10001',type:'1',status:'0',status_code:'3',yystatus:'待支付',teacherName:'王老师',"
                + "subjectName:'数学',total_hours:'10',amount:'1000',create_time:'2024-05-01'}");
        add(server, "payOrders", "{orderId:'O2',userId:'10001',type:'2',status:'1',status_code:'1',yystatus:'已支付',teacherName:'王老师',"
                + "subjectName:'英语',total_hours:'20',amount:'2000'}");
        add(server, "payOrders", "{orderId:'O3',userId:'10001',type:'1',status:'3',yystatus:'已删除'}");
        add(server, "payOrders", "{orderId:'O9',userId:'10002',type:'1',status:'0',yystatus:'别人的'}");
        assertTrue(logIn());
    }

    /**
     * Opens the appointment-card detail for orderId and waits up to 10 seconds for its 订单号 line,
     * so callers can use its buttons straight away.
     */
    private Activity detail(String orderId) throws Exception {
        Activity a = Robolectric.buildActivity(MyOrderdDetailYuyueCard.class, new Intent().putExtra("orderId", orderId)).setup().get();
        assertTrue(shows(a.getWindow().getDecorView(), "订单号：" + orderId, 10000));
        return a;
    }

    @Test
    public void myOrdersListAndOpenTheirDetail() throws Exception {
        final Activity a = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.all_order_List);
        // Row positions start at 1 here: position 1 is O1 and position 2 is O2, both for getView
        // and for performItemClick.
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 2;
            }
        }));
        List<String> first = visibleTexts(list.getAdapter().getView(1, null, list));
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("王老师", "(数学)", "待支付", "总价：1000元", "总课时数:10小时")));
        assertTrue(visibleTexts(list.getAdapter().getView(2, null, list)).contains("已支付"));

        // The order's type picks the detail screen. Type "1" opens MyOrderdDetailYuyueCard with
        // the orderId extra; type "2" opens MyOrderdDetailCourseCard.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyOrderdDetailYuyueCard.class.getName(), next.getComponent().getClassName());
        assertEquals("O1", next.getStringExtra("orderId"));
        list.performItemClick(null, 2, 2);
        assertEquals(MyOrderdDetailCourseCard.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailCancelsAnAppointmentOrder() throws Exception {
        // An unpaid order with status_code "1" offers 取消 on the middle button.
        add(server, "payOrders", "{orderId:'O4',userId:'10001',type:'1',status:'0',status_code:'1',total_hours:'2',amount:'200'}");
        Activity a = detail("O4");
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("取消"));
        a.findViewById(R.id.button_middle).performClick();
        assertTrue(dialogTexts().toString().contains("您确定要取消该订单吗？"));
        // Declining leaves the collection at 5 (four seeds plus O4). Confirming removes O4,
        // leaving 4, sets result code 60003 and finishes the detail screen.
        dialog().findViewById(R.id.negativeButton).performClick();
        assertEquals(5, size(server, "payOrders"));
        a.findViewById(R.id.button_middle).performClick();
        confirm();
        assertTrue(toast("取消订单成功"));
        assertEquals(60003, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertEquals(4, size(server, "payOrders"));
    }

    @Test
    public void detailDeletesAnEndedOrderOrPaysAnUnpaidOne() throws Exception {
        // status_code "4" puts 删除 on the left button. Deleting keeps the record but sets status
        // "3", the same mark O3 carries.
        add(server, "payOrders", "{orderId:'O5',userId:'10001',type:'1',status:'0',status_code:'4'}");
        Activity a = detail("O5");
        a.findViewById(R.id.button_left).performClick();
        assertTrue(dialogTexts().toString().contains("您确定要删除该订单吗？删除后，将无法恢复"));
        confirm();
        assertTrue(toast("删除订单成功"));
        assertTrue(a.isFinishing());
        // Kept, marked deleted: my order list (O1, O2) leaves it out.
        assertEquals("3", item(server, "payOrders", 4).get("status").getAsString());
        ListView orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get()
                .findViewById(R.id.all_order_List);
        assertTrue(until(() -> rows(orders) == 2));

        // Unpaid O1 sends 支付 to the pay-channel screen, passing the order id under the extra key
        // "tadeNum" and setting result code 60004.
        Activity b = detail("O1");
        assertTrue(visibleTexts(b.getWindow().getDecorView()).contains("支付"));
        b.findViewById(R.id.button_right).performClick();
        Intent pay = shadowOf(b).getNextStartedActivity();
        assertEquals(OrderPaySelectPayChannel.class.getName(), pay.getComponent().getClassName());
        assertEquals("O1", pay.getStringExtra("tadeNum"));
        assertEquals(60004, shadowOf(b).getResultCode());
    }

    @Test
    public void renewOfAnOrderWithHalfAnHourStartsAtItsWholeHours() throws Exception {
        // For 4.5 hours the renewal dialog starts at 4: only the whole hours are offered.
        add(server, "payOrders", "{orderId:'O7',userId:'10001',type:'1',status:'1',status_code:'1',total_hours:'4.5',amount:'450'}");
        Activity a = detail("O7");
        a.findViewById(R.id.button_right).performClick();
        assertTrue(dialogTexts().contains("4"));
    }

    @Test
    public void detailRenewsAPaidOrderOrCancelsWithAReason() throws Exception {
        // O6 is paid, with 4 hours for 400, so one hour costs 100. button_add_hours adds one hour,
        // producing a new order at index 5 with renew_of O6, 5 hours and 500. The new order
        // carries no bursary and is dated today.
        add(server, "payOrders", "{orderId:'O6',userId:'10001',type:'1',status:'1',status_code:'1',total_hours:'4',amount:'400',"
                + "money:'350',bursary:'50',create_time:'2024-05-01'}");
        Activity a = detail("O6");
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("续课"));
        a.findViewById(R.id.button_right).performClick();
        assertTrue(dialogTexts().contains("4"));
        dialog().findViewById(R.id.button_add_hours).performClick();
        confirm();
        assertTrue(toast("续课成功"));
        JsonObject renewal = item(server, "payOrders", 5);
        assertEquals("O6", renewal.get("renew_of").getAsString());
        assertEquals("5", renewal.get("total_hours").getAsString());
        assertEquals(500, renewal.get("amount").getAsDouble(), 0.001);
        // Confirming the renewal sends the new order, not O6, to payment.
        Intent pay = started(a, 5000);
        assertEquals(OrderPaySelectPayChannel.class.getName(), pay.getComponent().getClassName());
        assertEquals(renewal.get("orderId").getAsString(), pay.getStringExtra("tadeNum"));
        assertFalse(renewal.has("bursary"));
        Activity r = detail(renewal.get("orderId").getAsString());
        assertTrue(visibleTexts(r.getWindow().getDecorView()).contains("待支付"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(((android.widget.TextView) r.findViewById(R.id.textview_order_time_2)).getText().toString()
                .startsWith("下单时间：" + today));

        Activity b = detail("O1");
        // The left button on O1 lists cancellation reasons, each option found by its tag. The
        // chosen reason is stored in "tableContents", with the order id under id and the reason
        // text under value.
        b.findViewById(R.id.button_left).performClick();
        assertTrue(dialogTexts().contains("老师课时费太高"));
        find(dialog().getWindow().getDecorView(), v -> "老师课时费太高".equals(v.getTag())).performClick();
        confirm();
        // The detail finishes only after the server call, so the test polls for isFinishing before
        // reading the result code.
        assertTrue(until(() -> b.isFinishing()));
        assertEquals(60003, shadowOf(b).getResultCode());
        JsonObject complaint = item(server, "tableContents", 0);
        assertEquals("O1", complaint.get("id").getAsString());
        assertEquals("老师课时费太高", complaint.get("value").getAsString());
    }
}
