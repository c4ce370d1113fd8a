package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.UtilSharedPreference;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J65: a Baijiayun recorded lesson (PPT + chat replay) opened from the live history: play token, the
 * playback room and its PPT fragment. The room's data comes from the vendor's hosts, which this host
 * cannot reach, so the test stops at the room's launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LivePlayerBJYActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        JsonObject live = MyLiveHistoryActivityTest.live("801", "9801", "20002", "3", "1", "几何PPT录播");
        live.addProperty("platform_type", "2");
        JsonObject history = new JsonObject();
        history.addProperty("o_id", "801");
        history.addProperty("user_id", "10001");
        synchronized (server.collection("lives")) {
            server.collection("lives").add(live);
            server.collection("liveHistory").add(history);
        }
        assertTrue(AppStart.logIn("13800000001", "teach123"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LivePlayerBJYActivity open() throws Exception {
        final MyPayLiveActivity history = Robolectric.buildActivity(MyPayLiveActivity.class).setup().get();
        AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return AppStart.visibleTexts(history.getWindow().getDecorView()).contains("几何PPT录播");
            }
        }, 10000);
        ListView list = (ListView) ((android.view.ViewGroup) history.findViewById(R.id.viewpager)).getChildAt(0);
        list.performItemClick(list, 1, 1);
        Activity next = AppStart.next(history, 10000);
        assertTrue(String.valueOf(next), next instanceof LivePlayerBJYActivity);
        return (LivePlayerBJYActivity) next;
    }

    @Test
    public void tokenOpensPlaybackRoomWithPpt() throws Exception {
        JsonObject token = new JsonObject();
        token.addProperty("room_id", "9801");
        token.addProperty("token", "pb-token-9801");
        synchronized (server.collection("bjyTokens")) {
            server.collection("bjyTokens").add(token);
        }
        LivePlayerBJYActivity player = open();
        assertEquals("pb-token-9801", player.getIntent().getStringExtra("token"));
        assertEquals("pb-token-9801", UtilSharedPreference.getStringValue(player, "BJG_TOKEN"));
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.activity_join_code_ppt) != null);
        AppStart.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server.collection("liveHistory")) {
                    return server.collection("liveHistory").get(0).getAsJsonObject().has("type");
                }
            }
        }, 5000);
        synchronized (server.collection("liveHistory")) {
            assertEquals("0", server.collection("liveHistory").get(0).getAsJsonObject().get("type").getAsString());
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d == null || !AppStart.visibleTexts(d.getWindow().getDecorView()).contains("视频还未转码成功，请稍后重试！"));
    }

    @Test
    public void noPlayTokenShowsNotReady() throws Exception {
        LivePlayerBJYActivity player = open();
        Dialog notReady = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (AppStart.visibleTexts(d.getWindow().getDecorView()).contains("视频还未转码成功，请稍后重试！")) {
                notReady = d;
            }
        }
        MyLiveHistoryActivityTest.click(notReady.getWindow().getDecorView(), "确定");
        assertTrue(player.isFinishing());
    }
}
