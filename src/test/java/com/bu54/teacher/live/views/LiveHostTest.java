package com.bu54.teacher.live.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Run the live room as host (enter, notify the server, push, heartbeat, chat). */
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

    /** The host room of a live the teacher publishes (titled 代数, price 10) and enters from the publish screen. */
    static LiveActivity hostRoom(BackendServer server) throws Exception {
        final LiveActivity host = LiveJobs.publishAndEnter("代数");
        final JsonObject live = LiveJobs.live(server, "o_title", "代数");
        // The server marks the room live, and the app has entered it (its welcome shows in the chat).
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(live.get("status").getAsString())
                        && LiveJobs.rows((ListView) host.findViewById(R.id.im_msg_listview)).contains("老师好");
            }
        }));
        return host;
    }

    /** The room number of the live hostRoom published. */
    static String room(BackendServer server) {
        return LiveJobs.live(server, "o_title", "代数").get("room_id").getAsString();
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
        // The viewers' bar (礼物 among it) is not the host's.
        assertTrue(!com.bu54.teacher.AppStart.visibleTexts(host.getWindow().getDecorView()).contains("礼物"));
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
        JsonObject live = LiveJobs.live(server, "o_title", "代数");
        String oId = live.get("o_id").getAsString();
        // Two students' apps recorded entering the room (api/live/add/history), and their orders: two paid, one not.
        LiveJobs.add(server, "liveHistory", "{\"o_id\":\"" + oId + "\",\"user_id\":\"20001\",\"status\":\"2\",\"type\":\"0\"}");
        LiveJobs.add(server, "liveHistory", "{\"o_id\":\"" + oId + "\",\"user_id\":\"20002\",\"status\":\"2\",\"type\":\"1\"}");
        LiveJobs.add(server, "payOrders", "{\"consult_id\":\"" + oId + "\",\"student_id\":\"20001\",\"type\":\"5\",\"status\":\"1\"}");
        LiveJobs.add(server, "payOrders", "{\"consult_id\":\"" + oId + "\",\"student_id\":\"20002\",\"type\":\"5\",\"status\":\"1\"}");
        LiveJobs.add(server, "payOrders", "{\"consult_id\":\"" + oId + "\",\"student_id\":\"20003\",\"type\":\"5\",\"status\":\"0\"}");
        Dialog summary = LiveJobs.end(host);
        assertEquals("2", ((TextView) summary.findViewById(R.id.tv_look_num_people)).getText().toString());
        assertEquals("20.0", ((TextView) summary.findViewById(R.id.tv_live_money)).getText().toString());
        assertEquals("3", live.get("status").getAsString());
    }

    @Test
    public void hostOffersTheReplayAndLeavesTheSummaryWithTheBackKey() throws Exception {
        Dialog summary = LiveJobs.end(hostRoom(server));
        android.widget.CheckBox offer = (android.widget.CheckBox) summary.findViewById(R.id.checkbox_video_can_play);
        assertEquals(android.view.View.VISIBLE, offer.getVisibility());
        offer.performClick();
        summary.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(!summary.isShowing());
        LiveJobs.run(1000);
        // The replay stays on sale, as the back button leaves it.
        assertEquals("1", LiveJobs.live(server, "o_title", "代数").get("is_sells").getAsString());
    }
}
