/* Stand-in for the EaseMob 2.x SDK's EMConversation: one peer's messages and unread count, in memory.
   MessageManager.flagMsgUnRead reaches unreadMsgCount and saveUnreadMsgCount(int) by reflection. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a peer's messages in insertion order and skips any message whose id is already present.
 * unreadMsgCount counts only unread received messages, and addMessage, removeMessage,
 * resetUnreadMsgCount and clear keep it in step.
 */
public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public synchronized void addMessage(EMMessage message) {
        if (getMessage(message.getMsgId()) != null) {
            return;
        }
        messages.add(message);
        if (message.unread && message.direct == EMMessage.Direct.RECEIVE) {
            unreadMsgCount++;
        }
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public int getMsgCount() {
        return messages.size();
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    /** Every message is already in memory, so there are never older ones to load. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage message = getMessage(msgId);
        if (message != null) {
            messages.remove(message);
            if (message.unread && message.direct == EMMessage.Direct.RECEIVE) {
                unreadMsgCount--;
            }
        }
    }

    public synchronized void resetUnreadMsgCount() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
        unreadMsgCount = 0;
    }

    synchronized void clear() {
        messages.clear();
        unreadMsgCount = 0;
    }

    private void saveUnreadMsgCount(int count) {
        unreadMsgCount = count;
    }
}
