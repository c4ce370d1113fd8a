/*
 * Frame layout whose `front` flag decides whether touches reach its children. While the flag is
 * true, which is the default, onInterceptTouchEvent takes every event for the layout itself.
 * setFront(false) lets events pass down to the children again, and isFront reports the current
 * mode.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class LiveBJFramelayout extends FrameLayout {
    private boolean front = true;

    public LiveBJFramelayout(@NonNull Context context) {
        super(context);
    }

    public LiveBJFramelayout(@NonNull Context context,
	    @Nullable AttributeSet attrs) {
	super(context, attrs);
    }

    public LiveBJFramelayout(@NonNull Context context,
	    @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
	super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveBJFramelayout(@NonNull Context context,
	    @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
	    @StyleRes int defStyleRes) {
	super(context, attrs, defStyleAttr, defStyleRes);
    }

    public boolean isFront() {
	return front;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
	// Returning true on DOWN sends the whole gesture to this layout's own onTouchEvent, so no
	// child sees it.
	if (front) {
	    return true;
	}
	return false;
    }

    public void setFront(boolean front) {
	this.front = front;
    }

}
