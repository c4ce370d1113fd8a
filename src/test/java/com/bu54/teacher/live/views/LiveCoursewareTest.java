/*
 * Robolectric tests that drive the host's live room through its courseware menu and check what the
 * fake backend keeps for it. Each test gets its own backend, with the teacher signed in, from
 * LiveJobs.liveTeacher and hands it to LiveJobs.leaveLive afterwards. The first test goes from the
 * PPT picker to the shown page, turns a page and adds two album pictures. It then drops out,
 * re-enters from the home page and turns a picture back, reading each saved state through saved.
 * The second test points HttpUtils_2 at a port with no listener and checks the failure toast and
 * that the request pool goes idle.
 */
package com.bu54.teacher.live.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.activity.SelectPPTActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.net.HttpUtils_2;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Courseware in the host room: 课件 → 课件管理 (the teacher's PPTs) or 图片 → the pages shown, their state saved and restored. */
@RunWith(RobolectricTestRunner.class)
public class LiveCoursewareTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveJobs.liveTeacher();
    }

    @After
    public void tearDown() {
        LiveJobs.leaveLive(server);
    }

    /**
     * Polls until the backend holds exactly one livePpts record whose field, read as a string,
     * equals value, then returns that record. A second record keeps the wait from ever passing, so
     * every step here expects the room's courseware state in one record.
     */
    private JsonObject saved(final String field, final String value) throws Exception {
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                // The lock spans the size check and both reads so they see one state of the list
                // while the backend may be writing to it.
                synchronized (server.collection("livePpts")) {
                    return server.collection("livePpts").size() == 1 && server.collection("livePpts").get(0).getAsJsonObject().has(field) && value.equals(
                            server.collection("livePpts").get(0).getAsJsonObject().get(field).getAsString());
                }
            }
        }));
        return server.collection("livePpts").get(0).getAsJsonObject();
    }

    @Test
    public void hostPicksAPptWhosePagesShowAndTurnWhileTheRoomSavesThem() throws Exception {
        // A courseware of user 10002, another teacher; the picker must leave it out, as checked
        // below.
        LiveJobs.add(server, "coursewares", "{\"cw_id\":\"C9\",\"cw_name\":\"别人的课件\",\"user_id\":\"10002\",\"list\":[]}");
        LiveActivity host = LiveHostTest.hostRoom(server);
        LiveJobs.run(600);
        host.findViewById(R.id.btn_ppt).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_ppt).performClick();
        // The picker's starting intent is kept because its result is later delivered against it.
        Intent pickIntent = LiveJobs.started(host, SelectPPTActivity.class);
        SelectPPTActivity pick = Robolectric.buildActivity(SelectPPTActivity.class, pickIntent).setup().get();
        ListView list = (ListView) pick.findViewById(R.id.listview);
        assertTrue(AppStart.visibleTexts(LiveMusicTest.row(list, "相似三角形")).contains("356kb     2023-11-20 09:30"));
        assertTrue(!LiveJobs.rows(list).contains("别人的课件"));
        // Tapping the first row picks it; the picker finishes at once, and the saved record
        // carries ppt_ids 701 and the room number as o_id.
        list.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        assertEquals(LiveHostTest.room(server), saved("ppt_ids", "701").get("o_id").getAsString());

        // Robolectric does not pass a finished activity's result back on its own, so it is handed
        // to the host here; this is what opens the board.
        shadowOf(host).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_webview1).getVisibility());
        assertEquals("0", saved("type", "0").get("ppt_index").getAsString());
        final View board = host.findViewById(R.id.live_webview);
        // The board is drawn into a bitmap of its own size, and the shadow bitmap's description
        // records what was drawn onto it, which tells a loaded page apart from an empty board.
        final Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                board.draw(new Canvas(shot));
                return shadowOf(shot).getDescription().contains("Bitmap at ("); // the page's picture on the board
            }
        }));
        LiveJobs.run(600);
        host.findViewById(R.id.btn_next).performClick();
        // btn_next moves to the second page: ppt_index becomes 1 while type stays 0.
        assertEquals("0", saved("ppt_index", "1").get("type").getAsString());

        // Two pictures from the album: each is uploaded, shown, and added to the room's list.
        for (String name : new String[]{"a.png", "b.png"}) {
            LiveJobs.run(600);
            host.findViewById(R.id.btn_ppt).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_pic).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.button_recode).performClick();
            Intent album;
            // Started activities are skipped until the first whose action is ACTION_PICK, the
            // album request that then receives the chosen file.
            while (!Intent.ACTION_PICK.equals((album = shadowOf(host).getNextStartedActivity()).getAction())) {
            }
            shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppStart.png(name))));
        }
        // Two entries in picUrl, with pic_index 1 showing the second picture.
        assertEquals(2, saved("pic_index", "1").getAsJsonArray("picUrl").size());

        // The host drops out of the room and comes back to it from the home page: the pictures are restored.
        QavsdkControl.getInstance().getAVContext().exitRoom();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveJobs.run(600);
        LiveJobs.home(main).getView().findViewById(R.id.iv_live).performClick();
        assertTrue(LiveJobs.dialogText("您有一堂直播课还没有结束").length() > 0);
        LiveJobs.clickInDialog(main.getString(R.string.sure));
        LiveActivity back = Robolectric.buildActivity(LiveActivity.class, LiveJobs.started(main, LiveActivity.class)).setup().get();
        LiveJobs.run(4000);
        back.findViewById(R.id.btn_pre).performClick();
        // From the second picture btn_pre goes back to pic_index 0, and type 1 marks the pictures,
        // not the PPT, as what is shown.
        assertEquals("1", saved("pic_index", "0").get("type").getAsString());
    }

    @Test
    public void aPptSaveThatCannotReachTheServerIsReportedAndItsWorkerComesBack() throws Exception {
        LiveActivity host = LiveHostTest.hostRoom(server);
        LiveJobs.run(600);
        host.findViewById(R.id.btn_ppt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ppt).performClick();
        SelectPPTActivity pick = Robolectric.buildActivity(SelectPPTActivity.class, LiveJobs.started(host, SelectPPTActivity.class)).setup().get();
        ListView list = (ListView) pick.findViewById(R.id.listview);
        assertTrue(LiveMusicTest.row(list, "相似三角形") != null);
        // The save (sent with the application context, as the picker finishes at once) finds no server.
        String address = HttpUtils_2.SERVER_ADDRESS;
        // Port 0 takes a free port; closing the socket leaves a port with no listener, so the
        // connection is refused.
        ServerSocket gone = new ServerSocket(0);
        gone.close();
        HttpUtils_2.SERVER_ADDRESS = "http://127.0.0.1:" + gone.getLocalPort() + "/api/";
        try {
            list.performItemClick(null, 0, 0);
            assertTrue(AppStart.toast("网络连接失败", 15000));
        } finally {
            HttpUtils_2.SERVER_ADDRESS = address;
        }
        // getActiveCount reaching 0 shows the pool thread that ran the failed request was
        // released.
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return HttpUtils_2.mThreadPool.getActiveCount() == 0;
            }
        }));
    }
}
