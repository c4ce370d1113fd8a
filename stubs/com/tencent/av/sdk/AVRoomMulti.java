/* Stand-in for the Tencent AVSDK's AVRoomMulti: the room entered through AVContext.enterRoom. */
package com.tencent.av.sdk;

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

    AVRoomMulti() {
    }

    public String getQualityTips() {
        return "";
    }
}
