/*
 * A ScrollView that claims a touch gesture only once it is clearly vertical, leaving mostly
 * horizontal drags to its children.
 */
package com.bu54.teacher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class Bu54ScrollView extends ScrollView {

	private float x;
	private float y;

	public Bu54ScrollView(Context context) {
		super(context);
	}

	public Bu54ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// Still called so ScrollView tracks the gesture, but its result is discarded; an
			// IllegalArgumentException it throws is logged and swallowed.
			super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			x = ev.getX();
			y = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();

			// Once the finger moves more than 20 pixels on either axis, the larger axis decides:
			// dx 30 and dy 10 stays with the child, while dx 5 and dy 25 is intercepted.
			if (Math.abs(currentX - x) > 20 || Math.abs(currentY - y) > 20) {
				if (Math.abs(currentX - x) > Math.abs(currentY - y)) {
					// 确定是左右滑动
					return false;
				} else {
					// 确定是上下滑动
					return true;
				}
			}
			break;

		default:
			break;
		}
		return false;
	}
}
