/* Stand-in for the Tencent AVSDK's AVAudioCtrl: audio settings are accepted and answer success; no audio
   flows, so no data callback is ever fed. */
package com.tencent.av.sdk;

/**
 * Mic, speaker and audio-data calls report success without touching any audio device, where the
 * real AVSDK drives the microphone and speaker.
 */
public class AVAudioCtrl {
    public static class AudioFrame {
    }

    public static class AudioFrameDesc {
        public int srcTye;
        public int sampleRate;
        public int channelNum;
        public int bits;
    }

    public abstract static class Delegate {
        protected abstract void onOutputModeChange(int outputMode);
    }

    public abstract static class RegistAudioDataCompleteCallback {
        protected abstract int onComplete(AudioFrame audioFrame, int dataSrc);
    }

    private Delegate delegate;
    private int outputMode = 1;

    AVAudioCtrl() {
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        return true;
    }

    public String getQualityTips() {
        return "";
    }

    public int registAudioDataCallback(int dataSrc, RegistAudioDataCompleteCallback callback) {
        return 0;
    }

    public int unregistAudioDataCallback(int dataSrc) {
        return 0;
    }

    public int setAudioDataFormat(int dataSrc, AudioFrameDesc desc) {
        return 0;
    }

    public boolean setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return true;
    }

    /** A change of mode is reported to the delegate. */
    public boolean setAudioOutputMode(int mode) {
        boolean changed = mode != outputMode;
        outputMode = mode;
        if (changed && delegate != null) {
            delegate.onOutputModeChange(mode);
        }
        return true;
    }

    public void startTRAEService() {
    }

    public void stopTRAEService() {
    }
}
