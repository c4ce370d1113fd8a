package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.UtilSharedPreference;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J65: another teacher's Baijiayun lesson (PPT + chat replay) opened from the live history: the play
 * token and the recording of room 9801 come from the shipped seed; the playback room fetches the play
 * info, the slide and chat signal files from the stand-in and hands the lesson's video to the player,
 * which stops where it asks for a Surface (Robolectric's SurfaceView has none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LivePlayerBJYActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        assertTrue(logIn());
    }

    private LivePlayerBJYActivity open(String oId, String roomId, String title) throws Exception {
        JsonObject live = MyLiveHistoryActivityTest.live(oId, roomId, "20002", "3", "1", title);
        live.addProperty("platform_type", "2");
        synchronized (server.collection("lives")) {
            server.collection("lives").add(live);
        }
        add(server, "liveHistory", "{o_id:'" + oId + "',user_id:'10001'}");
        Activity next = MyPayLiveActivityTest.replay(title);
        assertTrue(String.valueOf(next), next instanceof LivePlayerBJYActivity);
        return (LivePlayerBJYActivity) next;
    }

    private static boolean shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (visibleTexts(d.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void seedReplayLoadsItsSlidesAndChatAndReachesThePlayer() throws Exception {
        LivePlayerBJYActivity player = open("801", "9801", "几何PPT录播");
        assertEquals("pb-9801-7c41e2", player.getIntent().getStringExtra("token"));
        assertEquals("pb-9801-7c41e2", UtilSharedPreference.getStringValue(player, "BJG_TOKEN"));
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.activity_join_code_ppt) != null);
        final File chat = new File(player.getCacheDir(), "chat_0.json");
        assertTrue(runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return chat.isFile();
            }
        }, 10000));
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 500);
        assertTrue(new String(Files.readAllBytes(new File(player.getCacheDir(), "command.json").toPath()),
                StandardCharsets.UTF_8).contains("全等三角形.pptx"));
        assertTrue(new String(Files.readAllBytes(chat.toPath()), StandardCharsets.UTF_8).contains("SAS和ASA"));
        assertFalse(shown("获取视频信息失败，请检查网络后重试"));
        assertFalse(player.isFinishing());
        synchronized (server.collection("liveHistory")) {
            assertEquals("0", server.collection("liveHistory").get(0).getAsJsonObject().get("type").getAsString());
        }
    }

    @Test
    public void noPlayTokenShowsNotReady() throws Exception {
        LivePlayerBJYActivity player = open("802", "9802", "未转码的录播");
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
