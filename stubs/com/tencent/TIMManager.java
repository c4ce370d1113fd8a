/* Stand-in for the Tencent IM (old TIM API) TIMManager: in-memory login and conversations; group conversations
   open when a group is created or joined. Tests put in incoming messages with receiveForTest. */
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private String loginUser;
    final Set<String> groupConversations = new HashSet<String>();
    private final Map<String, TIMConversation> conversations = new HashMap<String, TIMConversation>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<TIMMessageListener>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK for a (new) app process: everything is in memory; no message listeners yet. */
    public void init(Context context) {
        listeners.clear();
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        loginUser = user.identifier;
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        callBack.onSuccess();
    }

    /** The logged-in identifier, or "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser == null ? "" : loginUser;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return groupConversations.remove(peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Test hook: a message from sender arrives in the conversation (type, peer; for C2C the peer is the sender).
     * It is kept there and handed, on the main looper, to the listeners in turn until one returns true.
     */
    public void receiveForTest(TIMConversationType type, String peer, String sender, final TIMMessage message) {
        message.sender = sender;
        getConversation(type, peer).add(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> list = Collections.singletonList(message);
                for (TIMMessageListener listener : listeners) {
                    if (listener.onNewMessages(list)) {
                        break;
                    }
                }
            }
        });
    }
}
