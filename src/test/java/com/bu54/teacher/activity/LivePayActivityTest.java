/*
 * Robolectric tests of the seat-purchase screen for a live room, run against the backend that
 * LiveJobs.liveTeacher returns and LiveJobs.leaveLive hands back after each test. Each test seeds
 * the room twice: once in the server's "lives" collection and once as the LiveOnlineVO extra built
 * by room(). The paid case follows the screen's order into PayActivity, pays there with a scripted
 * Alipay result, and feeds the cashier's result back to the screen. The free cases expect the pay
 * button to read as a plain confirm and the click to record an order with no cashier step.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Buy a seat for a live (watch or interact) in 选择服务. */
@RunWith(RobolectricTestRunner.class)
public class LivePayActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveJobs.liveTeacher();
    }

    @After
    public void tearDown() {
        LiveJobs.leaveLive(server);
    }

    /**
     * Builds the intent's copy of room 31, owned by teacher 10002; only the price, interact money
     * and interact count vary, and any of them may be null.
     */
    private static LiveOnlineVO room(String price, String interactMoney, String interactNum) {
        LiveOnlineVO vo = new LiveOnlineVO();
        vo.setO_id("31");
        vo.setRoom_id("900031");
        vo.setUser_id("10002");
        vo.setUser_nickname("李老师");
        vo.setO_title("化学");
        vo.setStatus("1");
        vo.setPrice_online(price);
        vo.setInteract_money(interactMoney);
        vo.setInteract_num(interactNum);
        vo.setHasinteract("1");
        vo.setIs_observe("1");
        return vo;
    }

    @Test
    public void viewerPicksWatchOnlyPlacesAPaidOrderAndPaysItAtTheCashier() throws Exception {
        LiveJobs.add(server, "lives", "{\"o_id\":\"31\",\"room_id\":\"900031\",\"user_id\":\"10002\",\"user_nickname\":\"李老师\","
                + "\"o_title\":\"化学\",\"status\":\"2\",\"price_online\":\"10\",\"interact_money\":\"20\"}");
        Intent intent = new Intent().putExtra("mLiveOnlineVO", room("10", "20", "2"));
        LivePayActivity screen = Robolectric.buildActivity(LivePayActivity.class, intent).setup().get();
        TextView price = (TextView) screen.findViewById(R.id.tv_price);
        Button pay = (Button) screen.findViewById(R.id.button_pay);
        // Before any choice the interact price (20) must show; after rb_pangguan is clicked the
        // watch-only price (10) must show.
        assertEquals("￥20", price.getText().toString());
        assertEquals("去支付", pay.getText().toString());
        screen.findViewById(R.id.rb_pangguan).performClick();
        assertEquals("￥10", price.getText().toString());
        LiveJobs.run(600);
        pay.performClick();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("payOrders").size() == 1;
            }
        }));
        JsonObject order = server.collection("payOrders").get(0).getAsJsonObject();
        // The order ties the room (consult_id 31, taken from o_id) to viewer 10001 and to the
        // room's teacher 10002.
        assertEquals("5", order.get("type").getAsString());
        assertEquals("31", order.get("consult_id").getAsString());
        assertEquals("10001", order.get("student_id").getAsString());
        assertEquals("10002", order.get("teacher_id").getAsString());

        // The order is the one the cashier looks up (api/second/payorder/detail).
        Intent cashier = LiveJobs.started(screen, PayActivity.class);
        // The cashier must be handed the same order_id the server stored.
        assertEquals(order.get("order_id").getAsString(), cashier.getStringExtra(com.bu54.teacher.util.PayUtil.ORDERID));
        PayActivity desk = Robolectric.buildActivity(PayActivity.class, cashier).setup().get();
        // The desk shows the chosen watch-only price of 10, not the interact price of 20, with one
        // decimal.
        assertEquals("10.0元", ((TextView) desk.findViewById(R.id.textview_price)).getText().toString());
        ((android.widget.CheckBox) desk.findViewById(R.id.paychannle_alipayRadio)).setChecked(true);
        // Scripts the result the next Alipay PayTask returns, so the confirm click below completes
        // without a real payment screen; the test then waits for the success toast.
        com.alipay.sdk.app.PayTask.setNextResult("9000");
        desk.findViewById(R.id.confirmPayButton).performClick();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return "支付成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        }));
        // 11002 is the result code the test expects from a completed payment; it is passed back to
        // the purchase screen below.
        assertEquals(11002, org.robolectric.Shadows.shadowOf(desk).getResultCode());
        JsonObject trade = server.collection("payTrades").get(0).getAsJsonObject();
        assertEquals("alipay", trade.get("channel").getAsString());
        assertEquals(order.get("order_id").getAsString(), trade.get("orderid").getAsString());
        assertEquals("1", order.get("status").getAsString());
        // Back on 选择服务 the room is checked again and, now paid, entered in full.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(cashier, 11002, org.robolectric.Shadows.shadowOf(desk).getResultIntent());
        assertNotNull(LiveJobs.started(screen, LiveActivity.class));
        assertTrue(!CurLiveInfo.isTaste());
    }

    @Test
    public void aFreeSeatIsTakenAndTheLiveRoomRecheckedAndEntered() throws Exception {
        LiveJobs.add(server, "lives", "{\"o_id\":\"31\",\"room_id\":\"900031\",\"user_id\":\"10002\",\"status\":\"2\",\"price_online\":\"0\"}");
        Intent intent = new Intent().putExtra("mLiveOnlineVO", room("0", "0", "0"));
        LivePayActivity screen = Robolectric.buildActivity(LivePayActivity.class, intent).setup().get();
        Button pay = (Button) screen.findViewById(R.id.button_pay);
        // A zero price turns the pay button into a plain confirm, and its click must enter
        // LiveActivity directly for room 900031.
        assertEquals("确定", pay.getText().toString());
        LiveJobs.run(600);
        pay.performClick();
        assertNotNull(LiveJobs.started(screen, LiveActivity.class));
        assertEquals(900031L, CurLiveInfo.getRoomNum());
        assertTrue(!CurLiveInfo.isTaste());
        // Even a free seat leaves an order of type 5 on the server.
        assertEquals("5", server.collection("payOrders").get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void aRoomWithoutAPriceIsTakenAsFree() throws Exception {
        LiveJobs.add(server, "lives", "{\"o_id\":\"31\",\"room_id\":\"900031\",\"user_id\":\"10002\",\"status\":\"2\"}");
        // A null price and null interact money must be read as free: the same confirm button, and
        // the click must still create exactly one order.
        Intent intent = new Intent().putExtra("mLiveOnlineVO", room(null, null, "0"));
        LivePayActivity screen = Robolectric.buildActivity(LivePayActivity.class, intent).setup().get();
        Button pay = (Button) screen.findViewById(R.id.button_pay);
        assertEquals("确定", pay.getText().toString());
        LiveJobs.run(600);
        pay.performClick();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("payOrders").size() == 1;
            }
        }));
    }
}
