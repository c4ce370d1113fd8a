/*
 * Stores every message_send chat message, in arrival order, as a plain Signal holding its JSON
 * text, and returns those with offsets in [startTimeStamp, endTimeStamp).
 */
package com.ixtavan.player.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat message
 */
public class MessageSignalSelector implements SignalSelector {

    private static final String LP_CHAT_SERVER_MESSAGE_SEND = "message_send";

    private List<Signal> mMessageSignals = new ArrayList<>();

    @Override
    public void clear() {
        mMessageSignals.clear();
    }

    @Override
    public boolean doSelector(String messageType, int offsetTimeStamp, JsonObject jsonObject) {
        if (LP_CHAT_SERVER_MESSAGE_SEND.equals(messageType)) {
            Signal messageSignal = new Signal(jsonObject.toString(), offsetTimeStamp, messageType);
            mMessageSignals.add(messageSignal);
            return true;
        }
        return false;
    }

    @Override
    public List<? extends Signal> slice(int startTimeStamp, int endTimeStamp) {
        // Example: offsets [2, 4, 4, 8] and slice(4, 8) give indices 1 to 2, the two messages at
        // 4; the one at 8 is left out.
        int start = SignalUtil.searchSignal(mMessageSignals, startTimeStamp, false);
        int end = SignalUtil.searchSignal(mMessageSignals, endTimeStamp, false);
        return SignalUtil.subList(mMessageSignals, start, end);
    }
}
