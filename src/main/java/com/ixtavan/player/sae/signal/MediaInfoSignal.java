/*
 * Signal for a media publish or republish message that also records whether audio and video are
 * on; a flag absent from the message stays false.
 */
package com.ixtavan.player.sae.signal;

/**
 * Media stream status
 */
public class MediaInfoSignal extends Signal {

    private boolean isAudioOn;
    private boolean isVideoOn;

    public MediaInfoSignal(String signalText, int offsetTimeStamp, String messageType) {
        super(signalText, offsetTimeStamp, messageType);
    }

    public boolean isAudioOn() {
        return isAudioOn;
    }

    public boolean isVideoOn() {
        return isVideoOn;
    }

    public void setAudioOn(boolean isAudioOn) {
        this.isAudioOn = isAudioOn;
    }

    public void setVideoOn(boolean isVideoOn) {
        this.isVideoOn = isVideoOn;
    }
}
