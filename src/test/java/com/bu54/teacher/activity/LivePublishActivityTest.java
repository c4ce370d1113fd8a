/*
 * Robolectric tests of the screen that publishes a live class, each run against the backend from
 * LiveJobs.liveTeacher and stopped after each test. The first test follows the whole path: Home's
 * live button, the form filled in by LiveJobs.publish, the share step's return intent delivered
 * through newIntent, and the host room that follows, then reads the created live back from the
 * server. The other tests check the form's validation order and input reshaping, the tip dialog
 * when the tip is empty, and that the screen closes when its picker options cannot be loaded.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bu54.teacher.LiveJobs.pick;
import static com.bu54.teacher.LiveJobs.started;
import static com.bu54.teacher.LiveJobs.waitIdle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.views.LiveActivity;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publish a live class from Home (开直播课) and enter the room as host. */
@RunWith(RobolectricTestRunner.class)
public class LivePublishActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveJobs.liveTeacher();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeLiveButtonOpensPublishAndTheFilledFormOpensTheHostRoomAfterSharing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveJobs.run(600);
        LiveJobs.home(main).getView().findViewById(R.id.iv_live).performClick();
        Intent publish = started(main, LivePublishActivity.class);
        ActivityController<LivePublishActivity> c = Robolectric.buildActivity(LivePublishActivity.class, publish).setup();
        LivePublishActivity screen = c.get();
        // 开始直播 lies below the camera preview and the form: the screen scrolls it into the window.
        waitIdle();
        View go = screen.findViewById(R.id.withDrawConfirmButton);
        go.requestRectangleOnScreen(new Rect(0, 0, go.getWidth(), go.getHeight()), true);
        Rect seen = new Rect();
        // Passes only if the whole button, at its full width and height, lies inside the visible
        // window after the scroll request.
        assertTrue(go.getGlobalVisibleRect(seen) && seen.height() == go.getHeight() && seen.width() == go.getWidth());
        Intent backFromShare = LiveJobs.publish(screen, "初一数学：方程", 1);
        // The pickers list the server's options (api/live/commit/live/data, the seed's liveOptions).
        assertEquals("一年级", ((android.widget.TextView) screen.findViewById(R.id.tv_start_grade)).getText().toString());
        assertEquals("10分钟后", ((android.widget.TextView) screen.findViewById(R.id.tv_start_time)).getText().toString());
        // No cover was picked and the teacher has no avatar: the cover keeps its placeholder art.
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.imageview_live_cover)).getDrawable());
        assertNotNull(backFromShare);
        // The return from sharing arrives as a new intent, delivered between a pause and a resume
        // as when the screen comes back to the front.
        c.pause().newIntent(backFromShare).resume();
        assertNotNull(started(screen, LiveActivity.class));
        assertTrue(screen.isFinishing());
        // The created live is found by its title; the values below are the stored form values,
        // such as waiting_duration 10, which matches the 10分钟后 start choice.
        JsonObject live = LiveJobs.live(server, "o_title", "初一数学：方程");
        assertEquals("初一数学：方程", live.get("o_title").getAsString());
        assertEquals("10", live.get("price_online").getAsString());
        assertEquals("1", live.get("topic_grade").getAsString());
        assertEquals("1", live.get("topic_subject").getAsString());
        assertEquals("10", live.get("waiting_duration").getAsString());
        assertEquals("30", live.get("live_length").getAsString());
    }

    @Test
    public void formChecksStopBeforeTheRoomRequestAndPriceIsReshaped() throws Exception {
        LivePublishActivity screen = Robolectric.buildActivity(LivePublishActivity.class).setup().get();
        waitIdle();
        EditText title = (EditText) screen.findViewById(R.id.et_title);
        EditText price = (EditText) screen.findViewById(R.id.et_price);
        // Each click below must stop at the first empty or invalid field, in the order title,
        // price, grade, start time, duration.
        screen.findViewById(R.id.withDrawConfirmButton).performClick();
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        title.setText("这是一个超过二十五个字的直播标题这是一个超过二十五个字的直播标题");
        // The 32-character title is cut to 25 characters.
        assertEquals(25, title.getText().length());
        price.setText("");
        screen.findViewById(R.id.withDrawConfirmButton).performClick();
        assertEquals("请输入观看直播价格", ShadowToast.getTextOfLatestToast());
        // The price is reshaped as it is typed: at most five characters, nothing after a leading
        // zero, and a leading dot gets a zero in front, so .5 becomes 0.5.
        price.setText("123456");
        assertEquals("12345", price.getText().toString());
        price.setText("05");
        assertEquals("0", price.getText().toString());
        price.setText(".5");
        assertEquals("0.5", price.getText().toString());
        // 0.5 passes the price check, so the next failure is the missing grade.
        screen.findViewById(R.id.withDrawConfirmButton).performClick();
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.tv_start_grade);
        pick(screen, R.id.tv_subject);
        screen.findViewById(R.id.withDrawConfirmButton).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.tv_start_time);
        screen.findViewById(R.id.withDrawConfirmButton).performClick();
        assertEquals("请填写直播时长", ShadowToast.getTextOfLatestToast());
        LiveJobs.run(500);
        // None of the failed attempts may create a live for user 10001.
        assertNull(LiveJobs.live(server, "user_id", "10001"));
    }

    @Test
    public void anEmptyServerTipOpensAnEmptyTipDialog() throws Exception {
        // Blanks the server's online_tips before the screen loads its options.
        synchronized (server.collection("liveOptions")) {
            server.collection("liveOptions").get(0).getAsJsonObject().addProperty("online_tips", "");
        }
        LivePublishActivity screen = Robolectric.buildActivity(LivePublishActivity.class).setup().get();
        waitIdle();
        screen.findViewById(R.id.bt_question).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals("", ((TextView) tips.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void pickerListsFailingClosesTheScreen() throws Exception {
        synchronized (server.collection("liveOptions")) {
            // With the options removed and the server stopped, loading the picker lists fails, and
            // the screen must finish within 10000.
            server.collection("liveOptions").remove(0);
        }
        server.stop();
        final LivePublishActivity screen = Robolectric.buildActivity(LivePublishActivity.class).setup().get();
        assertTrue(AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        }, 10000));
    }
}
