package com.bu54.teacher.activity;

import static com.bu54.teacher.activity.CourseJobs.add;
import static com.bu54.teacher.activity.CourseJobs.item;
import static com.bu54.teacher.activity.CourseJobs.shows;
import static com.bu54.teacher.activity.CourseJobs.size;
import static com.bu54.teacher.activity.CourseJobs.toast;
import static com.bu54.teacher.activity.CourseJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J39: pay an order ("信息确认"): choose a channel and pay through Alipay. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaySelectPayChannelTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        add(server, "payOrders", "{orderId:'O1',userId:'10001',type:'1',status:'0',status_code:'3',teacherName:'王老师',teacherId:'10001',"
                + "newgrade:'初一',subjectName:'数学',unit_price:'100',total_hours:'2',amount:'200',money:'200'}");
        assertTrue(CourseJobs.logIn());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity open() throws Exception {
        Intent intent = new Intent().putExtra("tadeNum", "O1").putExtra("tradePrice", "200");
        Activity a = Robolectric.buildActivity(OrderPaySelectPayChannel.class, intent).setup().get();
        assertTrue(shows(a.getWindow().getDecorView(), "王老师(初一数学)", 10000));
        assertTrue(AppStart.visibleTexts(a.getWindow().getDecorView()).contains("订单号：O1"));
        return a;
    }

    private static Intent next(final Activity a) throws Exception {
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        }));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void payAnOrderWithAlipay() throws Exception {
        Activity a = open();
        a.findViewById(R.id.confirmPayButton).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(0, size(server, "payTrades"));

        ((CheckBox) a.findViewById(R.id.paychannle_alipayRadio)).setChecked(true);
        PayTask.setNextResult("9000");
        a.findViewById(R.id.confirmPayButton).performClick();
        assertTrue(toast("支付成功", 10000));
        Intent result = next(a);
        assertEquals(PayResultNewActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("O1", item(server, "payTrades", 0).get("orderid").getAsString());
        assertEquals("200.0", item(server, "payTrades", 0).get("orderamount").getAsString());
        assertEquals("10001", item(server, "payTrades", 0).get("userid").getAsString());
    }

    @Test
    public void anAlipayPaymentNotMadeShowsTheFailedResult() throws Exception {
        Activity a = open();
        ((CheckBox) a.findViewById(R.id.paychannle_alipayRadio)).setChecked(true);
        a.findViewById(R.id.confirmPayButton).performClick();
        Intent result = next(a);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("type", 0));
        assertTrue(!a.isFinishing());
    }
}
