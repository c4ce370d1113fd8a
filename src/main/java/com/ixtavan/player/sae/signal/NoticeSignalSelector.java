/*
 * Records each notice_change message in arrival order and, for a time range, returns only the one
 * notice picked by SignalUtil.searchNearBySignal at the range's end.
 */
package com.ixtavan.player.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NoticeSignalSelector implements SignalSelector {

    // 服务端消息类型定义
    private static final String LP_ROOM_SERVER_NOTICE_CHANGE_RES = "notice_change";

    private List<Signal> noticeSignals;

    public NoticeSignalSelector() {
        noticeSignals = new ArrayList<Signal>();
    }

    @Override
    public void clear() {
        noticeSignals.clear();
    }

    public boolean doSelector(String messageType, int offsetTimeStamp, JsonObject jsonObject) {
        if (LP_ROOM_SERVER_NOTICE_CHANGE_RES.equals(messageType)) {
            Signal noticeSignal = new Signal(jsonObject.toString(), offsetTimeStamp, messageType);
            noticeSignals.add(noticeSignal);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public List<? extends Signal> slice(int startTimeStamp, int endTimeStamp) {
        // With offsets [5, 20] and endTimeStamp 12 the search yields index 0, the notice at 5; an
        // empty list fails the size check and gives an immutable empty list.
        int index = SignalUtil.searchNearBySignal(noticeSignals, endTimeStamp);
        if (noticeSignals.size() > index && index >= 0) {
            List<Signal> signals = new LinkedList<Signal>();
            signals.add(noticeSignals.get(index));
            return signals;
        } else {
            return Collections.emptyList();
        }
    }
}
