/* Stand-in for the live SDK's audio/video manager: hands on to the bundled LivePlayer, which is made only when media first plays or publishes, since making it loads its native libraries. */
package com.baijiahulian.livecore.wrapper;

import android.content.Context;

import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.launch.LPRoomInfo;
import com.baijiahulian.livecore.wrapper.util.UrlBuilder;

public abstract class LPAVManager {

    // The media CDN would come with the room's link settings, which this stand-in does not fetch.
    static final LPConstants.LPMediaCDN CDN = LPConstants.LPMediaCDN.DL;

    private final Context context;
    final LPSDKContext sdkContext;
    private LivePlayer livePlayer;
    private LPPlayer player;
    private LPRecorder recorder;

    protected LPAVManager(Context context, LPSDKContext sdkContext) {
        this.context = context;
        this.sdkContext = sdkContext;
    }

    public LPPlayer getPlayer() {
        if (player == null) {
            player = new LPPlayer(this);
        }
        return player;
    }

    public LPRecorder getRecorder() {
        if (recorder == null) {
            recorder = new LPRecorder(this);
        }
        return recorder;
    }

    LivePlayer livePlayerIfMade() {
        return livePlayer;
    }

    LivePlayer livePlayer() {
        if (livePlayer == null) {
            livePlayer = new LivePlayer(context);
            getPlayer().onLivePlayerMade(livePlayer);
            getRecorder().onLivePlayerMade(livePlayer);
        }
        return livePlayer;
    }

    String streamName(String userId, int pushCount) {
        LPRoomInfo roomInfo = sdkContext.getRoomInfo();
        return UrlBuilder.buildStreamName(String.valueOf(roomInfo == null ? 0 : roomInfo.roomId), userId, pushCount);
    }

    protected void release() {
        if (livePlayer != null) {
            livePlayer.release();
            livePlayer = null;
        }
    }
}
