/* Stand-in for the AV SDK's renderer factory: a plain SurfaceView for the native player to draw on. */
package com.baijiahulian.avsdk.mediaplayer;

import android.content.Context;
import android.view.SurfaceView;

public class MediaPlayerRenderer {
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }
}
