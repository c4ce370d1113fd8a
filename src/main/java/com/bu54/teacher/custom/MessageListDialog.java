/*
 * Shows recent conversations in a bottom dialog half the screen high. It registers itself with
 * PushManager so that each message-count change reloads the list through refreshMsg. A tap looks
 * up the conversation at that position and opens a MessageChatDialog for it. The conversations
 * field and the adapter must always hold the same list, and onDestroy must run to end the
 * registration.
 */
package com.bu54.teacher.custom;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.adapter.MsgListAdapter;
import com.bu54.teacher.chat.model.Bu54Conversation;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.chat.utils.ChatLoginUtil;
import com.bu54.teacher.manager.MessageManager;
import com.bu54.teacher.manager.PushManager;

import java.util.ArrayList;

/**
 * The private-message list inside a live room: recent conversations in a bottom sheet, kept fresh
 * while messages arrive; tapping one opens its chat dialog.
 */
public class MessageListDialog implements PushManager.RefreshMsgCountChangeListener {

    private final BaseActivity activity;
    private final Dialog dialog;
    private final MsgListAdapter adapter;
    /**
     * Handed to the adapter and indexed by list position in the click handler. Any replacement
     * must also go to the adapter, as refreshMsg does, or taps would open the wrong conversation.
     */
    private ArrayList<Bu54Conversation> conversations = new ArrayList<Bu54Conversation>();

    public MessageListDialog(BaseActivity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(0xffffffff);
        adapter = new MsgListAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChat(conversations.get(position));
            }
        });
        dialog.setContentView(listView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Height is half the screen in pixels, e.g. 1920 px gives a 960 px sheet.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDisplayMetrics().heightPixels / 2);
        }
        // From here PushManager holds this dialog and calls refreshMsg on it until onDestroy
        // removes it.
        PushManager.getInstance().addRefreshMsgCountChangeListener(this);
        refreshMsg();
    }

    private void openChat(Bu54Conversation conversation) {
        String nick = null;
        String avatar = null;
        String gender = null;
        // A conversation with no messages leaves nick, avatar and gender null. The chat dialog
        // then gets null for the first two and "F" for gender.
        if (conversation.getMsgCount() > 0) {
            Bu54Message last = conversation.getLastMessage();
            nick = last.getNickName(conversation);
            avatar = last.getAvatar(conversation);
            gender = last.getGender();
        }
        new MessageChatDialog(activity).show(conversation.getUserName(), nick, avatar, gender == null ? "F" : gender, 1);
    }

    @Override
    public void refreshMsg() {
        // When chat is not logged in, the list is emptied without reading any stored
        // conversations.
        conversations = ChatLoginUtil.isLogin ? MessageManager.loadConversationsWithRecentChat()
                : new ArrayList<Bu54Conversation>();
        adapter.setData(conversations);
    }

    public void show() {
        // Reloads before showing, so the list is current even when no push event arrived since the
        // last refresh.
        refreshMsg();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Unregisters first; otherwise PushManager would keep calling refreshMsg on a dialog whose
     * screen is gone.
     */
    public void onDestroy() {
        PushManager.getInstance().removeRefreshMsgCountChangeListener(this);
        dialog.dismiss();
    }
}
