/* Stand-in for the EaseMob 2.x SDK's EMChatManager: an in-memory chat. Login, logout and send answer their
   callbacks at once; sent and received messages are kept in their conversations. Tests put in incoming
   messages with receiveForTest and connection losses with disconnectForTest. */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    String currentUser;
    private boolean connected;
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private final EMChatOptions options = new EMChatOptions();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public synchronized void login(String username, String password, EMCallBack callback) {
        if (!username.equals(currentUser)) {
            conversations.clear();
        }
        currentUser = username;
        connected = true;
        for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public synchronized void logout(EMCallBack callback) {
        connected = false;
        callback.onSuccess();
    }

    public boolean isConnected() {
        return connected;
    }

    void checkLoggedIn() throws EaseMobException {
        if (!connected) {
            throw new EaseMobException("not logged in");
        }
    }

    public boolean updateCurrentUserNick(String nick) {
        return connected;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** Nothing to do: notifications are the app's own. */
    public void activityResumed() {
    }

    /** Every conversation lives in memory already. */
    public void loadAllConversations() {
    }

    /** There is no server copy to fetch again. */
    public void asyncFetchMessage(EMMessage message) {
    }

    public synchronized void sendMessage(EMMessage message, EMCallBack callback) {
        if (!connected) {
            message.status = EMMessage.Status.FAIL;
            callback.onError(-1001, "not logged in");
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(currentUser);
        }
        message.progress = 100;
        message.status = EMMessage.Status.SUCCESS;
        getConversation(message.getTo()).addMessage(message);
        callback.onProgress(100, null);
        callback.onSuccess();
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public synchronized boolean clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation != null) {
            conversation.clear();
        }
        return conversation != null;
    }

    public synchronized boolean deleteConversation(String username) {
        return conversations.remove(username) != null;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg." + packageName();
    }

    public String getAckMessageBroadcastAction() {
        return "easemob.ackmsg." + packageName();
    }

    public String getCmdMessageBroadcastAction() {
        return "easemob.cmdmsg." + packageName();
    }

    private String packageName() {
        Context context = EMChat.getInstance().appContext;
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Test hook: a message arrives from message.getFrom() for the logged-in user. It is dropped if the sender
     * is blacklisted; a CMD message goes out as a cmd broadcast (extras "msgid", "message"); any other is kept
     * unread in the sender's conversation and goes out as an ordered new-message broadcast ("msgid", "from").
     */
    public void receiveForTest(EMMessage message) {
        Intent intent;
        synchronized (this) {
            if (EMContactManager.getInstance().blackList.contains(message.getFrom())) {
                return;
            }
            message.direct = EMMessage.Direct.RECEIVE;
            message.status = EMMessage.Status.SUCCESS;
            message.setTo(currentUser);
            if (message.getType() == EMMessage.Type.CMD) {
                intent = new Intent(getCmdMessageBroadcastAction()).putExtra("message", message);
            } else {
                message.unread = true;
                getConversation(message.getFrom()).addMessage(message);
                intent = new Intent(getNewMessageBroadcastAction()).putExtra("from", message.getFrom());
            }
        }
        intent.putExtra("msgid", message.getMsgId());
        EMChat.getInstance().appContext.sendOrderedBroadcast(intent, null);
    }

    /** Test hook: the connection drops with the given error (e.g. -1014, logged in on another device). */
    public void disconnectForTest(int error) {
        connected = false;
        for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
            listener.onDisconnected(error);
        }
    }
}
