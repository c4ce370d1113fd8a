/*
 * Robolectric tests of the recorded-lesson player for live 701 (room 9701, teacher 20002). setUp
 * seeds a free time of 1, a history entry for user 10001, and one playable file whose media info
 * is registered with ShadowMediaPlayer. openAndPlay reaches the player through
 * MyPayLiveActivityTest.replay and then advances the main looper past the free minute, after which
 * each test reads the dialog on screen. The outcomes checked are a pay prompt that places an order
 * and opens the cashier, no prompt for a viewer who already paid, and a not-ready notice for a
 * live with no files that survives rotation.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A recorded lesson (Tencent/HLS player) opened from the live history; the paywall after the free minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LivePlayerActivityTest extends AppStart {
    /**
     * The player's URL, matched to the media info registered in setUp.
     */
    private static final String URL = "http://127.0.0.1:9/video/replay701.mp4";

    @Before
    public void setUp() throws Exception {
        JsonObject live = MyLiveHistoryActivityTest.live("701", "9701", "20002", "3", "1", "函数复习录播");
        live.addProperty("record_free_time", 1);
        synchronized (server.collection("lives")) {
            server.collection("lives").add(live);
        }
        add(server, "liveHistory", "{o_id:'701',user_id:'10001'}");
        add(server, "luboFiles", "{room_id:'9701',play_id:'1',playSet:[{definition:'0',url:'" + URL + "'}]}");
        // Registers a 600000 ms (ten-minute) duration with no preparation delay, well beyond the
        // one free minute.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600000, 0));
        assertTrue(logIn());
    }

    /** Opens the replay from the live-history list, as the user does, and plays past the free minute. */
    private LivePlayerActivity openAndPlay() throws Exception {
        Activity next = MyPayLiveActivityTest.replay("函数复习录播");
        assertTrue(String.valueOf(next), next instanceof LivePlayerActivity);
        // The condition never holds, so this simply runs for the full 500 before the clock is
        // moved.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 500);
        // Sixty-one seconds puts playback one second past the record_free_time of 1 set in setUp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        return (LivePlayerActivity) next;
    }

    @Test
    public void freeMinuteEndsInPayDialogAndOrder() throws Exception {
        LivePlayerActivity player = openAndPlay();
        synchronized (server.collection("liveHistory")) {
            // Watching the free minute must log history type "0" and exactly one view record.
            assertEquals("0", server.collection("liveHistory").get(0).getAsJsonObject().get("type").getAsString());
            assertEquals(1, server.collection("liveViews").size());
        }
        Dialog pay = dialog();
        assertTrue(pay != null && pay.isShowing());
        List<String> texts = visibleTexts(pay.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("试看结束，支付流量费") && texts.contains("去支付"));

        click(pay.getWindow().getDecorView(), "去支付");
        // The order is polled for up to 10000 instead of being read at once.
        assertTrue(runUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server.collection("payOrders")) {
                    return server.collection("payOrders").size() == 1;
                }
            }
        }, 10000));
        synchronized (server.collection("payOrders")) {
            JsonObject order = server.collection("payOrders").get(0).getAsJsonObject();
            assertEquals("2", order.get("type").getAsString());
            assertEquals("701", order.get("consult_id").getAsString());
            assertEquals("10001", order.get("student_id").getAsString());
        }
        // The cashier asks the recording's price, for its teacher.
        Intent cashier = com.bu54.teacher.LiveJobs.started(player, PayActivity.class);
        // The cashier receives the recording's price as a two-decimal string, and the lesson's
        // teacher rather than the viewer.
        assertEquals("9.90", cashier.getStringExtra(com.bu54.teacher.util.PayUtil.AMOUNT));
        assertEquals("20002", cashier.getStringExtra(com.bu54.teacher.util.PayUtil.TEACHERID));
    }

    @Test
    public void paidUserIsNotStoppedAndNoFilesIsNotReady() throws Exception {
        // A paid order (status "1") for live 701 and user 10001 must keep the pay prompt away; any
        // dialog still showing must not offer 去支付.
        JsonObject order = new JsonObject();
        order.addProperty("consult_id", "701");
        order.addProperty("student_id", "10001");
        order.addProperty("status", "1");
        synchronized (server.collection("payOrders")) {
            server.collection("payOrders").add(order);
        }
        openAndPlay();
        Dialog d = dialog();
        assertTrue(d == null || !visibleTexts(d.getWindow().getDecorView()).contains("去支付"));

        // A live with only an id and no recorded files must show the not-ready notice, and
        // confirming it closes the player.
        LiveOnlineVO noFiles = new LiveOnlineVO();
        noFiles.setO_id("702");
        LivePlayerActivity empty = Robolectric.buildActivity(LivePlayerActivity.class,
                new Intent().putExtra(LivePlayerActivity.INTENT_LIVE, noFiles)).setup().get();
        Dialog notReady = dialog();
        assertTrue(visibleTexts(notReady.getWindow().getDecorView()).contains("视频还未转码成功，请稍后重试！"));
        click(notReady.getWindow().getDecorView(), "确定");
        assertTrue(empty.isFinishing());
    }

    @Test
    public void turningTheDeviceWhileNotReadyKeepsTheNotice() throws Exception {
        LiveOnlineVO noFiles = new LiveOnlineVO();
        noFiles.setO_id("702");
        ActivityController<LivePlayerActivity> controller = Robolectric.buildActivity(LivePlayerActivity.class,
                new Intent().putExtra(LivePlayerActivity.INTENT_LIVE, noFiles)).setup();
        // Rotates to landscape from the current configuration; the notice must still be showing
        // after the change.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        Dialog notReady = dialog();
        assertTrue(notReady.isShowing());
        assertTrue(visibleTexts(notReady.getWindow().getDecorView()).contains("视频还未转码成功，请稍后重试！"));
    }
}
