/* Stand-in for the Tencent IM SDK's TIMAvManager: pushing a room's stream and recording it answer success to
   a logged-in user (6014 otherwise). Nothing is pushed or recorded; a stream gets a channel id and the play URL
   the live service names for that room and channel in the asked encoding. */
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

    public static class RoomInfo {
        private int relationId;

        public void setRoomId(int roomId) {
        }

        public void setRelationId(int relationId) {
            this.relationId = relationId;
        }
    }

    public static class StreamParam {
        private StreamEncode encode;

        public void setChannelName(String name) {
        }

        public void setEncode(StreamEncode encode) {
            this.encode = encode;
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
        private final String url;

        LiveUrl(String url) {
            this.url = url;
        }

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
            StreamRes res = new StreamRes(++lastChannel);
            if (param.encode == StreamEncode.HLS) {
                res.urls.add(new LiveUrl("http://liveplay.myqcloud.com/live/" + room.relationId + "_" + res.chnlId + ".m3u8"));
            }
            callBack.onSuccess(res);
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
