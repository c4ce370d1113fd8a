/*
 * A ViewPager that can be locked to ignore all touch input, so while locked it neither intercepts
 * nor handles touches.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewPager extends ViewPager {
	private boolean locked = false;
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoViewPager(Context context) {
		super(context);
	}

	
	
	public boolean isLocked() {
		return locked;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!locked) {
			// An IllegalArgumentException from the superclass is logged and treated as "not
			// intercepting" instead of ending touch dispatch.
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!locked) {
			return super.onTouchEvent(ev);
		}
		return false;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public void toggleLock() {
		locked = !locked;
	}
}
