/* Stand-in for the VOD player's SurfaceRenderView: a SurfaceView measured by MeasureHelper. */
package com.baijiahulian.player.videoview;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceRenderView extends SurfaceView implements IRenderView {
    private final MeasureHelper mMeasureHelper = new MeasureHelper(this);

    public SurfaceRenderView(Context context) {
        super(context);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            mMeasureHelper.setVideoSize(videoWidth, videoHeight);
            getHolder().setFixedSize(videoWidth, videoHeight);
        }
    }

    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        mMeasureHelper.setVideoSampleAspectRatio(sarNum, sarDen);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        mMeasureHelper.setAspectRatio(aspectRatio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }
}
