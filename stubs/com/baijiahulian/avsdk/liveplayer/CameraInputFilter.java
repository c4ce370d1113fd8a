/* Stand-in for the AV SDK's camera input filter: it has no shader here, so camera frames are not drawn and pass through as the same texture. */
package com.baijiahulian.avsdk.liveplayer;

import java.nio.FloatBuffer;

public class CameraInputFilter {
    public void init() {
    }

    public void onInputSizeChanged(int width, int height) {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void setTextureTransformMatrix(float[] matrix) {
    }

    public void initCameraFrameBuffer(int width, int height) {
    }

    public void destroyFrameBuffers() {
    }

    public void onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    }

    public int onDrawToTexture(int textureId) {
        return textureId;
    }
}
