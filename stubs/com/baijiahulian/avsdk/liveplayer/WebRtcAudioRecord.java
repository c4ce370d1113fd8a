/* Stand-in for the AV SDK's native-driven audio recorder: the native recorder that would report audio errors isn't here, so the listener is not kept. */
package com.baijiahulian.avsdk.liveplayer;

public class WebRtcAudioRecord {
    public interface AudioDataLisenter {
        void onAudioDataError(boolean hasError);
    }

    public static void setAudioDataLisenter(AudioDataLisenter listener) {
    }
}
