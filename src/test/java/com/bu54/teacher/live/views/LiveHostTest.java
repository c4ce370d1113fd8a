package com.bu54.teacher.live.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.activity.LivePublishActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J53: run the live room as host (enter, notify the server, push, heartbeat, chat). */
@RunWith(RobolectricTestRunner.class)
public class LiveHostTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveJobs.liveTeacher();
    }

    @After
    public void tearDown() {
        LiveJobs.leaveLive(server);
    }

    /** The host room as LivePublishActivity opens it for a published live. */
    static LiveActivity hostRoom(BackendServer server) throws Exception {
        final JsonObject live = LiveJobs.add(server, "lives",
                "{\"o_id\":\"11\",\"room_id\":\"900011\",\"user_id\":\"10001\",\"status\":\"1\",\"o_title\":\"代数\","
                        + "\"price_online\":\"10\",\"interact_money\":\"20\"}");
        LivePublishActivity from = Robolectric.buildActivity(LivePublishActivity.class).setup().get();
        LiveOnlineVO vo = new LiveOnlineVO();
        vo.setO_title("代数");
        LiveUtil.creaLive(from, "900011", vo);
        Intent room = LiveJobs.started(from, LiveActivity.class);
        final LiveActivity host = Robolectric.buildActivity(LiveActivity.class, room).setup().get();
        // The server marks the room live, and the app has entered it (its welcome shows in the chat).
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(live.get("status").getAsString())
                        && LiveJobs.rows((ListView) host.findViewById(R.id.im_msg_listview)).contains("老师好");
            }
        }));
        return host;
    }

    @Test
    public void hostEntersTheRoomWhichTheServerMarksLiveThenPushesHeartbeatsAndChats() throws Exception {
        final LiveActivity host = LiveJobs.publishAndEnter("代数");
        final JsonObject live = LiveJobs.live(server, "o_title", "代数");
        final String room = live.get("room_id").getAsString();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                // An earlier test's room may still beat; this room's own beat is looked for.
                return live.has("hls") && server.collection("liveHeartbeats").toString().contains(room)
                        && LiveJobs.rows((ListView) host.findViewById(R.id.im_msg_listview)).contains("老师好");
            }
        }));
        // The push report keeps the room live and stores the stream's play URL alone.
        assertEquals("2", live.get("status").getAsString());
        assertEquals("1", live.get("push_flow_mode").getAsString());
        assertTrue(live.get("hls").getAsString(), live.get("hls").getAsString().matches("http://.*/live/" + room + "_\\d+\\.m3u8"));
        assertTrue(live.toString(), !live.has("headUrl") && !live.has("token"));

        LiveJobs.run(600);
        host.findViewById(R.id.btn_chat).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = (EditText) input.findViewById(R.id.et_sendmessage);
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 54; i++) {
            tooLong.append('字');
        }
        text.setText(tooLong);
        input.findViewById(R.id.btn_send).performClick();
        assertEquals("超过了字数限制", ShadowToast.getTextOfLatestToast());
        text.setText("同学们好");
        input.findViewById(R.id.btn_send).performClick();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return LiveJobs.rows((ListView) host.findViewById(R.id.im_msg_listview)).contains("同学们好");
            }
        }));
    }

    @Test
    public void hostEndsTheLiveAndSeesViewersAndIncome() throws Exception {
        LiveActivity host = hostRoom(server);
        LiveJobs.add(server, "liveViews", "{\"room_id\":\"900011\",\"user_id\":\"20001\"}");
        LiveJobs.add(server, "liveViews", "{\"room_id\":\"900011\",\"user_id\":\"20002\"}");
        LiveJobs.add(server, "payOrders", "{\"consult_id\":\"11\",\"student_id\":\"20001\",\"type\":\"5\",\"status\":\"1\"}");
        LiveJobs.add(server, "payOrders", "{\"consult_id\":\"11\",\"student_id\":\"20002\",\"type\":\"4\",\"status\":\"1\"}");
        LiveJobs.add(server, "payOrders", "{\"consult_id\":\"11\",\"student_id\":\"20003\",\"type\":\"5\",\"status\":\"0\"}");
        LiveJobs.run(600);
        host.findViewById(R.id.btn_back).performClick();
        assertTrue(LiveJobs.dialogText("确定结束直播？").length() > 0);
        LiveJobs.clickInDialog(host.getString(R.string.sure));
        String summary = LiveJobs.dialogText("30.0");
        assertTrue(summary, summary.contains("2"));
        assertEquals("3", LiveJobs.live(server, "room_id", "900011").get("status").getAsString());
    }
}
