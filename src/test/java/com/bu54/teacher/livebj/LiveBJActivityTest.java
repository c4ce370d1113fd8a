/*
 * Joins a free live room through LiveUtil.judgeCanJoinLiveNew from the teacher's live page, which
 * starts LiveBJActivity. It checks the launch intent and CurLiveInfo, and that building the room
 * fails when the native player library loads. The watch history is still recorded, and an unseeded
 * room reports that it does not exist. It also checks that a destroyed room's message button stops
 * receiving unread counts.
 */
package com.bu54.teacher.livebj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;

import java.util.concurrent.Callable;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.activity.TeacherLiveActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.manager.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Watch a live in the Baijiayun room. */
@RunWith(RobolectricTestRunner.class)
public class LiveBJActivityTest {
    private BackendServer server;
    /**
     * Kept so the first test can make a second join attempt from the same page.
     */
    private TeacherLiveActivity from;

    @Before
    public void setUp() throws Exception {
        server = LiveJobs.liveTeacher();
    }

    @After
    public void tearDown() {
        LiveJobs.leaveLive(server);
    }

    /** A teacher's free room 900051 is joined from the teacher's live page. */
    private Intent joinRoom() throws Exception {
        LiveJobs.add(server, "lives", "{\"o_id\":\"51\",\"room_id\":\"900051\",\"user_id\":\"10002\",\"user_nickname\":\"李老师\","
                + "\"o_title\":\"历史\",\"status\":\"2\",\"price_online\":\"0\",\"platform_type\":\"2\",\"is_try_see\":\"1\","
                + "\"start_time\":1700000000000}");
        from = Robolectric.buildActivity(TeacherLiveActivity.class,
                new Intent().putExtra(TeacherLiveActivity.EXTRA_TEACHER_ID, "10002")).setup().get();
        LiveUtil.judgeCanJoinLiveNew(from, "900051", false);
        // The join only starts the room activity; its intent is taken from the teacher page and
        // built separately.
        return LiveJobs.started(from, LiveBJActivity.class);
    }

    @Test
    public void baijiayunRoomIsJoinedWithTheSignUpToItsNativePlayer() throws Exception {
        Intent room = joinRoom();
        assertNotNull(room);
        // The -1 default tells a missing extra apart from the expected 0.
        assertEquals(0, room.getIntExtra("id_status", -1));
        assertTrue(CurLiveInfo.getLiveOnlineVO().getBjSign().length() > 0);
        assertEquals(900051L, CurLiveInfo.getRoomNum());
        try {
            // The room's launch answers on the main looper; its player then loads the SDK's native library.
            Robolectric.buildActivity(LiveBJActivity.class, room).setup();
            // Reached only if setup finished without loading the library.
            fail("the native player library was loaded");
        } catch (UnsatisfiedLinkError hostLimit) {
            assertTrue(hostLimit.getMessage().contains("rtmpclient"));
        }
        // History arrives asynchronously and is recorded despite the player failure, so it is
        // polled; its o_id is the live's "51", not the room number.
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("liveHistory").size() == 1;
            }
        }));
        assertEquals("51", server.collection("liveHistory").get(0).getAsJsonObject().get("o_id").getAsString());

        // Room 900052 was never seeded.
        LiveUtil.judgeCanJoinLiveNew(from, "900052", false);
        LiveJobs.run(1500);
        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedRoomNoLongerTakesUnreadCounts() throws Exception {
        // Only create runs here, stopping short of the full setup that reached the native player
        // in the previous test.
        ActivityController<LiveBJActivity> room = Robolectric.buildActivity(LiveBJActivity.class, joinRoom()).create();
        View messages = room.get().findViewById(R.id.btn_member_message);
        room.destroy();
        PushManager.getInstance().clearMessage();
        // After destroy, clearing messages must leave the button's private remindText field unset,
        // read here by reflection.
        assertNull(ReflectionHelpers.getField(messages, "remindText"));
    }
}
