/* Stand-in for the Tencent IM SDK's TIMAvManager: pushing a room's stream and recording it answer success to
   a logged-in user (6014 otherwise). Nothing is pushed or recorded, so a stream has a channel id but no play URLs. */
package com.tencent.av;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMAvManager {
    private static final TIMAvManager INSTANCE = new TIMAvManager();
    private long lastChannel;

    public static TIMAvManager getInstance() {
        return INSTANCE;
    }

    public enum StreamEncode {
        HLS
    }

    /** The stand-in keeps no per-room state, so the room is not kept either. */
    public static class RoomInfo {
        public void setRoomId(int roomId) {
        }

        public void setRelationId(int relationId) {
        }
    }

    public static class StreamParam {
        public void setChannelName(String name) {
        }

        public void setEncode(StreamEncode encode) {
        }
    }

    public static class RecordParam {
        public void setFilename(String filename) {
        }
    }

    /** The channel and play URLs of a pushed stream. */
    public static class StreamRes {
        private final long chnlId;
        private final List<LiveUrl> urls = new ArrayList<LiveUrl>();

        StreamRes(long chnlId) {
            this.chnlId = chnlId;
        }

        public long getChnlId() {
            return chnlId;
        }

        public List<LiveUrl> getUrls() {
            return urls;
        }
    }

    public static class LiveUrl {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    private static boolean loggedIn(TIMCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError(6014, "not logged in");
            return false;
        }
        return true;
    }

    public synchronized void requestMultiVideoStreamerStart(RoomInfo room, StreamParam param,
                                                            TIMValueCallBack<StreamRes> callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError(6014, "not logged in");
        } else {
            callBack.onSuccess(new StreamRes(++lastChannel));
        }
    }

    public void requestMultiVideoStreamerStop(RoomInfo room, List<Long> channelIds, TIMCallBack callBack) {
        if (loggedIn(callBack)) {
            callBack.onSuccess();
        }
    }

    public void requestMultiVideoRecorderStart(RoomInfo room, RecordParam param, TIMCallBack callBack) {
        if (loggedIn(callBack)) {
            callBack.onSuccess();
        }
    }
}
