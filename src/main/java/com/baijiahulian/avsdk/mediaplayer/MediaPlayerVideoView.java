/*
 * Holds a SurfaceView built by MediaPlayerRenderer.CreateRenderer and lets callers fetch it, fix
 * its buffer size, and show or hide it. Each setter does nothing if the renderer returned null.
 */
package com.baijiahulian.avsdk.mediaplayer;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

public class MediaPlayerVideoView {

    private SurfaceView surfaceView;

    private Context context;

    public MediaPlayerVideoView(Context context)
    {
        this.context = context;
        this.surfaceView = MediaPlayerRenderer.CreateRenderer(context, true);
    }


    /*
     * 返回 VideoView
     */
    public SurfaceView getVideoView() {
        return surfaceView;
    }

    /*
     * 设置View的尺寸
     */
    public void setVideoViewSize(int videoWidth, int videoHeight) {

        if (surfaceView != null)
            surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
    }

    /**
     * 显示或隐藏
     */
    public void setVisibility(boolean isShown) {
        // Hiding uses GONE, so the view also gives up its layout space.
        if (surfaceView != null)
            surfaceView.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }
}
