package com.bu54.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.activity.LivePublishActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.activity.MyLiveHistoryActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.views.LiveActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J52: start a scheduled live or rejoin an unfinished one. */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveRejoinTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveJobs.liveTeacher();
    }

    @After
    public void tearDown() {
        LiveJobs.leaveLive(server);
    }

    private MainActivity clickHomeLive() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveJobs.run(600);
        LiveJobs.home(main).getView().findViewById(R.id.iv_live).performClick();
        return main;
    }

    @Test
    public void scheduledLiveOpensPublishInYuboModeAndStartsUnlessOpenOnAComputer() throws Exception {
        LiveJobs.add(server, "lives", "{\"room_id\":\"900007\",\"user_id\":\"10001\",\"status\":\"1\","
                + "\"o_title\":\"周末答疑\",\"inpc\":\"2\"}");
        Intent yubo = LiveJobs.started(clickHomeLive(), LivePublishActivity.class);
        assertEquals(1, yubo.getIntExtra("liveType", 0));
        LivePublishActivity screen = Robolectric.buildActivity(LivePublishActivity.class, yubo).setup().get();
        LiveJobs.waitIdle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_info_yubo).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_info).getVisibility());
        screen.findViewById(R.id.withDrawConfirmButton).performClick();
        LiveJobs.run(1500);
        assertEquals("您已经在电脑端开启了此直播", ShadowToast.getTextOfLatestToast());

        server.collection("lives").get(0).getAsJsonObject().addProperty("inpc", "1");
        screen.findViewById(R.id.withDrawConfirmButton).performClick();
        assertNotNull(LiveJobs.started(screen, LiveActivity.class));
        assertEquals(900007L, MySelfInfo.getInstance().getMyRoomNum());
        assertEquals(1, MySelfInfo.getInstance().getIdStatus());
    }

    @Test
    public void unfinishedLiveAsksToRejoinAndReentersAsHost() throws Exception {
        LiveJobs.add(server, "lives", "{\"room_id\":\"900008\",\"user_id\":\"10001\",\"status\":\"2\",\"is_exception\":\"0\"}");
        MainActivity main = clickHomeLive();
        assertTrue(LiveJobs.dialogText("您有一堂直播课还没有结束").contains("请直接进入直播室"));
        LiveJobs.clickInDialog(main.getString(R.string.sure));
        assertNotNull(LiveJobs.started(main, LiveActivity.class));
        assertTrue(CurLiveInfo.isReJoin());
        assertEquals(900008L, CurLiveInfo.getRoomNum());
    }

    @Test
    public void myLiveListChecksTheRoomTimeBeforeEntering() throws Exception {
        LiveJobs.add(server, "lives", "{\"room_id\":\"900009\",\"user_id\":\"10001\",\"status\":\"1\","
                + "\"time_status\":\"1\",\"predict_enter_time\":\"19:50\","
                + "\"start_time\":1700000000000,\"yugao_start_time\":1700000000000,\"predict_end_time\":1700003600000}");
        MyLiveHistoryActivity list = Robolectric.buildActivity(MyLiveHistoryActivity.class).setup().get();
        MyLiveHistoryFragment page = null;
        for (android.support.v4.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            page = f instanceof MyLiveHistoryFragment ? (MyLiveHistoryFragment) f : page;
        }
        page.requestLiveRunOut("900009");
        assertTrue(LiveJobs.dialogText("您来早啦").contains("请于19:50后进入直播室"));
        server.collection("lives").get(0).getAsJsonObject().addProperty("time_status", "3");
        page.requestLiveRunOut("900009");
        LiveJobs.run(1500);
        assertEquals("您好，您迟到了，该直播已被系统取消，学生支付的费用将被退回。", ShadowToast.getTextOfLatestToast());
    }
}
