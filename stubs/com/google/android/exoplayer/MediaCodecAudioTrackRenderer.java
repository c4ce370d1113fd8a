/* Stand-in for the ExoPlayer r1 MediaCodecAudioTrackRenderer (pre-r1.5 constructor): nothing is decoded. */
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.drm.DrmSessionManager;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    public interface EventListener {
    }

    public MediaCodecAudioTrackRenderer(SampleSource source, DrmSessionManager drmSessionManager,
                                        boolean playClearSamplesWithoutKeys, Handler eventHandler, EventListener eventListener) {
    }
}
