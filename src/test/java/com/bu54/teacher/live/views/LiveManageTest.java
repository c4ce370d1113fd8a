/*
 * Robolectric tests in which the host manages one room member and answers requests to interact,
 * with the member's side played by messages injected into the IM library. fromMember wraps an
 * action number in a custom element as a member's client would send it, and manageSheet opens the
 * manage sheet for the first listed member. role reads the first stored role record. The first
 * test makes 20001 a manager, finds them in the manager list, silences them, removes the manager
 * role and agrees to interact. The second has two members ask in turn and checks that the
 * agreement goes to the one who asked last.
 */
package com.bu54.teacher.live.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The host manages a room member (manager, silence, lists) and answers an interaction request. */
@RunWith(RobolectricTestRunner.class)
public class LiveManageTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveJobs.liveTeacher();
    }

    @After
    public void tearDown() {
        LiveJobs.leaveLive(server);
    }

    /** A command a member's client sends to the room's group (or to the host). */
    static void fromMember(TIMConversationType type, String peer, String member, int action) throws Exception {
        // The action goes into a JSON body, encoded as UTF-8, with an empty actionParam; here 1
        // sent to the group makes a member enter, and 2049 sent to the host asks to interact.
        TIMMessage m = new TIMMessage();
        TIMCustomElem e = new TIMCustomElem();
        e.setData(("{\"userAction\":" + action + ",\"actionParam\":\"\"}").getBytes("UTF-8"));
        m.addElement(e);
        // For a group message peer is the room number, for a one-to-one message the member's id;
        // member is the sender.
        TIMManager.getInstance().receiveForTest(type, peer, member, m);
    }

    private static void toast(final String text) throws Exception {
        // The text is also the assertion's message, so a missing toast names itself.
        assertTrue(text, LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }

    /** Taps the member's avatar, then 管理 on the member's card: the manage sheet. */
    private static Dialog manageSheet(LiveActivity host) throws Exception {
        final AdapterView<?> members = (AdapterView<?>) host.findViewById(R.id.listview_numbers);
        // Members arrive asynchronously, so the list is waited on before its first row is tapped.
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return members.getAdapter().getCount() > 0;
            }
        }));
        // Only row 0 is ever tapped, so each sheet concerns the first listed member, the only one
        // in the first test.
        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
        TextView manage = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.button_manage);
        assertEquals("管理", manage.getText().toString());
        manage.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The first test's flags are read from record 0, as only one member is given a role there.
     */
    private JsonObject role() {
        return server.collection("liveRoles").get(0).getAsJsonObject();
    }

    @Test
    public void hostMakesAMemberManagerSilencesThemListsThemAndAgreesToInteract() throws Exception {
        final LiveActivity host = LiveHostTest.hostRoom(server);
        // The room has listed its IM group's members (none yet) before 小明 enters.
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return "0人".equals(((TextView) host.findViewById(R.id.member_counts)).getText().toString());
            }
        }));
        LiveJobs.add(server, "users", "{\"user_id\":\"20001\",\"teacherDetail\":{\"userId\":20001,\"nickname\":\"小明\"}}");
        fromMember(TIMConversationType.Group, LiveHostTest.room(server), "20001", 1);

        Dialog sheet = manageSheet(host);
        TextView manage = (TextView) sheet.findViewById(R.id.button_manage);
        // On the sheet button_manage is the manager toggle; for a member who is not a manager it
        // offers 设为管理, and the report button stays hidden.
        assertEquals("设为管理", manage.getText().toString());
        assertEquals(View.GONE, sheet.findViewById(R.id.button_report).getVisibility());
        manage.performClick();
        toast("设置管理员成功");
        assertEquals("20001", role().get("user_id").getAsString());
        // is_admin_tb is stored as 0 once the member is made a manager; after the removal below it
        // reads 1.
        assertEquals("0", role().get("is_admin_tb").getAsString());

        sheet = manageSheet(host);
        assertEquals("取消管理", ((TextView) sheet.findViewById(R.id.button_manage)).getText().toString());
        sheet.findViewById(R.id.button_manager_list).performClick();
        final ListView managers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_manager);
        assertTrue(LiveJobs.until(() -> LiveJobs.rows(managers).contains("小明")));
        ShadowDialog.getLatestDialog().dismiss();

        sheet = manageSheet(host);
        sheet.findViewById(R.id.button_silence).performClick();
        toast("成功禁言");
        // Silencing stores is_no_speak 0, and the next sheet offers 解除禁言.
        assertEquals("0", role().get("is_no_speak").getAsString());
        sheet = manageSheet(host);
        assertEquals("解除禁言", ((TextView) sheet.findViewById(R.id.button_silence)).getText().toString());
        sheet.findViewById(R.id.button_manage).performClick();
        toast("成功解除管理");
        assertEquals("1", role().get("is_admin_tb").getAsString());

        fromMember(TIMConversationType.C2C, "20001", "20001", 2049);
        assertTrue(LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.invite_agree) != null;
            }
        }));
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_agree).performClick();
        // The reply is the last message in the one-to-one conversation with 20001, and its data
        // must contain 2051.
        TIMMessage reply = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20001").getLastMsgs(1).get(0);
        String sent = new String(((TIMCustomElem) reply.getElement(0)).getData(), "UTF-8");
        assertTrue(sent, sent.contains("2051"));
    }

    @Test
    public void aSecondMembersRequestShowsThatMemberAndTheReplyGoesToThem() throws Exception {
        final LiveActivity host = LiveHostTest.hostRoom(server);
        assertTrue(LiveJobs.until(() -> "0人".equals(((TextView) host.findViewById(R.id.member_counts)).getText().toString())));
        fromMember(TIMConversationType.Group, LiveHostTest.room(server), "20001", 1);
        fromMember(TIMConversationType.Group, LiveHostTest.room(server), "20002", 1);
        assertTrue(LiveJobs.until(() -> "2人".equals(((TextView) host.findViewById(R.id.member_counts)).getText().toString())));
        fromMember(TIMConversationType.C2C, "20001", "20001", 2049);
        // The request dialog names the asking member, 20001.
        assertTrue(LiveJobs.dialogText("20001").contains("20001"));
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_refuse).performClick();
        fromMember(TIMConversationType.C2C, "20002", "20002", 2049);
        assertTrue(LiveJobs.dialogText("20002").contains("20002"));
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_agree).performClick();
        // The reply is looked for in the conversation with 20002, the member whose request was
        // agreed to.
        TIMMessage reply = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "20002").getLastMsgs(1).get(0);
        assertTrue(new String(((TIMCustomElem) reply.getElement(0)).getData(), "UTF-8").contains("2051"));
    }
}
