/* Stand-in for the AV SDK's remote-video TextureView: reports its size changes to the render listener. */
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.view.TextureView;

public class ViEAndroidTextureView extends TextureView {
    private LivePlayerVideoView.VideoViewRenderListener renderListener;

    public ViEAndroidTextureView(Context context) {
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
