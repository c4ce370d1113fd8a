/* Stand-in for the Tencent AVSDK's AVVideoCtrl: turning and switching the camera answer their callbacks with
   success on the main looper and report the camera to the preview callback; no camera is opened and no video
   flows, so getCamera is null and there are no quality figures. */
package com.tencent.av.sdk;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

public class AVVideoCtrl {
    public static final int FRONT_CAMERA = 0;
    public static final int BACK_CAMERA = 1;

    public interface CameraPreviewChangeCallback {
        void onCameraPreviewChangeCallback(int cameraId);
    }

    public abstract static class EnableCameraCompleteCallback {
        protected abstract void onComplete(boolean enable, int result);
    }

    public abstract static class SwitchCameraCompleteCallback {
        protected abstract void onComplete(int cameraId, int result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPreviewChangeCallback previewCallback;

    AVVideoCtrl() {
    }

    public String getQualityTips() {
        return "";
    }

    public void setCameraPreviewChangeCallback(CameraPreviewChangeCallback callback) {
        previewCallback = callback;
    }

    public int enableCamera(final int cameraId, final boolean enable, final EnableCameraCompleteCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(enable, 0);
                if (enable && previewCallback != null) {
                    previewCallback.onCameraPreviewChangeCallback(cameraId);
                }
            }
        });
        return 0;
    }

    public int switchCamera(final int cameraId, final SwitchCameraCompleteCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(cameraId, 0);
                if (previewCallback != null) {
                    previewCallback.onCameraPreviewChangeCallback(cameraId);
                }
            }
        });
        return 0;
    }

    public Camera getCamera() {
        return null;
    }

    /** No picture is made, so there is nothing to smooth. */
    public void inputBeautyParam(float level) {
    }
}
