/*
 * Tests joining a live from the teacher live list, against a server from LiveJobs.liveTeacher.
 * setUp adds one paid, running live in room 900021 owned by teacher 10002. Each test edits fields
 * of that record, then either opens the list or calls LiveUtil.judgeCanJoinLiveNew directly. It
 * checks which screen starts, which dialog or toast appears, and what CurLiveInfo holds after a
 * join. tearDown leaves any joined live so the next test begins outside one.
 */
package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.views.LiveActivity;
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

/** Join a live from a teacher's live list, by room number or password, behind the paid/taste gates. */
@RunWith(RobolectricTestRunner.class)
public class TeacherLiveJoinTest {
    private BackendServer server;
    /**
     * The stored record. Tests edit it in place and rely on the server answering later requests
     * with the edited fields.
     */
    private JsonObject live;

    @Before
    public void setUp() throws Exception {
        server = LiveJobs.liveTeacher();
        // is_user is 0 for the unpaid viewer case, price_online is 10, and live_free_time 5 is
        // what the taste length checked later derives from.
        live = LiveJobs.add(server, "lives", "{\"o_id\":\"21\",\"room_id\":\"900021\",\"user_id\":\"10002\",\"user_nickname\":\"李老师\","
                + "\"o_title\":\"物理\",\"status\":\"2\",\"is_sells\":\"1\",\"price_online\":\"10\",\"is_user\":\"0\","
                + "\"is_try_see\":\"0\",\"is_try_look\":\"0\",\"live_free_time\":5,\"start_time\":1700000000000,"
                + "\"predict_end_time\":1700003600000,\"yugao_start_time\":1700000000000,\"video_duration\":\"0\"}");
    }

    @After
    public void tearDown() {
        LiveJobs.leaveLive(server);
    }

    private TeacherLiveActivity clickFirstLive() throws Exception {
        Intent intent = new Intent().putExtra(TeacherLiveActivity.EXTRA_TEACHER_ID, "10002");
        final TeacherLiveActivity list = Robolectric.buildActivity(TeacherLiveActivity.class, intent).setup().get();
        final ListView view = (ListView) list.findViewById(R.id.listview);
        // The list loads asynchronously. Waiting for more than one row makes sure position 1, the
        // row clicked below, exists.
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return view.getAdapter().getCount() > 1;
            }
        }));
        // Pending work is run via LiveJobs.run(600) before the click. The click passes a null
        // view, which ListView.performItemClick accepts.
        LiveJobs.run(600);
        view.performItemClick(null, 1, 0);
        return list;
    }

    @Test
    public void unpaidViewerOfAPaidLiveGetsOnlyTheTimedTaste() throws Exception {
        TeacherLiveActivity list = clickFirstLive();
        assertNotNull(LiveJobs.started(list, LiveActivity.class));
        assertTrue(CurLiveInfo.isTaste());
        // 300 equals the record's live_free_time of 5 times 60.
        assertEquals(300, CurLiveInfo.getTasteDuration());
        assertEquals(900021L, CurLiveInfo.getRoomNum());
    }

    /** The rows of a teacher's live list once it holds more than {@code shown} rows. */
    private String rowsOf(String teacherId, final int shown) throws Exception {
        TeacherLiveActivity list = Robolectric.buildActivity(TeacherLiveActivity.class,
                new Intent().putExtra(TeacherLiveActivity.EXTRA_TEACHER_ID, teacherId)).setup().get();
        final ListView view = (ListView) list.findViewById(R.id.listview);
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return view.getAdapter().getCount() > shown;
            }
        }));
        return LiveJobs.rows(view);
    }

    @Test
    public void anotherTeachersListShowsHisRecordingsWithTheirLength() throws Exception {
        String rows = rowsOf("20002", 2);
        // Teacher 20002's recordings come from the data liveTeacher seeds. Each row shows its
        // length in minutes and seconds, e.g. 45分钟0秒.
        assertTrue(rows, rows.contains("几何PPT录播") && rows.contains("录播时长：45分钟0秒") && rows.contains("录播时长：30分钟0秒"));
    }

    @Test
    public void aRecordingWithoutItsLengthListsAsZeroSeconds() throws Exception {
        // Status 3 with no video_duration field: the row must still be listed, with its length
        // shown as 0秒.
        live.addProperty("status", "3");
        live.remove("video_duration");
        String rows = rowsOf("10002", 1);
        assertTrue(rows, rows.contains("物理") && rows.contains("录播时长：0秒"));
    }

    @Test
    public void gatesOwnCourseNotStartedPaidCancelledAndMissingRoom() throws Exception {
        // Four gates are checked in turn on one list screen. First, with owner 10001, the id of
        // the teacher whose list is open, the check refuses with a dialog.
        live.addProperty("user_id", "10001");
        live.addProperty("interact_num", "2");
        live.addProperty("is_observe", "0");
        live.addProperty("hasinteract", "0");
        TeacherLiveActivity list = Robolectric.buildActivity(TeacherLiveActivity.class,
                new Intent().putExtra(TeacherLiveActivity.EXTRA_TEACHER_ID, "10001")).setup().get();
        com.bu54.teacher.live.utils.LiveUtil.judgeCanJoinLiveNew(list, "900021", false);
        assertTrue(LiveJobs.dialogText("自己不能购买自己的课程哦！").contains("自己不能购买自己的课程哦！"));
        ShadowDialog.getLatestDialog().dismiss();

        // Back to owner 10002 with status 1 and is_observe 1: the check leads to the pay screen
        // instead of the live.
        live.addProperty("user_id", "10002");
        live.addProperty("status", "1");
        live.addProperty("is_observe", "1");
        com.bu54.teacher.live.utils.LiveUtil.judgeCanJoinLiveNew(list, "900021", false);
        assertNotNull(LiveJobs.started(list, LivePayActivity.class));

        // Status 5 with is_try_see 1 brings up the cancellation dialog, whose text promises a
        // refund within 24 hours.
        live.addProperty("status", "5");
        live.addProperty("is_try_see", "1");
        com.bu54.teacher.live.utils.LiveUtil.judgeCanJoinLiveNew(list, "900021", false);
        assertTrue(LiveJobs.dialogText("取消了此直播").contains("24小时内退回"));
        ShadowDialog.getLatestDialog().dismiss();

        // A room number that no record has ends in the 房间不存在 toast, once the request has had time
        // to return.
        com.bu54.teacher.live.utils.LiveUtil.judgeCanJoinLiveNew(list, "999999", false);
        LiveJobs.run(1500);
        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordRoomAsksForThePasswordAndJoinsAFreeRoomByIt() throws Exception {
        // A free password room. The dialog's 进入 button first refuses an empty password, then joins
        // with 8642, and the join is a full one rather than a taste.
        live.addProperty("room_type", "2");
        live.addProperty("room_pwd", "8642");
        live.addProperty("price_online", "0");
        TeacherLiveActivity list = clickFirstLive();
        assertTrue(LiveJobs.dialogText("进入").length() > 0);
        EditText pwd = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password);
        LiveJobs.clickInDialog("进入");
        assertEquals("请输入房间密码", ShadowToast.getTextOfLatestToast());
        pwd.setText("8642");
        LiveJobs.clickInDialog("进入");
        assertNotNull(LiveJobs.started(list, LiveActivity.class));
        assertTrue(!CurLiveInfo.isTaste());
        // The join still records one pay order, of type 1, created asynchronously, hence the wait.
        assertTrue(com.bu54.teacher.AppStart.until(new Callable<Boolean>() {
            public Boolean call() {
                return com.bu54.teacher.AppStart.size(server, "payOrders") == 1;
            }
        }));
        assertEquals("1", server.collection("payOrders").get(0).getAsJsonObject().get("type").getAsString());
    }
}
