/* Stand-in for the live SDK's remote media player: plays a user's stream through the bundled LivePlayer. */
package com.baijiahulian.livecore.wrapper;

import android.view.TextureView;

import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.livecore.wrapper.listener.LPOnPlayReadyListener;
import com.baijiahulian.livecore.wrapper.util.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

public class LPPlayer {

    private final LPAVManager avManager;
    private final Map<String, Integer> streamIds = new HashMap<>();
    private TextureView videoView;
    private LPOnPlayReadyListener onPlayReadyListener;

    LPPlayer(LPAVManager avManager) {
        this.avManager = avManager;
    }

    void onLivePlayerMade(LivePlayer livePlayer) {
        if (videoView != null) {
            livePlayer.setVideoView(videoView);
        }
    }

    public void setVideoView(TextureView videoView) {
        this.videoView = videoView;
        if (avManager.livePlayerIfMade() != null) {
            avManager.livePlayerIfMade().setVideoView(videoView);
        }
    }

    public void setOnPlayReadyListener(LPOnPlayReadyListener listener) {
        onPlayReadyListener = listener;
    }

    public void playVideo(String userId) {
        play(userId, false);
    }

    public void playAudio(String userId) {
        play(userId, true);
    }

    /**
     * The ready listener gets the stream id (0 or less when the stream did not start).
     */
    private void play(String userId, boolean audioOnly) {
        playAVClose(userId);
        String url = UrlBuilder.buildPullUrl(LPAVManager.CDN, LPAVManager.CDN, avManager.streamName(userId, 0));
        int streamId = avManager.livePlayer().playAV(url, audioOnly, 0, null, 0);
        streamIds.put(userId, streamId);
        if (onPlayReadyListener != null) {
            onPlayReadyListener.ready(streamId);
        }
    }

    public void playAVClose(String userId) {
        Integer streamId = streamIds.remove(userId);
        if (streamId != null && avManager.livePlayerIfMade() != null) {
            avManager.livePlayerIfMade().playAVClose(streamId);
        }
    }
}
