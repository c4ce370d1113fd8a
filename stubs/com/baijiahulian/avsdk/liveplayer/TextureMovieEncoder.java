/* Stand-in for the AV SDK's camera encoder: the GL texture path needs an EGL thread that isn't here, so only byte frames from the camera are encoded, handed on to VideoEncoderCore (MediaCodec H.264) while recording. */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;

public class TextureMovieEncoder {
    public static class EncoderConfig {
        final int width;
        final int height;
        final int bitrate;
        final int rotation;

        public EncoderConfig(int width, int height, int bitrate, int rotation, EGLContext sharedEglContext) {
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
            this.rotation = rotation;
        }
    }

    private VideoEncoderCore encoder;

    public TextureMovieEncoder(Context context) {
    }

    public synchronized void startRecording(EncoderConfig config) {
        if (encoder == null) {
            encoder = new VideoEncoderCore(config.width, config.height, config.bitrate, config.rotation, false);
        }
    }

    public synchronized void stopRecording() {
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
    }

    public synchronized boolean isRecording() {
        return encoder != null;
    }

    public synchronized void encodeFrame(byte[] data, long timestampMs, int imageFormat, int rotation) {
        if (encoder != null && encoder.isInitialized() && encoder.encodeFrame(data, timestampMs, imageFormat, rotation)) {
            encoder.drainEncoder(false);
        }
    }

    public void setPreviewSize(int width, int height) {
    }

    public void adjustSizeEncoder(int rotation, boolean flipHorizontal, boolean flipVertical) {
    }

    public void setBeautyLevel(int level) {
    }

    public void setTextureId(int textureId) {
    }

    public void frameAvailable(SurfaceTexture surfaceTexture) {
    }

    public void updateSharedContext(EGLContext sharedContext) {
    }

    public void waitEncoder() {
    }
}
