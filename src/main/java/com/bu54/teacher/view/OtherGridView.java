package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** The grid of channels not chosen on a channel-edit screen; shows all its cells. */
public class OtherGridView extends GridView {

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
