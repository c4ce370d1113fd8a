/* Stand-in for the Tencent AVSDK's AVContext: entering and leaving a room answer the room listener with
   success on the main looper; no audio or video flows. */
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

public class AVContext {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private AVRoomMulti room;
    private AVRoomMulti.EventListener roomListener;

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    public AVRoomMulti getRoom() {
        return room;
    }

    /** Returns 0 and reports onEnterRoomComplete(0), or 1001 (repeated operation) while in a room. */
    public int enterRoom(final AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        if (room != null) {
            return 1001;
        }
        room = new AVRoomMulti();
        roomListener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEnterRoomComplete(0);
            }
        });
        return 0;
    }

    /** Test hook: the room reports endpoints to its listener on the main looper (event 3: they opened their cameras). */
    public void endpointsForTest(final int event, final String... ids) {
        final AVRoomMulti.EventListener listener = roomListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEndpointsUpdateInfo(event, ids);
            }
        });
    }

    /** Returns 0 and reports onExitRoomComplete(), or 1201 (no room) when not in a room. */
    public int exitRoom() {
        if (room == null) {
            return 1201;
        }
        final AVRoomMulti.EventListener listener = roomListener;
        room = null;
        roomListener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onExitRoomComplete();
            }
        });
        return 0;
    }
}
