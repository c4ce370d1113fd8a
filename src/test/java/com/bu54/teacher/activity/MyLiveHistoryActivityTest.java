/*
 * Drives the teacher's live history screen against the in-process server. Lives are either created
 * through the live room flow or inserted straight into the "lives" collection. The activity is
 * built with Robolectric, a tab is chosen by clicking its label, and the page at the matching
 * index of the activity's list is inspected. Reads and changes of the "lives" collection are done
 * inside a synchronized block on that collection object.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The teacher's own lives in three tabs (upcoming, on sale, stopped); stopping a course's sales. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyLiveHistoryActivityTest extends AppStart.LoggedIn {
    /**
     * Builds one live record using the server's field names. The start and preview times share one
     * fixed epoch-millisecond value, the price is fixed at 9.90 and platform_type at 1. Status and
     * is_sells are passed as strings. MyPayLiveActivityTest reuses this helper with status "3" and
     * is_sells "1" to seed recordings on sale.
     */
    static JsonObject live(String oId, String roomId, String teacher, String status, String sells, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("o_id", oId);
        o.addProperty("room_id", roomId);
        o.addProperty("user_id", teacher);
        o.addProperty("status", status);
        o.addProperty("is_sells", sells);
        o.addProperty("o_title", title);
        o.addProperty("platform_type", "1");
        o.addProperty("price_record", "9.90");
        o.addProperty("start_time", 1700000000000L);
        o.addProperty("yugao_start_time", 1700000000000L);
        return o;
    }

    @Test
    public void tabsListOwnLivesAndStopSales() throws Exception {
        // The default server is stopped before it is replaced, so the one from
        // LiveJobs.liveTeacher() answers the rest of this test.
        server.stop();
        server = LiveJobs.liveTeacher();
        // The teacher runs two lives and ends them from the room, offering the first one's replay for sale.
        Dialog end = LiveJobs.end(LiveJobs.publishAndEnter("高一数学回放"));
        // Ticking the replay checkbox before leaving puts the first live on sale. The second live
        // leaves without it, so it is expected in the stopped tab instead.
        end.findViewById(R.id.checkbox_video_can_play).performClick();
        end.findViewById(R.id.btn_back_live_end).performClick();
        LiveJobs.end(LiveJobs.publishAndEnter("已停售的语文课")).findViewById(R.id.btn_back_live_end).performClick();
        final MyLiveHistoryActivity a = Robolectric.buildActivity(MyLiveHistoryActivity.class).setup().get();
        // Tab labels map to page indexes of the activity's list: upcoming is 0, on sale is 1,
        // stopped is 2.
        a.findViewById(R.id.tv_zaishouzhong).performClick();
        final View onSale = a.list.get(1).getView();
        shows(onSale, "高一数学回放", 10000);
        assertTrue(visibleTexts(onSale).toString(), visibleTexts(onSale).contains("停用"));
        // The recording is sold at the live's price, which the end stored with its length.
        assertTrue(visibleTexts(onSale).contains("10元"));
        // The server record must agree with the row: price_record "10" matches the 10元 label, and
        // video_duration holds digits only.
        synchronized (server.collection("lives")) {
            JsonObject sold = LiveJobs.live(server, "o_title", "高一数学回放");
            assertEquals("10", sold.get("price_record").getAsString());
            assertTrue(sold.get("video_duration").getAsString().matches("\\d+"));
        }
        // Neither the live whose replay was not offered nor the seed's (another teacher's) replays.
        assertTrue(!visibleTexts(onSale).contains("已停售的语文课") && !visibleTexts(onSale).contains("几何PPT录播"));

        // Stopping goes through a confirmation dialog; its 忍痛停用 button is what leads to is_sells
        // becoming "0".
        click(onSale, "停用");
        Dialog d = dialog();
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("您确定要停用此课程吗？停用后\n学生将无法购买了哦~"));
        click(d.getWindow().getDecorView(), "忍痛停用");
        // The row leaves the on-sale page asynchronously, so the test polls for up to 10 seconds
        // instead of checking once.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !visibleTexts(onSale).contains("高一数学回放");
            }
        }, 10000);
        synchronized (server.collection("lives")) {
            assertEquals("0", LiveJobs.live(server, "o_title", "高一数学回放").get("is_sells").getAsString());
        }

        a.findViewById(R.id.tv_tingshou).performClick();
        final View stopped = a.list.get(2).getView();
        // The stopped tab lists both the withdrawn recording and the live that was never offered,
        // and shows 启用 to resume sales.
        assertTrue(shows(stopped, "高一数学回放", 10000));
        assertTrue(visibleTexts(stopped).contains("已停售的语文课"));
        assertTrue(visibleTexts(stopped).contains("启用"));
    }

    @Test
    public void aRecordingWithAFractionalLengthListsAsZero() throws Exception {
        // Inserted directly as teacher 10001's own live with status "3" and is_sells "1", which
        // places it on the on-sale tab.
        JsonObject live = live("801", "9801", "10001", "3", "1", "分数录播");
        // A non-integer length such as "2700.5" seconds is expected to list as 00:00:00 rather
        // than its roughly 45 minutes.
        live.addProperty("video_duration", "2700.5");
        synchronized (server.collection("lives")) {
            server.collection("lives").add(live);
        }
        final MyLiveHistoryActivity a = Robolectric.buildActivity(MyLiveHistoryActivity.class).setup().get();
        a.findViewById(R.id.tv_zaishouzhong).performClick();
        final View onSale = a.list.get(1).getView();
        assertTrue(shows(onSale, "分数录播", 10000));
        assertTrue(visibleTexts(onSale).contains("00:00:00"));
    }

    @Test
    public void emptyListAsksLiveCertificationBeforeHotLives() throws Exception {
        // With no lives seeded, the upcoming page shows the empty prompt. Its hot-lives link
        // checks live certification first, so an uncertified teacher gets a dialog and no activity
        // is started.
        final MyLiveHistoryActivity a = Robolectric.buildActivity(MyLiveHistoryActivity.class).setup().get();
        final View upcoming = a.list.get(0).getView();
        assertTrue(shows(upcoming, "咦，竟然什么都没有呢！\n赶快去开启精彩直播吧！", 10000));
        upcoming.findViewById(R.id.tv_see_hot).performClick();
        Dialog d = dialog();
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("小狮发现您还没有完成直播认证哟，认证完再试试吧！"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        d.dismiss();
    }
}
