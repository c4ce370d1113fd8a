/* Stand-in for the AV SDK's remote-video SurfaceView: reports its size changes to the render listener. */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.view.SurfaceView;

public class ViEAndroidSurfaceView extends SurfaceView {
    private LivePlayerVideoView.VideoViewRenderListener renderListener;

    public ViEAndroidSurfaceView(Context context) {
        super(context);
    }

    public void setVideoViewRenderListener(LivePlayerVideoView.VideoViewRenderListener listener) {
        renderListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderListener != null) {
            renderListener.onViewSizeChanged(w, h);
        }
    }
}
