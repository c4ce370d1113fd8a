package com.bu54.teacher.liveplayer.util;

/** Told of the player's state (VideoRootFrame's codes, 6 = ended) and of playback errors. */
public interface PlayerListener {
    void onStateChanged(int state);

    void onError(Exception e);
}
