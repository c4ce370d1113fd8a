/*
 * Horizontal scroll view that ignores touch: onTouchEvent always returns false, so user drags
 * never scroll it, while code can still scroll it.
 */
package com.bu54.teacher.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomeHorizontalScrollview extends HorizontalScrollView {

    public CustomeHorizontalScrollview(Context context) {
        super(context);
    }
    
    public CustomeHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CustomeHorizontalScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false marks the event unhandled, so it passes back to the parent views.
        return false;
    }

}
