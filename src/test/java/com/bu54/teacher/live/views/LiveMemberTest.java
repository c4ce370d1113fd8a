/*
 * Robolectric tests of the live room as a viewer sees it: the signed-in user 10001 watches live 41
 * of teacher 10002 in room 900041. memberRoom seeds that live and its host, opens the room's IM
 * group and enters the room the way the teacher's page does, through LiveUtil.judgeCanJoinLiveNew.
 * The JSON fields each test appends choose a taste with a price, an interact seat, or a viewer
 * with nothing to buy. The host's side is played by injected IM messages, the AV context's
 * endpointsForTest and an Easemob command, and other members' chat by say. The tests cover buying
 * after a taste, grabbing a seat, the live's end, turning the phone, the host stepping out, the
 * chat list, sending a present and reporting the host.
 */
package com.bu54.teacher.live.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.activity.TeacherLiveActivity;
import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.utils.LiveUtil;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Watch a live in the Tencent room as a viewer (taste, then the pay dialog); the viewer sees the end; keep the host's screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveMemberTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveJobs.liveTeacher();
    }

    @After
    public void tearDown() {
        LiveJobs.leaveLive(server);
    }

    /** A viewer's room, entered as judgeCanJoinLiveNew enters it. */
    static LiveActivity memberRoom(BackendServer server, String extra) throws Exception {
        // extra is spliced after is_try_see inside the closing brace, so it must start with a
        // comma, as every caller's does; the base record is a live with status 2, priced 10.
        LiveJobs.add(server, "lives", "{\"o_id\":\"41\",\"room_id\":\"900041\",\"user_id\":\"10002\",\"user_nickname\":\"李老师\","
                + "\"o_title\":\"生物\",\"status\":\"2\",\"price_online\":\"10\",\"is_try_see\":\"0\"" + extra + "}");
        // The host's user record supplies the name 李老师 that the end dialog and the room's header
        // show.
        LiveJobs.add(server, "users", "{\"user_id\":\"10002\",\"teacherDetail\":{\"userId\":10002,\"nickname\":\"李老师\"}}");
        // The host has opened the room's IM group.
        com.tencent.TIMGroupManager.getInstance().createGroup("AVChatRoom", new java.util.ArrayList<String>(), "room",
                "900041", new com.tencent.TIMValueCallBack<String>() {
                    // Both callbacks are empty: the group's creation is neither waited on nor
                    // checked.
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(String id) {
                    }
                });
        // The teacher's page for 10002 is the activity the room is started from, so
        // LiveJobs.started finds the room's intent there.
        TeacherLiveActivity from = Robolectric.buildActivity(TeacherLiveActivity.class,
                new Intent().putExtra(TeacherLiveActivity.EXTRA_TEACHER_ID, "10002")).setup().get();
        LiveUtil.judgeCanJoinLiveNew(from, "900041", false);
        Intent room = LiveJobs.started(from, LiveActivity.class);
        return Robolectric.buildActivity(LiveActivity.class, room).setup().get();
    }

    @Test
    public void unpaidViewerWatchesATasteAndBuysFromThePayDialog() throws Exception {
        // With live_free_time set and nothing bought, the viewer enters as a taster, as
        // CurLiveInfo.isTaste confirms.
        LiveActivity room = memberRoom(server, ",\"live_free_time\":5");
        assertTrue(CurLiveInfo.isTaste());
        final LiveActivity r = room;
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return LiveJobs.rows((android.widget.ListView) r.findViewById(R.id.im_msg_listview)).contains("开启的“生物”学习之旅");
            }
        }));
        // Entering wrote a liveHistory record for live 41 by the viewer 10001.
        assertEquals("41", server.collection("liveHistory").get(0).getAsJsonObject().get("o_id").getAsString());
        assertEquals("10001", server.collection("liveHistory").get(0).getAsJsonObject().get("user_id").getAsString());

        LiveJobs.run(600);
        assertTrue(AppStart.click(room.getWindow().getDecorView(), "购买"));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        // The dialog's price is the live's price_online, 10.
        assertEquals("10", ((android.widget.TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        LiveJobs.run(600);
        // bt_to_replay buys; one payOrders record must appear, with live 41 as consult_id and
        // teacher 10002.
        pay.findViewById(R.id.bt_to_replay).performClick();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("payOrders").size() == 1;
            }
        }));
        assertEquals("41", server.collection("payOrders").get(0).getAsJsonObject().get("consult_id").getAsString());
        assertEquals("10002", server.collection("payOrders").get(0).getAsJsonObject().get("teacher_id").getAsString());
    }

    @Test
    public void aViewerGrabsAnInteractSeatThatHasNoInteractPrice() throws Exception {
        // interact_num 3 with hasinteract 1 and is_observe 0 turns the pay button into 抢名额, and
        // the order it makes has type 3.
        LiveActivity room = memberRoom(server, ",\"live_free_time\":5,\"interact_num\":\"3\",\"hasinteract\":\"1\",\"is_observe\":\"0\"");
        LiveJobs.run(600);
        assertTrue(AppStart.click(room.getWindow().getDecorView(), "购买"));
        Dialog pay = ShadowDialog.getLatestDialog();
        android.widget.Button grab = (android.widget.Button) pay.findViewById(R.id.bt_to_replay);
        assertEquals("抢名额", grab.getText().toString());
        LiveJobs.run(600);
        grab.performClick();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("payOrders").size() == 1;
            }
        }));
        assertEquals("3", server.collection("payOrders").get(0).getAsJsonObject().get("type").getAsString());
        LiveJobs.waitIdle();
    }

    @Test
    public void theTasteRunsFromTheHostsVideoAndEndsWithThePayDialog() throws Exception {
        final LiveActivity room = memberRoom(server, ",\"live_free_time\":5");
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return LiveJobs.rows((android.widget.ListView) room.findViewById(R.id.im_msg_listview)).contains("开启的“生物”学习之旅");
            }
        }));
        // Without the host's video the taste does not run out: after this wait no LivePayDialog is
        // the latest dialog.
        LiveJobs.run(3000);
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof com.bu54.teacher.custom.LivePayDialog));
        // The host's camera video reaches the room.
        QavsdkControl.getInstance().getAVContext().endpointsForTest(3, "10002");
        // Once the video arrives the taste runs and ends in the pay dialog, whose is_look_at_end
        // flag marks it as the end-of-taste form.
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof com.bu54.teacher.custom.LivePayDialog && d.isShowing();
            }
        }));
        com.bu54.teacher.custom.LivePayDialog pay = (com.bu54.teacher.custom.LivePayDialog) ShadowDialog.getLatestDialog();
        assertTrue(pay.is_look_at_end());
        assertEquals("10", ((android.widget.TextView) pay.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void theHostEndsTheLiveAndTheViewerSeesTheEnd() throws Exception {
        final LiveActivity room = memberRoom(server, ",\"is_user\":\"1\",\"price_online\":\"0\"");
        assertTrue(LiveJobs.until(() -> LiveJobs.rows((android.widget.ListView) room.findViewById(R.id.im_msg_listview))
                .contains("开启的“生物”学习之旅")));
        // Action 2 sent by the host 10002 in the room's group ends the live for the viewer.
        LiveManageTest.fromMember(com.tencent.TIMConversationType.Group, "900041", "10002", 2);
        assertTrue(LiveJobs.until(() -> ShadowDialog.getLatestDialog() instanceof com.bu54.teacher.custom.LiveOverMemberDialog));
        Dialog end = ShadowDialog.getLatestDialog();
        String texts = com.bu54.teacher.AppStart.visibleTexts(end.getWindow().getDecorView()).toString();
        // The end dialog's visible texts, joined, must name both the host and the live's title.
        assertTrue(texts, texts.contains("李老师") && texts.contains("生物"));
        // The viewers the room recorded: this one.
        assertEquals("1", ((android.widget.TextView) end.findViewById(R.id.tv_num_look_liveend)).getText().toString());
    }

    @Test
    public void theViewerTurnsThePhoneAndTheKeepHostScreenButtonStays() throws Exception {
        // The accelerometer is registered before the room is built, so it is present from the
        // room's creation onward.
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Shadows.shadowOf(sensors).addSensor(gravity);
        final LiveActivity room = memberRoom(server, ",\"is_user\":\"1\",\"price_online\":\"0\"");
        // The host's camera endpoint arrives before the turn, so the host's picture is known when
        // the sensor event lands.
        QavsdkControl.getInstance().getAVContext().endpointsForTest(3, "10002");
        LiveJobs.run(1000);
        // The phone is turned upside down: the host's picture is still landscape, so 竖屏 is offered.
        Shadows.shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gravity, new float[] {0, -9.8f, 0}).build());
        assertTrue(AppStart.visibleTexts(room.getWindow().getDecorView()).contains("竖屏"));
    }

    /** The host steps out (command 103): the viewer, whose notice was inflated visible, is asked to wait. */
    @Test
    public void theHostStepsOutAndTheViewerIsAskedToWait() throws Exception {
        final LiveActivity room = memberRoom(server, ",\"is_user\":\"1\",\"price_online\":\"0\"");
        // The command is a CMD message with an empty JSON body; its type and roomid attributes
        // carry it, roomid naming this room, 900041, and the sender is admin.
        com.easemob.chat.EMMessage m = com.easemob.chat.EMMessage.createReceiveMessage(com.easemob.chat.EMMessage.Type.CMD);
        m.addBody(new com.easemob.chat.CmdMessageBody("{}"));
        m.setAttribute("type", 103);
        m.setAttribute("roomid", "900041");
        m.setFrom("admin");
        // receiveForTest hands the message to the chat manager as if it had arrived.
        com.easemob.chat.EMChatManager.getInstance().receiveForTest(m);
        assertTrue(LiveJobs.until(() -> AppStart.visibleTexts(room.getWindow().getDecorView()).toString().contains("老师暂时离开了")));
    }

    /** A member's chat line as the room's IM group brings it. */
    private static void say(String text) {
        // The line arrives in group 900041 from 20001, and the chat lists it as the sender's id, a
        // colon and the text.
        com.tencent.TIMMessage m = new com.tencent.TIMMessage();
        com.tencent.TIMTextElem e = new com.tencent.TIMTextElem();
        e.setText(text);
        m.addElement(e);
        com.tencent.TIMManager.getInstance().receiveForTest(com.tencent.TIMConversationType.Group, "900041", "20001", m);
    }

    /** Whole, with some height, inside the window. */
    private static boolean inWindow(android.view.View v) {
        // True only if the view has height and its top and bottom lie inside the root view
        // vertically; horizontal position is not checked. For a top at 1700 and height 100 in a
        // root 1800 high, 1800 ≤ 1800 passes.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= v.getRootView().getHeight();
    }

    /** Watching on the default window: the bar and a member's line lie on screen; scrolled up, new lines are counted; 退出 takes a finger over a full chat. */
    @Test
    public void theViewerSeesTheBarAndTheChatAndCountsNewLinesWhileScrolledUp() throws Exception {
        final LiveActivity room = memberRoom(server, ",\"is_user\":\"1\",\"price_online\":\"0\"");
        final android.widget.ListView chat = (android.widget.ListView) room.findViewById(R.id.im_msg_listview);
        // The viewers' bar with 礼物 must lie on screen, not merely exist.
        assertTrue(inWindow(AppStart.find(room.getWindow().getDecorView(), "礼物")));
        say("老师好");
        assertTrue(LiveJobs.until(() -> AppStart.find(chat, "20001: 老师好") != null && inWindow(AppStart.find(chat, "20001: 老师好"))));
        // Thirty more lines, 第0行 to 第29行.
        for (int i = 0; i < 30; i++) {
            say("第" + i + "行");
        }
        LiveJobs.run(1500);
        // The 29 lines after the first came in one flush: the list stays and counts them; the label leads to the end.
        assertTrue(AppStart.click(room.getWindow().getDecorView(), "1条新消息"));
        // Scrolling to the top makes the next lines arrive while scrolled up, so each is counted;
        // two of them give 2条新消息.
        chat.setSelection(0);
        LiveJobs.run(300);
        say("一");
        LiveJobs.run(700);
        say("二");
        LiveJobs.run(700);
        assertTrue(inWindow(AppStart.find(room.getWindow().getDecorView(), "2条新消息")));
        assertTrue(AppStart.click(room.getWindow().getDecorView(), "2条新消息"));
        // Tapping the label brings the last row into view.
        assertTrue(LiveJobs.until(() -> chat.getLastVisiblePosition() == chat.getCount() - 1));
        // A finger on 退出 reaches it, not the chat.
        LiveJobs.run(600);
        android.view.View back = room.findViewById(R.id.btn_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        // A tap is built from DOWN and UP at the centre of btn_back and sent through the activity,
        // so whichever view lies on top at that point receives it.
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            room.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f, 0));
        }
        LiveJobs.run(300);
        // Reaching 退出 opens the exit confirmation.
        assertTrue(AppStart.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要退出精彩直播吗？"));
    }

    @Test
    public void viewerSendsAGiftFromTheBeanBalanceAndReportsTheHost() throws Exception {
        // The viewer 10001 starts with 5 beans.
        LiveJobs.add(server, "payAccounts", "{\"user_id\":\"10001\",\"xuedou_amount\":\"5\"}");
        // The start keeps the seed's presents (api/start/info).
        Robolectric.buildActivity(com.bu54.teacher.activity.LoadDateActivity.class).setup();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return com.bu54.teacher.db.MetaDbManager.getInstance(RuntimeEnvironment.getApplication())
                        .getPresent("1") != null;
            }
        }));
        final LiveActivity room = memberRoom(server, ",\"is_user\":\"1\",\"price_online\":\"0\"");
        LiveJobs.run(1000);
        assertTrue(AppStart.click(room.getWindow().getDecorView(), "礼物"));
        final Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return com.bu54.teacher.AppStart.visibleTexts(gifts.getWindow().getDecorView()).contains("5学豆");
            }
        }));
        android.widget.Button send = (android.widget.Button) gifts.findViewById(R.id.button_send);
        // Sending with nothing chosen is refused with the 请选择礼物 toast.
        send.performClick();
        assertEquals("请选择礼物", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The pager fills its pages on layout, which the dialog's window gets none of here.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) gifts.findViewById(R.id.viewpager);
        // Page 0's grid is built by hand and its first item, the present later stored as 鲜花, is
        // chosen.
        android.widget.GridView grid = (android.widget.GridView) pager.getAdapter().instantiateItem(pager, 0);
        grid.performItemClick(null, 0, 0);
        // The second send spends one bean, 5 to 4, as the balance line shows.
        send.performClick();
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return com.bu54.teacher.AppStart.visibleTexts(gifts.getWindow().getDecorView()).contains("4学豆");
            }
        }));
        // The gift record names the host 10002, the room 900041 and the present.
        com.google.gson.JsonObject gift = server.collection("liveGifts").get(0).getAsJsonObject();
        assertEquals("10002", gift.get("teacher_id").getAsString());
        assertEquals("900041", gift.get("room_id").getAsString());
        assertEquals("鲜花", gift.get("name").getAsString());
        // The header counts the host's beans: none before, the present's one now, which the server credited to the host.
        assertEquals("1", ((android.widget.TextView) room.findViewById(R.id.textview_xuedou)).getText().toString());
        // Index 0 is the viewer's seeded account, so index 1 is the host's, holding the credited
        // 1.
        assertEquals("10002", server.collection("payAccounts").get(1).getAsJsonObject().get("user_id").getAsString());
        assertEquals("1", server.collection("payAccounts").get(1).getAsJsonObject().get("xuedou_amount").getAsString());
        // The room shows the present going out, with its picture from the server.
        final android.widget.ImageView picture = (android.widget.ImageView) room.findViewById(R.id.imageview_present);
        // The picture counts as loaded once the image view holds a BitmapDrawable.
        assertTrue(LiveJobs.until(() -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
        // 充值 leads to buying beans.
        assertTrue(AppStart.click(gifts.getWindow().getDecorView(), "充值"));
        // 充值 starts BuyXuedouActivity for a result.
        assertEquals(com.bu54.teacher.activity.BuyXuedouActivity.class.getName(),
                Shadows.shadowOf(room).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The gift dialog is closed so the host's card becomes the latest dialog.
        gifts.dismiss();

        LiveJobs.run(600);
        // Tapping the host's name opens the card with 举报, which lists the reasons with a 取消
        // choice.
        assertTrue(AppStart.click(room.getWindow().getDecorView(), "李老师"));
        assertTrue(AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
        String reasons = LiveJobs.dialogText("内容低俗");
        assertTrue(reasons, reasons.contains("广告骚扰") && reasons.contains("其他") && reasons.contains("取消"));
        LiveJobs.clickInDialog("内容低俗");
        LiveJobs.run(1500);
        assertEquals("举报成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The complaint stores the host's id as user_id and the chosen reason in o_title.
        com.google.gson.JsonObject report = server.collection("liveComplaints").get(0).getAsJsonObject();
        assertEquals("10002", report.get("user_id").getAsString());
        assertEquals("内容低俗", report.get("o_title").getAsString());
    }
}
