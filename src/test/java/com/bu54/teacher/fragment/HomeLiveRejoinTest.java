/*
 * Tests the home tab's live button and the teacher's live list against a live-ready backend from
 * LiveJobs. setUp gives each test a fresh backend and tearDown releases it. clickHomeLive opens
 * MainActivity, lets it run for 600 ms and taps the live button. Depending on the server's live
 * records, this opens LivePublishActivity in scheduled mode or asks to rejoin an unfinished live,
 * and the live list tells the host when entry opens. The class reaches the AppStart helpers
 * statically rather than by extending it.
 */
package com.bu54.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.activity.LivePublishActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.activity.MyLiveHistoryActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.view.XListView;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start a scheduled live or rejoin an unfinished one. */
@RunWith(RobolectricTestRunner.class)
public class HomeLiveRejoinTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend with a teacher able to go live, and LiveJobs.live reads
        // records from this field.
        server = LiveJobs.liveTeacher();
    }

    @After
    public void tearDown() {
        // Leaves any live the test entered, so the next test starts without one.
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
        // Publishes a live titled 周末答疑 so that the home button has a scheduled one to offer.
        assertNotNull(LiveJobs.publish(Robolectric.buildActivity(LivePublishActivity.class).setup().get(), "周末答疑", 0));
        JsonObject live = LiveJobs.live(server, "o_title", "周末答疑");
        live.addProperty("inpc", "2"); // opened in the PC client meanwhile
        Intent yubo = LiveJobs.started(clickHomeLive(), LivePublishActivity.class);
        // liveType 1 is the scheduled (yubo) mode, shown by the yubo info block replacing the
        // normal one.
        assertEquals(1, yubo.getIntExtra("liveType", 0));
        LivePublishActivity screen = Robolectric.buildActivity(LivePublishActivity.class, yubo).setup().get();
        LiveJobs.waitIdle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_info_yubo).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_info).getVisibility());
        screen.findViewById(R.id.withDrawConfirmButton).performClick();
        LiveJobs.run(1500);
        // With inpc at 2, confirming is refused with this toast instead of starting the live.
        assertEquals("您已经在电脑端开启了此直播", ShadowToast.getTextOfLatestToast());

        // With inpc at 1, the same confirm starts LiveActivity, and MySelfInfo takes the live's
        // room as its own with id status 1.
        live.addProperty("inpc", "1");
        screen.findViewById(R.id.withDrawConfirmButton).performClick();
        assertNotNull(LiveJobs.started(screen, LiveActivity.class));
        assertEquals(live.get("room_id").getAsLong(), MySelfInfo.getInstance().getMyRoomNum());
        assertEquals(1, MySelfInfo.getInstance().getIdStatus());
    }

    @Test
    public void aCourseTapWithoutNetworkLeavesTheLiveButtonOpeningPublish() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveJobs.run(600);
        View home = LiveJobs.home(main).getView();
        android.net.ConnectivityManager net = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        // Only the course tap runs with no active network; the network is restored before the live
        // tap, which must still open publish.
        org.robolectric.Shadows.shadowOf(net).setActiveNetworkInfo(null);
        home.findViewById(R.id.iv_index_course).performClick();
        org.robolectric.Shadows.shadowOf(net).setActiveNetworkInfo(online);
        LiveJobs.run(600);
        home.findViewById(R.id.iv_live).performClick();
        assertNotNull(LiveJobs.started(main, LivePublishActivity.class));
    }

    @Test
    public void unfinishedLiveAsksToRejoinAndReentersAsHost() throws Exception {
        LiveActivity host = LiveJobs.publishAndEnter("代数");
        final JsonObject live = LiveJobs.live(server, "o_title", "代数");
        // status 2 marks the live as running on the server.
        assertTrue(LiveJobs.until(() -> "2".equals(live.get("status").getAsString())));
        // The app stops mid-live: its room goes without ending the live.
        host.finish();
        MainActivity main = clickHomeLive();
        assertTrue(LiveJobs.dialogText("您有一堂直播课还没有结束").contains("请直接进入直播室"));
        // Confirming the rejoin dialog enters LiveActivity, with CurLiveInfo flagged as a rejoin
        // of the same room.
        LiveJobs.clickInDialog(main.getString(R.string.sure));
        assertNotNull(LiveJobs.started(main, LiveActivity.class));
        assertTrue(CurLiveInfo.isReJoin());
        assertEquals(live.get("room_id").getAsLong(), CurLiveInfo.getRoomNum());
    }

    @Test
    public void myLiveListShowsThePublishedLiveAndTellsWhenTheHostMayEnter() throws Exception {
        // Published to start in an hour (the last start time of the seed's list), not entered yet.
        assertNotNull(LiveJobs.publish(Robolectric.buildActivity(LivePublishActivity.class).setup().get(), "周末答疑", 3));
        long start = LiveJobs.live(server, "o_title", "周末答疑").get("yugao_start_time").getAsLong();
        // Publish index 3 gives a start one hour ahead, and the check allows a drift of up to
        // 60000 ms.
        assertTrue(Math.abs(start - System.currentTimeMillis() - 3600000L) < 60000L);
        // Home's banner tells of it.
        View home = LiveJobs.home(Robolectric.buildActivity(MainActivity.class).setup().get()).getView();
        assertTrue(AppStart.shows(home, "周末答疑", 10000));
        // The banner labels the live with its start time as HH:mm followed by 直播.
        assertTrue(AppStart.visibleTexts(home).contains(new SimpleDateFormat("HH:mm").format(new Date(start)) + "直播"));
        MyLiveHistoryActivity list = Robolectric.buildActivity(MyLiveHistoryActivity.class).setup().get();
        View lives = list.list.get(0).getView();
        assertTrue(AppStart.shows(lives, "周末答疑", 10000));
        assertTrue(AppStart.visibleTexts(lives).contains("开课时间:" + new SimpleDateFormat("MM-dd HH:mm").format(new Date(start))));
        // Taps the live at position 1 in the first page's list.
        AppStart.first(lives, XListView.class).performItemClick(null, 1, 0);
        String enter = new SimpleDateFormat("HH:mm").format(new Date(start - 1800000L));
        // Entry opens 30 minutes before the start: for a 15:00 start the dialog says
        // 请于14:30后进入直播室.
        assertTrue(LiveJobs.dialogText("您来早啦").contains("请于" + enter + "后进入直播室"));
    }
}
