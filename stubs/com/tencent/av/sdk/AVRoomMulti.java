/* Stand-in for the Tencent AVSDK's AVRoomMulti: the room entered through AVContext.enterRoom. Asking for views,
   authority and roles answers the callback with success on the main looper; no video is received. */
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Each request answers result 0 on the main looper and no video arrives, where the real room asks
 * the server and can fail.
 */
public class AVRoomMulti {
    public interface EventListener {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete();

        void onRoomDisconnect(int reason);

        void onEndpointsUpdateInfo(int eventId, String[] identifiers);

        void onPrivilegeDiffNotify(int privilege);

        void onSemiAutoRecvCameraVideo(String[] identifiers);

        void onCameraSettingNotify(int width, int height, int fps);

        void onRoomEvent(int type, int subType, Object data);
    }

    public static class EnterParam {
        /** Room number, role, rights and devices are accepted; the stand-in room does not act on them. */
        public static class Builder {
            public Builder(int roomId) {
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                return this;
            }

            public Builder avControlRole(String role) {
                return this;
            }

            public Builder autoCreateRoom(boolean autoCreate) {
                return this;
            }

            public Builder isEnableMic(boolean enable) {
                return this;
            }

            public Builder isEnableSpeaker(boolean enable) {
                return this;
            }

            public Builder audioCategory(int category) {
                return this;
            }

            public Builder videoRecvMode(int mode) {
                return this;
            }

            public EnterParam build() {
                return new EnterParam();
            }
        }
    }

    public abstract static class RequestViewListCompleteCallback {
        protected abstract void OnComplete(String[] identifiers, AVView[] views, int count, int result);
    }

    public abstract static class ChangeAuthorityCallback {
        protected abstract void onChangeAuthority(int retCode);
    }

    public abstract static class ChangeAVControlRoleCompleteCallback {
        protected abstract void onComplete(int result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    AVRoomMulti() {
    }

    /**
     * The identifiers and views are handed back unchanged but no stream follows, unlike the real
     * SDK, which then delivers the requested members' video.
     */
    public int requestViewList(final String[] identifiers, final AVView[] views, final int count,
                               final RequestViewListCompleteCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.OnComplete(identifiers, views, count, 0);
            }
        });
        return 0;
    }

    public int changeAuthority(long authBits, byte[] authBuffer, int authBufferLength, final ChangeAuthorityCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onChangeAuthority(0);
            }
        });
        return 0;
    }

    public int changeAVControlRole(String role, final ChangeAVControlRoleCompleteCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(0);
            }
        });
        return 0;
    }

    /**
     * A fixed empty string, where the real room returns text describing the current call quality.
     */
    public String getQualityTips() {
        return "";
    }
}
