/*
 * Tests the message centre's conversation list inside MessageActivity. Incoming messages are
 * injected with receive, which goes through EMChatManager.receiveForTest and then drains the main
 * looper. rowWith then finds rows by their visible texts, so taps and long presses hit the
 * intended conversation. The tall screen qualifier gives the list room to lay both rows out as
 * children, which rowWith depends on.
 */
package com.bu54.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.activity.MessageActivity;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.hd.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The conversation list (message centre): open a chat, delete a conversation; logged out it offers login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ContactsPagerFragmentTest extends AppStart {
    private static void receive(String from, String nick, String text) {
        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        in.addBody(new TextMessageBody(text));
        in.setFrom(from);
        in.setAttribute("nickname", nick);
        EMChatManager.getInstance().receiveForTest(in);
        // Draining the main looper lets work posted by the receive run before the caller builds or
        // checks any screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the child index of the first laid-out row whose texts include the given one, or -1;
     * rows that are not laid out are never searched.
     */
    private static int rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void listOpensChatAndDeletesConversation() throws Exception {
        assertTrue(logInWithChat());
        receive("s40002", "小明同学", "老师作业写完了");
        receive("s40003", "小红同学", "明天请假");
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.lv_msg);
        // Rows fill asynchronously; once the later message shows, the earlier one must be there
        // too and the empty tip must be gone.
        assertTrue(shows(list, "明天请假", 5000));
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("老师作业写完了"));
        assertFalse(visibleTexts(a.getWindow().getDecorView()).contains("额，暂时还没有消息哦～"));

        int row = rowWith(list, "明天请假"), other = rowWith(list, "老师作业写完了");
        // The child index is passed as the adapter position, which matches only while the list is
        // unscrolled; tapping the s40002 row opens a chat with that userId.
        list.performItemClick(list.getChildAt(other), other, other);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s40002", chat.getStringExtra("userId"));

        // The long press is fired through the listener directly and opens the conversation menu as
        // a dialog; its delete entry removes only that conversation.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        Dialog menu = dialog();
        assertTrue(visibleTexts(menu.getWindow().getDecorView()).contains("标记已读"));
        menu.getWindow().getDecorView().findViewById(R.id.tv_delete).performClick();
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !visibleTexts(list).contains("明天请假");
            }
        }, 3000);
        assertFalse(visibleTexts(list).contains("明天请假"));
        // Deletion also reaches EMChatManager: s40003 is gone while s40002 stays.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("s40003"));
        assertTrue(EMChatManager.getInstance().getAllConversations().containsKey("s40002"));
    }

    @Test
    public void loggedOutShowsEmptyTipAndLogin() throws Exception {
        // Logged out, the list shows the empty tip, and its login button opens LoginActivity.
        logOut();
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        assertTrue(visibleTexts(root).contains("额，暂时还没有消息哦～"));
        a.findViewById(R.id.button_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
