/* Stand-in for the VOD player's MeasureHelper: sizes a render view from the video size, sample aspect and rotation under one of the IRenderView aspect modes. */
package com.baijiahulian.player.videoview;

import android.view.View;

public class MeasureHelper {
    private final View mView;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotation;
    private int mAspectRatio;
    private int mMeasuredWidth;
    private int mMeasuredHeight;

    public MeasureHelper(View view) {
        mView = view;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        mView.requestLayout();
    }

    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        mVideoSarNum = sarNum;
        mVideoSarDen = sarDen;
        mView.requestLayout();
    }

    public void setVideoRotation(int degree) {
        mVideoRotation = degree;
        mView.requestLayout();
    }

    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        mView.requestLayout();
    }

    /** Fit modes keep the whole picture inside the parent, fill covers it, wrap keeps the video size. */
    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && parentWidth > 0 && parentHeight > 0
                && mAspectRatio != IRenderView.AR_MATCH_PARENT) {
            boolean rotated = mVideoRotation == 90 || mVideoRotation == 270;
            float sar = mVideoSarNum > 0 && mVideoSarDen > 0 ? (float) mVideoSarNum / mVideoSarDen : 1f;
            float ratio = (float) mVideoWidth * sar / mVideoHeight;
            if (mAspectRatio == IRenderView.AR_16_9_FIT_PARENT) {
                ratio = 16f / 9f;
            } else if (mAspectRatio == IRenderView.AR_4_3_FIT_PARENT) {
                ratio = 4f / 3f;
            }
            if (rotated) {
                ratio = 1f / ratio;
            }
            if (mAspectRatio == IRenderView.AR_ASPECT_WRAP_CONTENT) {
                height = Math.min(rotated ? mVideoWidth : mVideoHeight, parentHeight);
                width = Math.min(Math.round(height * ratio), parentWidth);
            } else {
                boolean wider = ratio > (float) parentWidth / parentHeight;
                if (wider != (mAspectRatio == IRenderView.AR_ASPECT_FILL_PARENT)) {
                    width = parentWidth;
                    height = Math.round(parentWidth / ratio);
                } else {
                    height = parentHeight;
                    width = Math.round(parentHeight * ratio);
                }
            }
        }
        mMeasuredWidth = width;
        mMeasuredHeight = height;
    }

    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }
}
