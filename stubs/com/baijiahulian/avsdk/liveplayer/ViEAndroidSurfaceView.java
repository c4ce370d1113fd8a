/* Stand-in for the AV SDK's remote-video SurfaceView: the stand-in renderers make none (ViETextureViewRenderer makes
   a ViEAndroidTextureView), so the player only checks for this type and its listener is not kept. */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.view.SurfaceView;

public class ViEAndroidSurfaceView extends SurfaceView {
    public ViEAndroidSurfaceView(Context context) {
        super(context);
    }

    public void setVideoViewRenderListener(LivePlayerVideoView.VideoViewRenderListener listener) {
    }
}
