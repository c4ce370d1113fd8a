/* Stand-in for the live SDK's camera and microphone publisher: hands on to the bundled LivePlayer; settings made before it exists are applied when it is made. */
package com.baijiahulian.livecore.wrapper;

import com.baijiahulian.avsdk.liveplayer.CameraGLTextureView;
import com.baijiahulian.avsdk.liveplayer.LivePlayer;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.wrapper.util.UrlBuilder;

public class LPRecorder {

    private final LPAVManager avManager;
    private CameraGLTextureView preview;
    private int videoDefinition = LivePlayer.kCaptureVideoDefinition_480p;
    private int pushCount;

    LPRecorder(LPAVManager avManager) {
        this.avManager = avManager;
    }

    void onLivePlayerMade(LivePlayer livePlayer) {
        livePlayer.setCaptureVideoDefinition(videoDefinition);
        if (preview != null) {
            livePlayer.setLocalPreview(preview);
        }
    }

    private LivePlayer madePlayer() {
        return avManager.livePlayerIfMade();
    }

    public void setPreview(CameraGLTextureView preview) {
        this.preview = preview;
        if (madePlayer() != null) {
            madePlayer().setLocalPreview(preview);
        }
    }

    public void setCaptureVideoDefinition(LPConstants.LPResolutionType type) {
        videoDefinition = LivePlayer.kCaptureVideoDefinition_240p;
        if (madePlayer() != null) {
            madePlayer().setCaptureVideoDefinition(videoDefinition);
        }
    }

    public void publish() {
        String userId = avManager.sdkContext.getCurrentUser().userId;
        String url = UrlBuilder.buildPushUrl(LPAVManager.CDN, avManager.streamName(userId, ++pushCount));
        avManager.livePlayer().publishAV(url, LivePlayer.kLinkTypeTCP, null);
    }

    public void stopPublishing() {
        if (madePlayer() != null) {
            madePlayer().publishAVClose();
        }
    }

    public boolean isPublishing() {
        return madePlayer() != null && madePlayer().isPublishing();
    }

    public void attachVideo() {
        avManager.livePlayer().attachVideo();
    }

    public void detachVideo() {
        if (madePlayer() != null) {
            madePlayer().detachVideo();
        }
    }

    public boolean isVideoAttached() {
        return madePlayer() != null && madePlayer().isVideoAttached();
    }

    public void attachAudio() {
        avManager.livePlayer().attachAudio();
    }

    public void detachAudio() {
        if (madePlayer() != null) {
            madePlayer().detachAudio();
        }
    }

    public boolean isAudioAttached() {
        return madePlayer() != null && madePlayer().isAudioAttached();
    }

    /**
     * Restarts the camera capture, so the published picture follows a new screen rotation.
     */
    public void invalidVideo() {
        if (isVideoAttached()) {
            detachVideo();
            attachVideo();
        }
    }

    public void switchCamera() {
        avManager.livePlayer().switchCamera();
    }

    public void openBeautyFilter() {
        avManager.livePlayer().setBeautyLevel(1);
    }

    public void closeBeautyFilter() {
        if (madePlayer() != null) {
            madePlayer().setBeautyLevel(0);
        }
    }

    public void openFlashLight() {
        avManager.livePlayer().setFlashLightStatus(true);
    }

    public void closeFlashLight() {
        if (madePlayer() != null) {
            madePlayer().setFlashLightStatus(false);
        }
    }
}
