package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J67: live history (recently viewed, edit and delete) and the purchased lives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyPayLiveActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        JsonArray lives = server.collection("lives"), history = server.collection("liveHistory");
        synchronized (lives) {
            lives.add(MyLiveHistoryActivityTest.live("601", "9601", "20002", "3", "1", "物理录播一"));
            lives.add(MyLiveHistoryActivityTest.live("602", "9602", "20002", "3", "1", "化学录播二"));
            lives.add(MyLiveHistoryActivityTest.live("603", "9603", "20002", "3", "1", "已买的英语课"));
            history.add(record("601"));
            history.add(record("602"));
            JsonObject order = new JsonObject();
            order.addProperty("consult_id", "603");
            order.addProperty("student_id", "10001");
            order.addProperty("status", "1");
            server.collection("payOrders").add(order);
        }
        assertTrue(AppStart.logIn("13800000001", "teach123"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static JsonObject record(String oId) {
        JsonObject o = new JsonObject();
        o.addProperty("o_id", oId);
        o.addProperty("user_id", "10001");
        return o;
    }

    @Test
    public void historyEditDeleteAndPurchased() throws Exception {
        final MyPayLiveActivity a = Robolectric.buildActivity(MyPayLiveActivity.class).setup().get();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertTrue(AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppStart.visibleTexts(pager).contains("化学录播二");
            }
        }, 10000));
        assertTrue(AppStart.visibleTexts(pager).contains("物理录播一"));
        ListView history = (ListView) pager.getChildAt(0);

        a.findViewById(R.id.ab_standard_rightlay).performClick();
        TextView delete = (TextView) a.findViewById(R.id.tv_right);
        delete.performClick();
        assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());

        history.performItemClick(history, 1, 1);
        assertEquals("删除 (1)", delete.getText().toString());
        delete.performClick();
        assertTrue(AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "删除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000));
        synchronized (server.collection("liveHistory")) {
            assertEquals(1, server.collection("liveHistory").size());
            assertEquals("602", server.collection("liveHistory").get(0).getAsJsonObject().get("o_id").getAsString());
        }
        AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 300);
        assertFalse(AppStart.visibleTexts(history).contains("物理录播一"));
        assertTrue(AppStart.visibleTexts(history).contains("化学录播二"));

        a.findViewById(R.id.tv_yigoumai).performClick();
        assertTrue(AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppStart.visibleTexts(pager.getChildAt(1)).contains("已买的英语课");
            }
        }, 10000));
        assertFalse(AppStart.visibleTexts(pager.getChildAt(1)).contains("化学录播二"));
    }
}
