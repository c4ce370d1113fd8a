package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.baijiahulian.player.BJPlayerView;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.UtilSharedPreference;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Another teacher's Baijiayun lessons (PPT + chat replay) in the shipped seed, opened from the main screen's
 * square: the recordings come from the seed, the play token too (room 9801's; 9802's is issued on first ask); the playback
 * room fetches the play info, the slide and chat signal files from the stand-in and hands the lesson's video to the
 * player, which gets its play URL and stops where it asks for a Surface (Robolectric's SurfaceView has none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LivePlayerBJYActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        assertTrue(logIn());
    }

    private static boolean shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (visibleTexts(d.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Opens one of the seed's recorded lessons from the main screen's square tab, as the user does (views: the
     *  first lesson's count there). */
    private static LivePlayerBJYActivity fromSquare(String title, String views) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(click(main.getWindow().getDecorView(), "广场"));
        View square = main.getContentFragment().getChildFragmentManager().findFragmentByTag("SQUARE").getView();
        assertTrue(shows(square, title, 10000));
        assertTrue(visibleTexts(square).containsAll(Arrays.asList("几何PPT录播", "李老师", "￥9.9", views, "相似三角形录播", "免费")));
        forgetStarted(main);
        ((View) find(square, title).getParent()).performClick();
        Activity next = next(main, 10000);
        assertTrue(String.valueOf(next), next instanceof LivePlayerBJYActivity);
        return (LivePlayerBJYActivity) next;
    }

    @Test
    public void seedReplayLoadsItsSlidesAndChatAndReachesThePlayer() throws Exception {
        LivePlayerBJYActivity player = fromSquare("几何PPT录播", "128");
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
        final BJPlayerView video = (BJPlayerView) player.findViewById(R.id.playerView);
        assertTrue(runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return (server.baseUrl() + "vod/1980101.mp4").equals(video.getVideoPath());
            }
        }, 10000));
        assertFalse(shown("获取视频信息失败，请检查网络后重试"));
        assertFalse(player.isFinishing());
        synchronized (server.collection("liveHistory")) {
            JsonObject history = server.collection("liveHistory").get(0).getAsJsonObject();
            assertEquals("801", history.get("o_id").getAsString());
            assertEquals("0", history.get("type").getAsString());
        }

        // A second lesson in the same run plays with the token the app keeps.
        LivePlayerBJYActivity second = fromSquare("相似三角形录播", "129");
        assertEquals("pb-9801-7c41e2", second.getIntent().getStringExtra("token"));
        final BJPlayerView video2 = (BJPlayerView) second.findViewById(R.id.playerView);
        assertTrue(runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return (server.baseUrl() + "vod/1980201.mp4").equals(video2.getVideoPath());
            }
        }, 10000));
        assertTrue(new String(Files.readAllBytes(chat.toPath()), StandardCharsets.UTF_8).contains("相似比是边长之比吗"));
        assertFalse(shown("回放不存在或token无效"));
        assertFalse(second.isFinishing());
    }

    @Test
    public void aReplayOpenedFirstGetsItsOwnPlayToken() throws Exception {
        LivePlayerBJYActivity player = fromSquare("相似三角形录播", "128");
        String token = player.getIntent().getStringExtra("token");
        assertEquals(token, UtilSharedPreference.getStringValue(player, "BJG_TOKEN"));
        synchronized (server.collection("bjyTokens")) {
            assertTrue(server.collection("bjyTokens").toString().contains("{\"room_id\":\"9802\",\"token\":\"" + token + "\"}"));
        }
        final BJPlayerView video = (BJPlayerView) player.findViewById(R.id.playerView);
        assertTrue(runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return (server.baseUrl() + "vod/1980201.mp4").equals(video.getVideoPath());
            }
        }, 10000));
        assertFalse(shown("视频还未转码成功，请稍后重试！") || shown("回放不存在或token无效"));
        assertFalse(player.isFinishing());
    }
}
