/*
 * Placeholder view that, when BaseActivity.useChenJinStatusBar() is true, keeps the offered width
 * and takes the status bar height from GlobalCache; otherwise it measures to zero height.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.util.GlobalCache;

/**
 * 占位，为使用沉金状态栏。
 */

public class ChenJinStatusBarGapView extends View {
    public ChenJinStatusBarGapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean useChenJinStatusBar = BaseActivity.useChenJinStatusBar();
        if (useChenJinStatusBar) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(widthSize, GlobalCache.getInstance().getStatusBarHeight());
        } else {
            // An AT_MOST spec of 0 caps the default measurement at zero, so the view takes no
            // vertical space.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.AT_MOST));
        }
    }
}
