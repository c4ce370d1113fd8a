/*
 * A RelativeLayout that intercepts every touch stream at its start, so its children never receive
 * touches and each gesture is handled by this layout itself.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class SmallPPTLayout extends RelativeLayout {
	public SmallPPTLayout(Context context) {
		super(context);
	}

	public SmallPPTLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmallPPTLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

}
