/*
 * Wraps a native real-time media player for one client: it plays remote audio/video streams,
 * captures microphone and camera, and publishes the local stream to a push URL. The constructor
 * creates the RTCPlayer, routes its numeric messages to an optional LivePlayerListener, and
 * registers an audio-record listener. Attach methods check runtime permissions, request them
 * through the hosting Activity on Android M and later, then start capture and set the
 * isAudioCapturing/isVideoCapturing flags that detach, pause/resume and release rely on. Camera
 * frames flow from VideoCapturerAndroid through callbacks into the RTCPlayer. After release() the
 * player reference is null and every method that checks it becomes a no-op.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.baijiahulian.avsdk.avcodec.AVCodec;
import com.baijiahulian.common.permission.AppPermissions;

import java.nio.ByteBuffer;

import rx.functions.Action1;

public class LivePlayer {
    /**
     * Bounds for setCaptureVideoDefinition; any value outside 1..2 is replaced with the 240p
     * profile.
     */
    public static final int kCaptureVideoDefinition_min = 1; // kCaptureVideoDefinition_240p
    public static final int kCaptureVideoDefinition_max = 2; // kCaptureVideoDefinition_480p
    public static final int kCaptureVideoDefinition_240p = 1;
    public static final int kCaptureVideoDefinition_480p = 2;
    public static final int kLinkTypeTCP = 0;
    public static final int kLinkTypeUDP = 1;
    /**
     * Computed once when the class loads; true only on API 18 or later when MediaCodecVideoEncoder
     * reports H.264 hardware support.
     */
    public static final boolean sSupportHardwareCodec;
    /**
     * True only on API 18 or later; setBeautyLevel ignores every call when this is false.
     */
    public static final boolean sSupportHardwareFilter;
    private static final int REQUEST_RECORD_AUDIO = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final String TAG = LivePlayer.class.getSimpleName();

    static {
        // Native libraries are loaded before any instance exists, so RTCPlayer native calls made
        // in the constructor can resolve.
        AVCodec.LoadLibrary();
        System.loadLibrary("rtmpclient");
        System.loadLibrary("rtcplayer");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            sSupportHardwareCodec = MediaCodecVideoEncoder.isH264HwSupported();
        else
            sSupportHardwareCodec = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            sSupportHardwareFilter = true;
        else
            sSupportHardwareFilter = false;
    }

    /**
     * Must be an Activity when permissions are missing on API 23+, because the request path casts
     * it to Activity.
     */
    private Context context = null;
    private RTCPlayer rtcPlayer = null;
    private View videoView = null;
    /**
     * Only read in attachVideoInternal, so a change takes effect on the next video attach, not on
     * a capture already running.
     */
    private int captureVideoDefinition = kCaptureVideoDefinition_240p;
    /**
     * Width, height, fps and kbps start at the 240p profile and are overwritten from
     * captureVideoDefinition on each video attach; getVideoWidth/getVideoHeight report the last
     * applied values.
     */
    private int captureVideoWidth = 320;
    private int captureVideoHeight = 240;
    private int captureVideoMaxFps = 15;
    /**
     * Kilobits per second; multiplied by 1000 before being handed to the capturer and native
     * player, e.g. 200 becomes 200000.
     */
    private int captureVideoKbps = 200;
    private int caputreVideoKeyFrameInterval = 4;
    private View localPreview = null;
    private VideoCapturerAndroid videoCapturer;
    /**
     * Counts camera restarts after a server-died error; reset to 0 by detachVideo, so each capture
     * session gets its own retry budget.
     */
    private int retryCameraCount = 0;
    /**
     * Set only when onPause actually detached video, so onResume reattaches only what the pause
     * stopped.
     */
    private boolean pauseOnCapturing = false;
    /**
     * Stream that owns videoView; 0 means no video stream is bound, and the display-window and
     * display-mode calls target this ID.
     */
    private int mainStreamId = 0;  // 主视频ID，目前只有一路视频显示
    /**
     * ID returned by pushMediaStart; 0 means nothing to stop in publishAVClose.
     */
    private int publishStreamId = 0;
    private String publishUrl;
    private String streamHasVideo = "";
    private boolean playing = false;
    private boolean publishing = false;
    private boolean isAudioCapturing = false;
    private boolean isVideoCapturing = false;
    /**
     * Last level reported to the listener; reset to 0 whenever audio capture starts or stops so
     * the first report after that is not suppressed.
     */
    private int lastSpeechLevel = 0;
    private int beautyLevel = 0;
    private boolean isFlashLightOpen = false;

    private LivePlayerListener livePlayerListener;
    /**
     * Registered statically on WebRtcAudioRecord in the constructor and cleared in release;
     * reports record failures with isPermissionDenied false, distinguishing them from permission
     * denials.
     */
    private WebRtcAudioRecord.AudioDataLisenter audioDataLisenter = new WebRtcAudioRecord.AudioDataLisenter() {
        @Override
        public void onAudioDataError(boolean hasError) {
            if (livePlayerListener != null) {
                if (hasError) {
                    livePlayerListener.onOpenAudioRecordFailed(false);
                } else {
                    livePlayerListener.onOpenAudioRecordSuccess();
                }
            }
        }
    };

/**
 * Forwards encoded video packets to the native player; buffer.limit() is passed as the payload
 * length, so the buffer must be flipped or limited to the encoded bytes.
 */
private VideoCapturerAndroid.OnFrameEncodeCompleteCallback onFrameEncodeCompleteCallback = new VideoCapturerAndroid.OnFrameEncodeCompleteCallback() {
        @Override
        public void onFrameEncodeComplete(ByteBuffer buffer, long timestamp, int frameType, int rotation) {
            if (rtcPlayer != null) {
                rtcPlayer.onRecvVideoCapturedPacket(buffer, buffer.limit(), timestamp, frameType, rotation);
            }
        }
    };

    /**
     * Forwards raw captured frames to the native player; the whole array length is the frame size,
     * and imageFormat is not passed on.
     */
    private VideoCapturerAndroid.OnFrameCapturedCallback onFrameCapturedCallback = new VideoCapturerAndroid.OnFrameCapturedCallback() {
        @Override
        public void onFrameCaptured(byte[] data, long timestamp, int imageFormat, int rotation) {
            if (rtcPlayer != null) {
                rtcPlayer.onRecvVideoCapturedFrame(data, data.length, timestamp, rotation);
            }
        }
    };

    /**
     * Camera lifecycle hooks; only error, open-failed and open-success do any work.
     */
    private VideoCapturerAndroid.CameraEventsHandler cameraEventsHandler = new VideoCapturerAndroid.CameraEventsHandler() {
        @Override
        public void onFirstFrameAvailable() {
        }

        @Override
        public void onCameraError(int code, String str) {
            // On code 100 while capture is active, stops and restarts capture with the current
            // size, fps, bitrate and beauty level; the post-increment allows restarts while the
            // count is 0 through 9, so at most ten per session, after which errors are only
            // logged.
            AVLogger.e(TAG, "onCameraError : " + str);
            // 100: camera server died
            if (code == 100 && isVideoCapturing &&
                    retryCameraCount++ < 10) {
                AVLogger.d(TAG, "Camera serve died, try to restart camera service");
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    AVLogger.e(TAG, e);
                }

                videoCapturer.startCapture(captureVideoWidth, captureVideoHeight, captureVideoMaxFps,
                        captureVideoKbps * 1000, beautyLevel, context);
            }
        }

        @Override
        public void onCameraOpening(int i) {

        }

        @Override
        public void onCameraClosed() {

        }

        @Override
        public void onCameraOpenFailed() {
            AVLogger.e(TAG, "onCameraOpenFailed");
            // Open failures are reported with isPermissionDenied false, unlike the permission path
            // which passes true.
            if (livePlayerListener != null) {
                livePlayerListener.onOpenCameraFailed(false);
            }
        }

        @Override
        public void onCameraOpenSuccess() {
            if (livePlayerListener != null) {
                livePlayerListener.onOpenCameraSuccess();
            }
        }
    };

    /**
     * Creates and initialises the native player immediately, so the instance is usable for
     * playback without further setup; video playback still needs setVideoView first.
     */
    public LivePlayer(Context context) {
        this.context = context;
        rtcPlayer = new RTCPlayer(context);
        rtcPlayer.create(context);
        rtcPlayer.setOnMessageHandler(new RTCPlayer.OnMessageHandler() {
            @Override
            public void onMessage(int messageId, int param1, int param2) {
                AVLogger.d(TAG, "OnMessageHandler, what=" + messageId + ",arg1=" + param1 + ",arg2=" + param2);
                // Each handled message checks the listener for null, so messages arriving before
                // setLivePlayerListener are dropped rather than queued.
                switch (messageId) {
                    case 100: // connect success
                        AVLogger.d(TAG, "kRTCMsgAVConnectSuccess");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVConnectSuccess(param1);
                        }
                        break;
                    case 101: // connect fail
                        AVLogger.d(TAG, "kRTCMsgAVConnectFail");
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVConnectFailed(param1);
                        }
                        break;
                    case 20: // speech level
                        // Reports only changes: a repeated level is skipped, e.g. 5, 5, 7 yields
                        // two reports; lastSpeechLevel updates only when a listener exists, so the
                        // first report after a listener is set is never lost.
                        if (lastSpeechLevel != param1) {
                            if (livePlayerListener != null) {
                                AVLogger.d(TAG, "OnMessageHandler, kRTCMsgAVSpeechLevel lastSpeechLevel=" + lastSpeechLevel +
                                        ",currentSpeechLevel=" + param1);
                                livePlayerListener.onAVSpeechLevelReport(param1);
                                lastSpeechLevel = param1;
                            }
                        }
                        break;
                    case 200: // play success
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlaySuccess(param1);
                        }
                        break;
                    case 201: // play fail
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlayFailed(param1);
                        }
                        break;
                    case 202: // play lag
                        if (livePlayerListener != null) {
                            // param1 is passed as the lag count and param2 as the stream ID,
                            // matching the listener's parameter order.
                            livePlayerListener.onAVPlayLag(param1, param2);
                        }
                        break;
                    case 203: // play switch
                        if (livePlayerListener != null) {
                            livePlayerListener.onAVPlaySwitch(param1);
                        }
                        break;
                    case 301: // audio open fail
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenAudioRecordFailed(true);
                        }
                        break;
                    case 302: // video open fail
                        if (livePlayerListener != null) {
                            livePlayerListener.onOpenCameraFailed(false);
                        }
                        break;
                    // Unknown message IDs are ignored after being logged above.
                    default:
                        return;
                }
            }
        });
        WebRtcAudioRecord.setAudioDataLisenter(audioDataLisenter);
    }

    /**
     * Static and forwarded straight to RTCPlayer, so it applies beyond this instance.
     */
    public static void setUpstreamSupportUdp(boolean upstreamSupportUdp) {
        RTCPlayer.setUpstreamSupportUdp(upstreamSupportUdp);
    }

    /**
     * Audio capture starts either now, if RECORD_AUDIO is granted, or later from the permission
     * callback; before API 23 a missing permission cannot be requested and is reported as a
     * denial.
     */
    public void attachAudio() {
        AVLogger.d(TAG, "attachAudio");
        AVLogger.d("jdoe", "attachAudio");
        if (rtcPlayer == null) {
            return;
        }

        if (!WebRtcAudioUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
            AVLogger.e(TAG, "RECORD_AUDIO permission is missing, try to request");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestRecordAudioPermission();
            } else {
                if (livePlayerListener != null) {
                    livePlayerListener.onOpenAudioRecordFailed(true);
                }
            }
        } else {
            AVLogger.v(TAG, "RECORD_AUDIO permission already granted");
            attachAudioInternal();
        }
    }

    /**
     * Unlike attachAudio there is no player check here; attachVideoInternal performs it, so after
     * release the call still checks or requests permission but starts nothing.
     */
    public void attachVideo() {
        AVLogger.d(TAG, "attachVideo");
        AVLogger.d("jdoe", "attachVideo");
        if (!WebRtcAudioUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            AVLogger.e(TAG, "CAMERA permission is missing, try to request");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestCameraPermission();
            } else {
                if (livePlayerListener != null) {
                    livePlayerListener.onOpenCameraFailed(true);
                }
            }
        } else {
            AVLogger.v(TAG, "CAMERA permission already granted");
            attachVideoInternal();
        }
    }

    /**
     * No-op unless audio is capturing, so repeated calls are harmless.
     */
    public void detachAudio() {
        AVLogger.d(TAG, "detachAudio");
        AVLogger.d("jdoe", "detachAudio isAudioCapturing=" + isAudioCapturing);
        if (rtcPlayer == null || !isAudioCapturing) {
            return;
        }

        rtcPlayer.captureAudioStop();
        AVLogger.d("jdoe", "captureAudioStop");
        isAudioCapturing = false;
        lastSpeechLevel = 0;
    }

    /**
     * Stops the camera capturer before the native video capture, the reverse of the start order in
     * attachVideoInternal.
     */
    public void detachVideo() {
        AVLogger.d(TAG, "detachVideo");
        AVLogger.d("jdoe", "detachVideo isVideoCapturing=" + isVideoCapturing);
        if (rtcPlayer == null || videoCapturer == null || !isVideoCapturing) {
            return;
        }

        try {
            videoCapturer.stopCapture();
        } catch (InterruptedException e) {
            AVLogger.e(TAG, e);
        }

        rtcPlayer.captureVideoStop();
        AVLogger.d("jdoe", "captureVideoStop");
        isVideoCapturing = false;
        retryCameraCount = 0;
    }

    /**
     * Returns null after release or for a non-positive ID, since IDs from playMediaStart are
     * positive on success.
     */
    public LivePlayerInfo getStreamInfo(int streamId)
    {
        AVLogger.d(TAG, "getStreamInfo streamId=" + streamId);
        if (rtcPlayer == null) {
            return null;
        }

        if (streamId > 0) {
            return (LivePlayerInfo)rtcPlayer.getLivePlayInfo(streamId);
        }
        return null;
    }

    public int getVideoHeight() {
        return captureVideoHeight;
    }

    public int getVideoWidth() {
        return captureVideoWidth;
    }

    public boolean isAudioAttached() {
        return isAudioCapturing;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public boolean isVideoAttached() {
        return isVideoCapturing;
    }

    /**
     * Releases the camera while paused but leaves audio, playback and publishing running; the
     * pauseOnCapturing guard keeps a second onPause from losing the resume flag.
     */
    public void onPause() {
        if (isVideoCapturing && !pauseOnCapturing) {
            detachVideo();
            pauseOnCapturing = true;
        }
    }

    /**
     * Reattaches through attachVideo, so permissions are rechecked; an API 23+ request may finish
     * after this method returns.
     */
    public void onResume() {
        if (pauseOnCapturing) {
            attachVideo();
            pauseOnCapturing = false;
        }
    }

    /**
     * Returns the native stream ID, or 0 when the player is released; a positive ID means the
     * stream started.
     */
    public int playAV(String playUrl, boolean audioOnly, int channelId, String host, int port) {
        AVLogger.d(TAG, "playAV, playUrl=" + playUrl + " audioOnly=" + audioOnly + " remoteUserId=" + channelId +
        " publishIp=" + host + " publishPort=" + port);
        AVLogger.d("jdoe", "playAV, playUrl=" + playUrl + " audioOnly=" + audioOnly + " remoteUserId=" + channelId +
                " publishIp=" + host + " publishPort=" + port);
        if (rtcPlayer == null) {
            return 0;
        }

        // bit 2 marks a stream that carries video
        int mediaType = 1;
        // Video streams use mediaType 3, audio-only streams 1; only the former can become the main
        // stream.
        if (!audioOnly) {
            mediaType = 3;
            streamHasVideo = playUrl;
        }
        int streamId = rtcPlayer.playMediaStart(playUrl, mediaType, channelId, host, port);
        AVLogger.d(TAG, "playAV, streamId = " + streamId);
        // videoView is dereferenced here, so a video stream needs setVideoView before playAV; the
        // new stream replaces any earlier main stream and starts in non-full-screen mode.
        if (streamId > 0 && (mediaType & 2) != 0) {
            mainStreamId = streamId;
            rtcPlayer.playSetVideoDisplayWindow(streamId, videoView, 0, 0, videoView.getWidth(), videoView.getHeight());
            playDisplayFullRect(false);
        }
        return streamId;
    }

    public void playAVClose(int streamId) {
        AVLogger.d(TAG, "playAVClose, streamId = " + streamId);
        AVLogger.d("jdoe", "playAVClose, streamId = " + streamId);
        if (rtcPlayer == null) {
            return;
        }

        // The native stop runs only for positive IDs, but the main-stream reset below still
        // applies.
        if (streamId > 0) {
            rtcPlayer.playMediaStop(streamId);
        }

        // Clearing the main ID makes later size-change and display-mode calls target stream 0
        // until another video stream starts.
        if (streamId == mainStreamId) {
            mainStreamId = 0;
        }
    }

    /**
     * Mode 1 for full screen, 0 otherwise, always applied to mainStreamId.
     */
    public void playDisplayFullRect(boolean fullScreen) {
        if (rtcPlayer != null) {
            rtcPlayer.playSetVideoDisplayMode(mainStreamId, fullScreen ? 1 : 0);
        }
    }

    public void playSetBufferingTime(long ms) {
        if (rtcPlayer != null) {
            rtcPlayer.playSetBufferingTime(ms);
        }
    }

    public void playSetStreamBufferTime(long time_ms, int stream_id) {
        if (rtcPlayer != null) {
            rtcPlayer.playSetStreamBufferTime(time_ms, stream_id);
        }
    }

    public void playSetSwitchParams(int time_up, int time_down, int play_retry_times, int switch_time) {
        if (rtcPlayer != null) {
            rtcPlayer.playSetSwitchParams(time_up, time_down, play_retry_times, switch_time);
        }
    }

    public void publishAV(String pushUrl, int protocol, String serverIP) {
        AVLogger.d(TAG, "publishAV, publishUrl = " + pushUrl);
        AVLogger.d("jdoe", "publishAV, publishUrl = " + pushUrl);
        if (rtcPlayer == null) {
            return;
        }

        // A null or empty URL is ignored and leaves the publishing state untouched; publishing
        // becomes true whatever ID the native call returns.
        if (pushUrl != null && !pushUrl.isEmpty()) {
            publishStreamId = rtcPlayer.pushMediaStart(pushUrl, protocol, serverIP);
            publishUrl = pushUrl;
            publishing = true;
        }
    }

    public void publishAVClose() {
        AVLogger.d(TAG, "publishAVClose");
        AVLogger.d("jdoe", "publishAVClose streamid=" + publishStreamId);
        if (rtcPlayer == null) {
            return;
        }

        // The URL and flag are cleared even when no valid stream ID was recorded.
        publishUrl = null;
        if (publishStreamId > 0) {
            rtcPlayer.pushMediaStop(publishStreamId);
            publishStreamId = 0;
        }
        publishing = false;
    }

    /**
     * Capture and publishing are stopped before the native player is destroyed, because detach and
     * publishAVClose return early once rtcPlayer is null; a second call does nothing.
     */
    public void release() {
        if (rtcPlayer != null) {
            if (isAudioCapturing) {
                detachAudio();
                isAudioCapturing = false;
            }

            if (isVideoCapturing) {
                detachVideo();
                isVideoCapturing = false;
            }

            if (publishing) {
                publishAVClose();
                publishing = false;
            }

            rtcPlayer.destroy();
            rtcPlayer = null;
            // Clears the static listeners set for this instance so they no longer call into it.
            WebRtcAudioRecord.setAudioDataLisenter(null);
            VideoEncoderCore.setOnFrameEncodeCompleteCallback(null);
        }
    }

    /**
     * Static utility call; settings apply to audio capture generally and do not depend on this
     * player being alive.
     */
    public void setAudioEffects(boolean enableAEC, boolean enableNS, boolean enableAGC, boolean enableHighPass) {
        WebRtcAudioUtils.setEffects(enableAEC, enableNS, enableAGC, enableHighPass);
    }

    public void setBeautyLevel(int beautyLevel) {
        AVLogger.i(TAG, "setBeautyLevel:" + beautyLevel);
        // Without hardware filter support the level is not even stored, so a later attach starts
        // capture with the previous level.
        if (!sSupportHardwareFilter) {
            return;
        }
        this.beautyLevel = beautyLevel;
        // The preview is cast to CameraGLTextureView whenever it is not a CameraGLSurfaceView,
        // matching the only two setLocalPreview overloads.
        if (localPreview != null) {
            AVLogger.i("jdoe", "setBeautyLevel:" + beautyLevel);
            if (localPreview instanceof CameraGLSurfaceView) {
                ((CameraGLSurfaceView)localPreview).setBeautyLevel(this.beautyLevel);
            } else {
                ((CameraGLTextureView)localPreview).setBeautyLevel(this.beautyLevel);
            }
        }
    }

    /**
     * Example: passing 3 stores 3, fails the range check and falls back to 1; the new profile is
     * applied on the next video attach.
     */
    public void setCaptureVideoDefinition(int captureVideoDefinition) {
        this.captureVideoDefinition = captureVideoDefinition;

        if (this.captureVideoDefinition < kCaptureVideoDefinition_min ||
                this.captureVideoDefinition > kCaptureVideoDefinition_max) {
            this.captureVideoDefinition = kCaptureVideoDefinition_240p;
        }
    }

    public void setFlashLightStatus(boolean isOpen) {
        // Repeated requests for the current state return early, so the capturer is not touched.
        if (isFlashLightOpen == isOpen) {
            return;
        }

        isFlashLightOpen = isOpen;

        // The capturer may be created here before any attach, so the flash setting is in place
        // when capture later starts.
        if (videoCapturer == null) {
            videoCapturer = new VideoCapturerAndroid(cameraEventsHandler);
            videoCapturer.setOnFrameEncodeCompleteCallback(onFrameEncodeCompleteCallback);
            videoCapturer.setOnFrameCapturedCallback(onFrameCapturedCallback);
        }

        videoCapturer.setFlashLight(isOpen);

        // A null flash mode or inactive video stops here; otherwise video is detached and
        // reattached so capture restarts with the new flash state.
        if (videoCapturer.getFlashMode() == null) {
            return;
        }

        if (!isVideoAttached()) {
            return;
        }

        detachVideo();
        attachVideo();
    }

    public void setLivePlayerListener(LivePlayerListener livePlayerListener) {
        this.livePlayerListener = livePlayerListener;
    }

    /**
     * A null preview is ignored and the previous one kept; the preview is handed to the capturer
     * at the next video attach.
     */
    public void setLocalPreview(CameraGLSurfaceView preview) {
        AVLogger.d(TAG, "setLocalPreview");
        if (preview != null) {
            AVLogger.d("jdoe", "setLocalPreview surfaceview");
            localPreview = preview;
        }
    }

    public void setLocalPreview(CameraGLTextureView preview) {
        AVLogger.d(TAG, "setLocalPreview");
        if (preview != null) {
            AVLogger.d("jdoe", "setLocalPreview textureview");
            localPreview = preview;
        }
    }

    public void setLocalUserId(int userId) {
        AVLogger.d(TAG, "setLocalUserId, userId=" + userId);
        if (rtcPlayer != null) {
            rtcPlayer.setLocalUserId(userId);
        }
    }

    /**
     * Only ViEAndroidSurfaceView gets view type 0 and a resize listener; other SurfaceViews are
     * stored and used by playAV but get no resize handling.
     */
    public void setVideoView(SurfaceView view) {
        AVLogger.d("jdoe", "setVideoView surfaceview");
        videoView = view;

        if (videoView instanceof ViEAndroidSurfaceView) {
            if (rtcPlayer != null) {
                rtcPlayer.setViewType(0);
            }

            ((ViEAndroidSurfaceView)videoView).setVideoViewRenderListener(new LivePlayerVideoView.VideoViewRenderListener() {
                @Override
                public void onViewSizeChanged(int width, int height) {
                    if (rtcPlayer != null) {
                        rtcPlayer.playSetVideoDisplayWindow(mainStreamId, videoView, 0, 0, width, height);
                    }
                }
            });
        }
    }

    /**
     * TextureView counterpart: view type 1 and the same resize handling, only for
     * ViEAndroidTextureView.
     */
    public void setVideoView(TextureView view) {
        videoView = view;

        if (videoView instanceof ViEAndroidTextureView) {
            if (rtcPlayer != null) {
                rtcPlayer.setViewType(1);
            }

            ((ViEAndroidTextureView)videoView).setVideoViewRenderListener(new LivePlayerVideoView.VideoViewRenderListener() {
                @Override
                public void onViewSizeChanged(int width, int height) {
                    if (rtcPlayer != null) {
                        rtcPlayer.playSetVideoDisplayWindow(mainStreamId, videoView, 0, 0, width, height);
                    }
                }
            });
        }
    }

    /**
     * Ignored unless camera capture is running.
     */
    public void switchCamera() {
        AVLogger.d(TAG, "switchCamera");
        if (rtcPlayer != null && videoCapturer != null && isVideoCapturing) {
            videoCapturer.switchCamera(null);
        }
    }

    /**
     * Reached directly when permission is held or from the permission callback; the capturing flag
     * prevents starting audio twice if both paths run.
     */
    private void attachAudioInternal() {
        if (isAudioCapturing) {
            AVLogger.d(TAG, "audio is already capturing");
            AVLogger.d("jdoe", "audio is already capturing");
            return;
        }

        AVLogger.d("jdoe", "attachAudioInternal");
        rtcPlayer.captureAudioStart();
        isAudioCapturing = true;
        lastSpeechLevel = 0;
    }

    private void attachVideoInternal() {
        if (isVideoCapturing) {
            AVLogger.d(TAG, "video is already capturing");
            AVLogger.d("jdoe", "video is already capturing");
            return;
        }
        AVLogger.d("jdoe", "attachVideoInternal isVideoCapturing=" + isVideoCapturing);

        if (rtcPlayer == null || isVideoCapturing) {
            return;
        }

        if (videoCapturer == null) {
            videoCapturer = new VideoCapturerAndroid(cameraEventsHandler);
            videoCapturer.setOnFrameEncodeCompleteCallback(onFrameEncodeCompleteCallback);
            videoCapturer.setOnFrameCapturedCallback(onFrameCapturedCallback);
        }

        if (localPreview != null) {
            videoCapturer.setLocalPreview(localPreview);
        }

        // Example: 480p selects 640x480 at 15 fps and 500 kbps, passed as 500000 to both the
        // native player and the capturer; values outside the two profiles cannot reach here after
        // setCaptureVideoDefinition.
        if (captureVideoDefinition == kCaptureVideoDefinition_240p) {
            captureVideoWidth = 320;
            captureVideoHeight = 240;
            captureVideoMaxFps = 15;
            captureVideoKbps = 200;
        } else if (captureVideoDefinition == kCaptureVideoDefinition_480p) {
            captureVideoWidth = 640;
            captureVideoHeight = 480;
            captureVideoMaxFps = 15;
            captureVideoKbps = 500;
        }

        // The native player gets the capture capability first, then the camera starts, then native
        // capture begins, so frames from the callbacks arrive with the configured format.
        rtcPlayer.setVideoCaptureCapability(captureVideoWidth, captureVideoHeight, captureVideoMaxFps,
                captureVideoKbps * 1000, caputreVideoKeyFrameInterval);
        videoCapturer.startCapture(captureVideoWidth, captureVideoHeight, captureVideoMaxFps,
                captureVideoKbps * 1000, beautyLevel, context);
        rtcPlayer.captureVideoStart();

        isVideoCapturing = true;

        // The stored beauty level is pushed to the preview again after capture starts; a level of
        // 0 is not reapplied.
        if(beautyLevel > 0 && localPreview != null){
            if(localPreview instanceof CameraGLSurfaceView) {
                ((CameraGLSurfaceView) localPreview).setBeautyLevel(beautyLevel);
            }else{
                ((CameraGLTextureView) localPreview).setBeautyLevel(beautyLevel);
            }
        }
    }

    /**
     * Casts the context to Activity, so the constructor's context must be an Activity on this
     * path; the result arrives asynchronously and either reports a denial or starts video.
     */
    private void requestCameraPermission() {
        AppPermissions.newPermissions((Activity)context)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            AVLogger.e(TAG, "CAMERA permission not granted");
                            if (livePlayerListener != null) {
                                livePlayerListener.onOpenCameraFailed(true);
                            }
                            return;
                        }
                        AVLogger.d(TAG, "requestCameraPermission permission granted");
                        attachVideoInternal();
                    }
                });
    }

    /**
     * Same flow as the camera request: a denial is reported with isPermissionDenied true, a grant
     * starts audio capture.
     */
    private void requestRecordAudioPermission() {
        AppPermissions.newPermissions((Activity)context)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            AVLogger.e(TAG, "RECORD_AUDIO permission not granted");
                            if (livePlayerListener != null) {
                                livePlayerListener.onOpenAudioRecordFailed(true);
                            }
                            return;
                        }
                        AVLogger.d(TAG, "requestRecordAudioPermission permission granted");
                        attachAudioInternal();
                    }
                });
    }

    /**
     * Callbacks run on whatever thread the native messages, capturer or permission result arrive
     * on; boolean arguments true mean a permission denial rather than a device failure.
     */
    public interface LivePlayerListener {
        void onOpenCameraFailed(boolean isPermissionDenied);
        void onOpenCameraSuccess();
        void onOpenAudioRecordFailed(boolean isPermissionDenied);
        void onOpenAudioRecordSuccess();
        void onAVSpeechLevelReport(int level);
        void onAVConnectSuccess(int streamId);
        void onAVConnectFailed(int streamId);
        void onAVPlaySuccess(int streamId);
        void onAVPlayFailed(int streamId);
        void onAVPlayLag(int lagCount, int streamId);
        void onAVPlaySwitch(int streamId);
    }
}
