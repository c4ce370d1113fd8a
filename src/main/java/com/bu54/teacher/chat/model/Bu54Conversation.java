/*
 * Wraps one EMConversation and keeps the user name it had at construction. SDK messages are turned
 * into Bu54Message objects through MessageFactory. Reads, counts, paging and unread resets go
 * straight to the wrapped conversation.
 */
package com.bu54.teacher.chat.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * 会话Entity
 *
 */
public class Bu54Conversation {
    private String userName;
    private EMConversation conversation;

    public Bu54Conversation(EMConversation conversation) {
        this.conversation = conversation;
        // Read once, so the stored name does not follow later changes on the conversation.
        this.userName = conversation.getUserName();
    }

    public void clear(String username) {
        // Clears the conversation for the given name, not for this wrapper's userName.
        EMChatManager.getInstance().clearConversation(username);
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public Bu54Message getLastMessage() {
        Bu54Message message = null;
        // Each call builds a new Bu54Message wrapper; the result is null when the conversation has
        // no last message.
        if (conversation.getLastMessage() != null) {
            message = MessageFactory
                    .getMessage(conversation.getLastMessage());
        }
        return message;
    }

    public Spannable getLastMessageSummary(Context context) {
        // An empty conversation yields an empty summary here and a time of 0 below. When a message
        // exists, it is fetched twice, which builds two wrappers.
        if (getLastMessage() == null) {
            return new SpannableStringBuilder("");
        }
        return getLastMessage().getSummary(context);
    }

    public long getLastMessageTime() {
        if (getLastMessage() == null) {
            return 0;
        }
        return getLastMessage().getMsgTime();
    }

    public Bu54Message getMessage(int index) {
        Bu54Message message = null;
        // index must lie within the message list, because get runs before the null check.
        if (conversation.getAllMessages().get(index) != null) {
            message = MessageFactory.getMessage(conversation
                    .getAllMessages().get(index));
        }
        return message;
    }

    public int getMsgCount() {
        return conversation.getMsgCount();
    }

    public String getName() {
        return userName;
    }

    public int getUnreadMsgCount() {
        return conversation.getUnreadMsgCount();
    }

    public long getUnreadNum() {
        // Unlike getUnreadMsgCount, this tolerates a null conversation and returns 0.
        if (conversation == null) {
            return 0;
        } else {
            return conversation.getUnreadMsgCount();
        }
    }

    public String getUserName() {
        return userName;
    }

    public int loadMoreMsgFromDB(String startMsgId, int pagesize) {
        int result = 0;
        List<EMMessage> loadMoreMsgFromDB = conversation.loadMoreMsgFromDB(
                startMsgId, pagesize);
        // Returns how many messages were loaded, for example 20 for a full page with pagesize 20.
        // It returns 0 when the SDK gives back null or an empty list.
        if (loadMoreMsgFromDB != null && loadMoreMsgFromDB.size() > 0) {
            result = loadMoreMsgFromDB.size();
        }
        return result;
    }

    public void navToDetail(Context context) {

    }

    public void readAllMessage() {
        if (conversation != null) {
            conversation.resetUnreadMsgCount();
        }
    }

    public void removeMessage(Bu54Message msg) {
        // Removes the message by the id of the given wrapper.
        conversation.removeMessage(msg.getMsgId());
    }

    public void resetUnreadMsgCount() {
        conversation.resetUnreadMsgCount();
    }

    public void sendMessage(Bu54Message msg) {
        // Adds the wrapped EMMessage to this conversation.
        conversation.addMessage(msg.getMessage());
    }
}
