/*
 * Exercises the viewed-lives history and the purchased lives in MyPayLiveActivity. Its ViewPager
 * holds the history list at page 0 and the purchased list at page 1. setUp seeds three on-sale
 * recordings by teacher 20002, history rows for two of them and a paid order (status "1") for the
 * third, all tied to user 10001. The static replay() helper reuses the same screen to open a live
 * the way a user would.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Live history (recently viewed, edit and delete) and the purchased lives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyPayLiveActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        JsonArray lives = server.collection("lives");
        synchronized (lives) {
            lives.add(MyLiveHistoryActivityTest.live("601", "9601", "20002", "3", "1", "物理录播一"));
            lives.add(MyLiveHistoryActivityTest.live("602", "9602", "20002", "3", "1", "化学录播二"));
            lives.add(MyLiveHistoryActivityTest.live("603", "9603", "20002", "3", "1", "已买的英语课"));
        }
        add(server, "liveHistory", "{o_id:'601',user_id:'10001'}");
        add(server, "liveHistory", "{o_id:'602',user_id:'10001'}");
        add(server, "payOrders", "{consult_id:'603',student_id:'10001',status:'1'}");
        assertTrue(logIn());
    }

    /** Opens the first recently viewed live from the live history, as the user does. */
    static Activity replay(String title) throws Exception {
        // Waiting for the title ensures the history page has loaded before its first row (position
        // 1) is clicked. The activity that click starts is returned, waiting up to 10 seconds.
        MyPayLiveActivity history = Robolectric.buildActivity(MyPayLiveActivity.class).setup().get();
        shows(history.getWindow().getDecorView(), title, 10000);
        ListView list = (ListView) ((ViewGroup) history.findViewById(R.id.viewpager)).getChildAt(0);
        list.performItemClick(list, 1, 1);
        return next(history, 10000);
    }

    @Test
    public void historyEditDeleteAndPurchased() throws Exception {
        final MyPayLiveActivity a = Robolectric.buildActivity(MyPayLiveActivity.class).setup().get();
        final ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertTrue(shows(pager, "化学录播二", 10000));
        assertTrue(visibleTexts(pager).contains("物理录播一"));
        ListView history = (ListView) pager.getChildAt(0);

        // The action-bar right area switches the list to edit mode, and tv_right becomes the
        // delete button. Pressing it with nothing selected only shows a toast.
        a.findViewById(R.id.ab_standard_rightlay).performClick();
        TextView delete = (TextView) a.findViewById(R.id.tv_right);
        delete.performClick();
        assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());

        // Selecting row 1 (物理录播一, o_id 601) changes the label to 删除 (1). Deleting removes that
        // row's history record and leaves only 602.
        history.performItemClick(history, 1, 1);
        assertEquals("删除 (1)", delete.getText().toString());
        delete.performClick();
        assertTrue(toast("删除成功"));
        synchronized (server.collection("liveHistory")) {
            assertEquals(1, server.collection("liveHistory").size());
            assertEquals("602", server.collection("liveHistory").get(0).getAsJsonObject().get("o_id").getAsString());
        }
        // A condition that never holds makes runUntil just run pending work for 300 ms, letting
        // the list refresh before it is checked.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 300);
        assertFalse(visibleTexts(history).contains("物理录播一"));
        assertTrue(visibleTexts(history).contains("化学录播二"));

        // The purchased tab lists 603, bought through the paid order, and not the lives that were
        // only viewed.
        a.findViewById(R.id.tv_yigoumai).performClick();
        assertTrue(shows(pager.getChildAt(1), "已买的英语课", 10000));
        assertFalse(visibleTexts(pager.getChildAt(1)).contains("化学录播二"));
    }
}
