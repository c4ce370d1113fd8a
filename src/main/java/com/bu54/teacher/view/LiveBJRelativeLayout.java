/*
 * Relative layout that intercepts every touch event, so each gesture goes to the layout's own
 * onTouchEvent and its children never receive touches.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LiveBJRelativeLayout extends RelativeLayout{
    
    public LiveBJRelativeLayout(Context context) {
	super(context);
    }

    public LiveBJRelativeLayout(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public LiveBJRelativeLayout(Context context, AttributeSet attrs,
	    int defStyleAttr) {
	super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
	return true;
    }
}
