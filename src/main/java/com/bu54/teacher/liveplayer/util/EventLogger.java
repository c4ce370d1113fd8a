/*
 * Writes playback events to the debug log, each tagged with the seconds since startSession. The
 * player calls it as a TencentExoPlayer.Listener, so startSession should run before playback
 * begins.
 */
package com.bu54.teacher.liveplayer.util;

import android.os.SystemClock;
import android.util.Log;

import com.bu54.teacher.liveplayer.player.TencentExoPlayer;

/** Logs a playback session: its start and end and every state change, size change and error. */
public class EventLogger implements TencentExoPlayer.Listener {
    private static final String TAG = "EventLogger";
    /**
     * Set by startSession; while it is still 0, elapsed() counts from device boot instead.
     */
    private long sessionStartMs;

    public void startSession() {
        sessionStartMs = SystemClock.elapsedRealtime();
        Log.d(TAG, "start [0]");
    }

    public void endSession() {
        Log.d(TAG, "end [" + elapsed() + "]");
    }

    private String elapsed() {
        // Turns milliseconds into fractional seconds, e.g. 1500 ms after the start gives "1.5".
        return String.valueOf((SystemClock.elapsedRealtime() - sessionStartMs) / 1000f);
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        Log.d(TAG, "state [" + elapsed() + ", " + playWhenReady + ", " + state + "]");
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, "playerFailed [" + elapsed() + "]", e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        Log.d(TAG, "videoSizeChanged [" + width + ", " + height + ", " + pixelWidthHeightRatio + "]");
    }
}
