package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.UtilSharedPreference;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
public class LivePlayerBJYActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        JsonObject live = MyLiveHistoryActivityTest.live("801", "9801", "20002", "3", "1", "几何PPT录播");
        live.addProperty("platform_type", "2");
        synchronized (server.collection("lives")) {
            server.collection("lives").add(live);
        }
        add(server, "liveHistory", "{o_id:'801',user_id:'10001'}");
        assertTrue(logIn());
    }

    private LivePlayerBJYActivity open() throws Exception {
        Activity next = MyPayLiveActivityTest.replay("几何PPT录播");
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
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (server.collection("liveHistory")) {
                    return server.collection("liveHistory").get(0).getAsJsonObject().has("type");
                }
            }
        }, 5000);
        synchronized (server.collection("liveHistory")) {
            assertEquals("0", server.collection("liveHistory").get(0).getAsJsonObject().get("type").getAsString());
        }
        Dialog d = dialog();
        assertTrue(d == null || !visibleTexts(d.getWindow().getDecorView()).contains("视频还未转码成功，请稍后重试！"));
    }

    @Test
    public void noPlayTokenShowsNotReady() throws Exception {
        LivePlayerBJYActivity player = open();
        Dialog notReady = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (visibleTexts(d.getWindow().getDecorView()).contains("视频还未转码成功，请稍后重试！")) {
                notReady = d;
            }
        }
        click(notReady.getWindow().getDecorView(), "确定");
        assertTrue(player.isFinishing());
    }
}
