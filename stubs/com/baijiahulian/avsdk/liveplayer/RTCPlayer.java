/* Stand-in for the AV SDK's native RTC engine (librtcplayer can't load here): hands out stream ids and answers play/publish starts through the message handler; no media is captured, sent, decoded or colour-converted. */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

public class RTCPlayer {
    public interface OnMessageHandler {
        void onMessage(int messageId, int param1, int param2);
    }

    private static final int MSG_CONNECT_SUCCESS = 100;
    private static final int MSG_PLAY_SUCCESS = 200;
    private static final int NOT_AVAILABLE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Integer> openStreams = new HashSet<Integer>();
    private int nextStreamId = 1;
    private volatile OnMessageHandler messageHandler;

    public RTCPlayer(Context context) {
    }

    public void create(Context context) {
    }

    public void destroy() {
        openStreams.clear();
        messageHandler = null;
    }

    public void setOnMessageHandler(OnMessageHandler handler) {
        messageHandler = handler;
    }

    public int playMediaStart(String url, int mediaType, int channelId, String host, int port) {
        return openStream(MSG_PLAY_SUCCESS);
    }

    public void playMediaStop(int streamId) {
        openStreams.remove(streamId);
    }

    public int pushMediaStart(String url, int protocol, String serverIp) {
        return openStream(MSG_CONNECT_SUCCESS);
    }

    public void pushMediaStop(int streamId) {
        openStreams.remove(streamId);
    }

    public LivePlayerInfo getLivePlayInfo(int streamId) {
        return openStreams.contains(streamId) ? new LivePlayerInfo() : null;
    }

    private int openStream(final int successMessage) {
        final int streamId = nextStreamId++;
        openStreams.add(streamId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMessageHandler h = messageHandler;
                if (h != null && openStreams.contains(streamId)) {
                    h.onMessage(successMessage, streamId, 0);
                }
            }
        });
        return streamId;
    }

    public static void setUpstreamSupportUdp(boolean supportUdp) {
    }

    public void setLocalUserId(int userId) {
    }

    public void setViewType(int viewType) {
    }

    public void setVideoCaptureCapability(int width, int height, int maxFps, int bitrate, int keyFrameInterval) {
    }

    public void captureAudioStart() {
    }

    public void captureAudioStop() {
    }

    public void captureVideoStart() {
    }

    public void captureVideoStop() {
    }

    public void onRecvVideoCapturedFrame(byte[] data, int length, long timestamp, int height) {
    }

    public void onRecvVideoCapturedPacket(ByteBuffer packet, int length, long timestamp, int width, int height) {
    }

    public void playSetBufferingTime(long ms) {
    }

    public void playSetStreamBufferTime(long ms, int streamId) {
    }

    public void playSetSwitchParams(int timeUp, int timeDown, int retryTimes, int switchTime) {
    }

    public void playSetVideoDisplayMode(int streamId, int mode) {
    }

    public void playSetVideoDisplayWindow(int streamId, View view, int left, int top, int width, int height) {
    }

    public static int ImageFormatToRTCColorFormat(int imageFormat) {
        return imageFormat;
    }

    public static int convertToI420(byte[] src, byte[] dst, int srcColorFormat, int width, int height, int rotation) {
        return NOT_AVAILABLE;
    }

    public static int convertFromI420(byte[] src, byte[] dst, int dstColorFormat, int width, int height) {
        return NOT_AVAILABLE;
    }
}
