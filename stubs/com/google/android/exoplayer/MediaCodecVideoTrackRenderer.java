/* Stand-in for the ExoPlayer r1 MediaCodecVideoTrackRenderer (pre-r1.5 constructor): nothing is decoded. */
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.drm.DrmSessionManager;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {
    public interface EventListener {
    }

    public interface FrameReleaseTimeHelper {
    }

    /**
     * All arguments are dropped, whereas ExoPlayer's renderer decodes the source's video with
     * MediaCodec.
     */
    public MediaCodecVideoTrackRenderer(SampleSource source, DrmSessionManager drmSessionManager,
                                        boolean playClearSamplesWithoutKeys, int videoScalingMode, long allowedJoiningTimeMs,
                                        FrameReleaseTimeHelper frameReleaseTimeHelper, Handler eventHandler,
                                        EventListener eventListener, int maxDroppedFrameCountToNotify) {
    }
}
