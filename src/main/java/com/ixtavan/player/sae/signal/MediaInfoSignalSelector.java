/*
 * Keeps media_publish and media_republish messages that carry an audio_on or video_on flag, in
 * arrival order, and returns those whose offsets fall in a half-open time range. doSelector must
 * be called in ascending offset order for slice's binary search to hold.
 */
package com.ixtavan.player.sae.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Video media status signal collection
 */
public class MediaInfoSignalSelector implements SignalSelector {

    // Service side message type
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH = "media_publish";
    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH = "media_republish";
    private List<Signal> mMediaPublishSignals = new ArrayList<>();

    @Override
    public void clear() {
        mMediaPublishSignals.clear();
    }

    @Override
    public boolean doSelector(String messageType, int offsetTimeStamp, JsonObject jsonObject) {
        if (LP_ROOM_SERVER_MEDIA_PUBLISH.equals(messageType) || LP_ROOM_SERVER_MEDIA_REPUBLISH.equals(messageType)) {
            MediaInfoSignal mediaInfoSignal = new MediaInfoSignal(jsonObject.toString(), offsetTimeStamp,
                    messageType);
            // Messages with neither flag are dropped and reported as unhandled; the signal built
            // above is discarded.
            if (!jsonObject.has("audio_on") && !jsonObject.has("video_on")) {
                return false;
            }
            if (jsonObject.has("audio_on")) {
                mediaInfoSignal.setAudioOn(jsonObject.get("audio_on").getAsBoolean());
            }

            if (jsonObject.has("video_on")) {
                mediaInfoSignal.setVideoOn(jsonObject.get("video_on").getAsBoolean());
            }

            mMediaPublishSignals.add(mediaInfoSignal);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public List<? extends Signal> slice(int startTimeStamp, int endTimeStamp) {
        // Both bounds are the first index with offset at least the given time, so the range is
        // [startTimeStamp, endTimeStamp); the result is a List.subList view of
        // mMediaPublishSignals.
        int start = SignalUtil.searchSignal(mMediaPublishSignals, startTimeStamp, false);
        int end = SignalUtil.searchSignal(mMediaPublishSignals, endTimeStamp, false);
        return SignalUtil.subList(mMediaPublishSignals, start, end);
    }
}
