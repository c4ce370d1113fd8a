/* Stand-in for the ExoPlayer r1 AudioCapabilitiesReceiver: would report audio-output (HDMI) changes. */
package com.google.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilitiesReceiver {
    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    /** Audio outputs never change here, so the listener is never called. */
    public AudioCapabilitiesReceiver(Context context, Listener listener) {
    }
}
