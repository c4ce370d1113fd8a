/*
 * Extends AppStart for its login, server, polling, click and text helpers. Each test logs in with
 * chat, then triggers one chat-side event: a seeded server message, a command message fed through
 * receiveForTest, a forced disconnect, or a new order. It then waits for the dialog that event
 * produces. mainOnTop makes the activity manager report MainActivity as the top task and builds
 * one, before the dialogs that are expected while the home page is in front.
 */
package com.bu54.teacher.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.activity.MainActivity;
import com.bu54.teacher.activity.MessageActivity;
import com.bu54.teacher.util.GlobalCache;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The global chat's dialogs: the logged-in-elsewhere dialog (50001), the recommendation, the pushed prompt (command 12) and new-appointment dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PushDialogsTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        assertTrue(logInWithChat());
    }

    /**
     * Waits up to 8000 for a showing dialog containing the text; the poll's result is ignored, so
     * a timeout returns null and callers assert non-null.
     */
    private static Dialog dialogWith(final String text) throws Exception {
        final Dialog[] found = new Dialog[1];
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && visibleTexts(d.getWindow().getDecorView()).contains(text)) {
                        found[0] = d;
                    }
                }
                return found[0] != null;
            }
        }, 8000);
        return found[0];
    }

    private static void mainOnTop() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // The shadow activity manager then returns this single task as the running one.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void recommendationAndPushedPromptShow() throws Exception {
        add(server, "easemobMsgs", "{user_id:'10001',style:'1',title:'好课推荐',content:'初二数学有学生在找老师'}");
        mainOnTop();
        Dialog d = dialogWith("初二数学有学生在找老师");
        assertTrue(d != null);
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("好课推荐"));

        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        m.addBody(new CmdMessageBody("{\"msg\":\"您的资料已审核通过\"}"));
        // The type attribute of 12 marks the command as the pushed prompt, and its body's "msg" is
        // the dialog text.
        m.setAttribute("type", 12);
        m.setFrom("admin");
        EMChatManager.getInstance().receiveForTest(m);
        d = dialogWith("您的资料已审核通过");
        assertTrue(d != null);
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("温馨提示"));
        // Exactly one showing dialog carries the prompt, so it is not shown twice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(x -> x.isShowing()
                && visibleTexts(x.getWindow().getDecorView()).contains("您的资料已审核通过")).count());
    }

    @Test
    public void loggedInElsewhereLogsOutToLogin() throws Exception {
        Activity top = Robolectric.buildActivity(MessageActivity.class).setup().get();
        EMChatManager.getInstance().disconnectForTest(-1014);
        Dialog d = dialogWith("您的账号已在别的地方登录，如非本人操作，请尽快修改密码或联系示例平台客服处理。");
        assertTrue(d != null);
        click(d.getWindow().getDecorView(), "知道了");
        // The poll's outcome is ignored here, so the assert below does the checking.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !GlobalCache.getInstance().isLogin();
            }
        }, 5000);
        assertFalse(GlobalCache.getInstance().isLogin());
        List<String> started = new ArrayList<String>();
        // Drains every intent started from the top activity, since the login screen need not be
        // the first one.
        for (Intent i; (i = shadowOf(top).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
    }

    @Test
    public void newAppointmentShowsSetClassDialog() throws Exception {
        add(server, "registrationOrders", "{orderid:'7001',teacher_id:'10001',status:'1',iscontact:'0',student_nick_name:'小刚',"
                + "grade_name:'初一',subject_name:'数学'}");
        mainOnTop();
        Dialog d = dialogWith("设置课时");
        assertTrue(d != null);
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("您有新的预约：小刚 初一数学"));
        // The read holds the collection's monitor; iscontact was seeded as '0' and must now be '1'
        // on the server after the dialog appears.
        synchronized (server.collection("registrationOrders")) {
            assertEquals("1", server.collection("registrationOrders").get(0).getAsJsonObject().get("iscontact").getAsString());
        }
    }
}
