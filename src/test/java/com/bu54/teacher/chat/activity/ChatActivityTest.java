/*
 * Exercises the one-to-one chat screen against an in-process EMChatManager once logInWithChat has
 * run: sending and receiving text, emoji input, clearing history, time headers and the logged-out
 * exit. Each test builds a ChatActivity from an intent carrying the peer's userId and nick_name.
 * Incoming messages are fed in through receiveForTest, and each test checks both the rendered list
 * and the conversation that EMChatManager keeps under the peer's userId.
 */
package com.bu54.teacher.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.chat.controller.HXSDKHelper;
import com.bu54.teacher.hd.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** One-to-one chat with a student over the in-memory EaseMob stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends AppStart {
    @Before
    public void setUp() throws Exception {
        // Every test starts with the chat side logged in; the logged-out test undoes that itself.
        assertTrue(logInWithChat());
    }

    @Test
    public void sendAndReceiveText() throws Exception {
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("userId", "s30002").putExtra("nick_name", "小明同学")).setup().get();
        assertTrue(visibleTexts(chat.getWindow().getDecorView()).contains("小明同学"));
        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);

        input.setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容再发送", ShadowToast.getTextOfLatestToast());
        // A blank message is rejected with a toast before it reaches the conversation, so nothing
        // is stored.
        assertEquals(0, EMChatManager.getInstance().getConversation("s30002").getMsgCount());

        input.setText("明天下午三点上课");
        chat.findViewById(R.id.btn_send).performClick();
        // Sending clears the field and stores the message as the conversation's last one.
        assertEquals("", input.getText().toString());
        final EMMessage sent = EMChatManager.getInstance().getConversation("s30002").getLastMessage();
        assertEquals("明天下午三点上课", ((TextMessageBody) sent.getBody()).getMessage());
        // Delivery is asynchronous, so the message status is polled for up to 5 seconds until it
        // turns SUCCESS.
        assertTrue(runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return sent.status == EMMessage.Status.SUCCESS;
            }
        }, 5000));

        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        in.addBody(new TextMessageBody("好的老师"));
        in.setFrom("s30002");
        in.setAttribute("nickname", "小明同学");
        // The reply comes from the same peer, so it lands in the open conversation and must appear
        // in the list within 5 seconds.
        EMChatManager.getInstance().receiveForTest(in);
        final ListView list = (ListView) chat.findViewById(R.id.list);
        assertTrue(shows(list, "好的老师", 5000));
        View line = find(list, "明天下午三点上课");
        Rect seen = new Rect();
        // The sent line must be wholly on screen: its visible rectangle is as tall as the view
        // itself, so the new reply did not push it off or clip it.
        assertTrue(line != null && line.getGlobalVisibleRect(seen) && seen.height() == line.getHeight());

        // 表情 opens the emoji panel on the first tap, a face goes into the field as its picture, and the next tap closes the panel.
        View faces = chat.findViewById(R.id.ll_face_container);
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        assertTrue(faces.isShown());
        // The grid of faces is filled in a posted step, so the main looper is drained before its
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) chat.findViewById(R.id.gridview);
        // Picks the face at position 1, which must become exactly one ImageSpan in the field
        // rather than plain text.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        assertFalse(faces.isShown());

        // 清空聊天记录 asks first and then empties the conversation.
        assertTrue(click(chat.getWindow().getDecorView(), "清空聊天记录"));
        // The confirmation is an AlertDialog activity started for result; the test builds it from
        // that pending intent itself.
        Activity ask = Robolectric.buildActivity(AlertDialog.class, shadowOf(chat).peekNextStartedActivityForResult().intent).setup().get();
        assertTrue(click(ask.getWindow().getDecorView(), "确定"));
        // back is given both the chat and the dialog, and only after it are the stored count and
        // the list expected to be empty.
        back(chat, ask);
        assertEquals(0, EMChatManager.getInstance().getConversation("s30002").getMsgCount());
        assertTrue(runUntil(() -> !visibleTexts(list).contains("好的老师"), 5000));
        chat.finish();
        // Finishing the chat leaves no unread messages in the conversation.
        assertEquals(0, EMChatManager.getInstance().getConversation("s30002").getUnreadMsgCount());
    }

    @Test
    public void messagesSecondsApartShareOneTimeHeader() throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("userId", "s30003").putExtra("nick_name", "小红同学")).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.list);
        try {
            // The two times are 30000 ms apart and fall in the same minute, so a header on each
            // message would show the same text twice.
            for (long time : new long[]{1700000000000L, 1700000030000L}) {
                EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                in.addBody(new TextMessageBody("消息" + time));
                in.setFrom("s30003");
                in.setMsgTime(time);
                EMChatManager.getInstance().receiveForTest(in);
                assertTrue(shows(list, "消息" + time, 5000));
            }
            String header = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(1700000000000L));
            // Only the first message gets a header, formatted MM-dd HH:mm in the device's zone; a
            // count of 2 would mean the second one also got one.
            assertEquals(1, Collections.frequency(visibleTexts(list), header));
        } finally {
            // The conversation is deleted even when an assertion fails, so later tests never see
            // these messages.
            EMChatManager.getInstance().deleteConversation("s30003");
        }
    }

    @Test
    public void openedWhileChatLoggedOutCloses() throws Exception {
        // Logs the chat side out with a null callback and waits until HXSDKHelper reports it; a
        // chat opened in that state finishes itself at once.
        HXSDKHelper.getInstance().logout(null);
        assertTrue(runUntil(() -> !HXSDKHelper.getInstance().isLogined(), 5000));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("userId", "s30002").putExtra("nick_name", "小明同学")).setup().get();
        assertTrue(chat.isFinishing());
    }
}
