/* Stand-in for the AV SDK's camera enumeration helper: preview formats, fps ranges and sizes read from android.hardware.Camera. */
package com.baijiahulian.avsdk.liveplayer;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraEnumerationAndroid {
    private static final String TAG = "CameraEnumeration";

    public static class CaptureFormat {
        public final int width;
        public final int height;
        public final int minFramerate;
        public final int maxFramerate;

        public CaptureFormat(int width, int height, int minFramerate, int maxFramerate) {
            this.width = width;
            this.height = height;
            this.minFramerate = minFramerate;
            this.maxFramerate = maxFramerate;
        }

        /** Bytes of one unpadded frame, e.g. 640x480 YV12 (12 bits per pixel) gives 460800. */
        public static int frameSize(int width, int height, int imageFormat) {
            return width * height * ImageFormat.getBitsPerPixel(imageFormat) / 8;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof CaptureFormat)) {
                return false;
            }
            CaptureFormat that = (CaptureFormat) other;
            return width == that.width && height == that.height
                    && minFramerate == that.minFramerate && maxFramerate == that.maxFramerate;
        }

        @Override
        public int hashCode() {
            return ((width * 31 + height) * 31 + minFramerate) * 31 + maxFramerate;
        }
    }

    /** Every preview size with the camera's widest fps range; empty when the camera can't be opened. */
    public static List<CaptureFormat> getSupportedFormats(int cameraId) {
        List<CaptureFormat> formats = new ArrayList<CaptureFormat>();
        Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
            int[] range = ranges == null || ranges.isEmpty() ? new int[]{0, 0} : ranges.get(ranges.size() - 1);
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                formats.add(new CaptureFormat(size.width, size.height,
                        range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]));
            }
        } catch (RuntimeException e) {
            AVLogger.e(TAG, "getSupportedFormats failed", e);
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return formats;
    }

    /** The supported range (fps x 1000) whose maximum is nearest the wanted rate, widest first on ties; {0, 0} if none. */
    public static int[] getFramerateRange(Camera.Parameters parameters, int framerate) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges == null || ranges.isEmpty()) {
            return new int[]{0, 0};
        }
        int[] best = null;
        for (int[] range : ranges) {
            int distance = Math.abs(range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - framerate);
            if (best == null) {
                best = range;
                continue;
            }
            int bestDistance = Math.abs(best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - framerate);
            if (distance < bestDistance || (distance == bestDistance
                    && range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] < best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])) {
                best = range;
            }
        }
        return new int[]{best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]};
    }

    public static Camera.Size getClosestSupportedSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size closest = null;
        for (Camera.Size size : sizes) {
            if (closest == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(closest.width - width) + Math.abs(closest.height - height)) {
                closest = size;
            }
        }
        return closest;
    }
}
