/* Stand-in for the AV SDK's remote-video renderer factory: makes the TextureView the engine draws on. */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.view.TextureView;

public class ViETextureViewRenderer {
    public static TextureView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new ViEAndroidTextureView(context);
    }
}
