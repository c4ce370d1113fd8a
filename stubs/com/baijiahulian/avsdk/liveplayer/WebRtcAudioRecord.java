/* Stand-in for the AV SDK's native-driven audio recorder: holds the listener the recorder reports to; the native recorder that would report isn't here. */
package com.baijiahulian.avsdk.liveplayer;

public class WebRtcAudioRecord {
    public interface AudioDataLisenter {
        void onAudioDataError(boolean hasError);
    }

    private static volatile AudioDataLisenter audioDataLisenter;

    public static void setAudioDataLisenter(AudioDataLisenter listener) {
        audioDataLisenter = listener;
    }
}
