/* Stand-in for the AV SDK's beauty (skin smoothing) filter: it has no shader here, so nothing is drawn. */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;

import java.nio.FloatBuffer;

public class MagicBeautyFilter {
    public MagicBeautyFilter(Context context) {
    }

    public void init() {
    }

    public void destroy() {
    }

    public void setBeautyLevel(int level) {
    }

    public void onInputSizeChanged(int width, int height) {
    }

    public void onOutputSizeChanged(int width, int height) {
    }

    public void onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
    }
}
