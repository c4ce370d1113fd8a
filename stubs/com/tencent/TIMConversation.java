/* Stand-in for the Tencent IM (old TIM API) TIMConversation: a C2C or group conversation keeping its messages
   in memory. A sent message is not handed back to its sender's listeners (as in the SDK); with no other
   user in this process, nobody else receives it. Codes: 6014 not logged in, 10007 not a member of the group. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<TIMMessage>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser().isEmpty()) {
            callBack.onError(6014, "not logged in");
        } else if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer, manager.getLoginUser())) {
            callBack.onError(10007, "not a member of " + peer);
        } else {
            message.sender = manager.getLoginUser();
            add(message);
            callBack.onSuccess(message);
        }
    }

    synchronized void add(TIMMessage message) {
        message.conversation = this;
        messages.add(message);
    }

    /** The newest count messages, newest first. */
    public synchronized List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> list = new ArrayList<TIMMessage>();
        for (int i = messages.size() - 1; i >= 0 && list.size() < count; i--) {
            list.add(messages.get(i));
        }
        return list;
    }
}
