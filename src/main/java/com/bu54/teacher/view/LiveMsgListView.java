/*
 * Caps the list's height after each layout: when the laid-out height exceeds 120 times
 * GlobalCache's UI height multiple, the layout params height is set to that cap.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bu54.teacher.util.GlobalCache;

public class LiveMsgListView extends ListView {

	public LiveMsgListView(Context context) {
		super(context);
	}

	public LiveMsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LiveMsgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		LiveMsgListView.this.getWidth();
		int height = LiveMsgListView.this.getHeight();
		// Example: a multiple of 2.0 gives a cap of 240, so a list laid out at 300 is set to 240.
		int maxHeight = (int) ((120) * GlobalCache.getInstance().getUiHeightMultiple());
		if(height>maxHeight)
		{
			// The cast requires the parent to be a LinearLayout; setLayoutParams requests another
			// layout, and that pass no longer exceeds the cap.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) LiveMsgListView.this.getLayoutParams();
			lp.height = maxHeight;
			LiveMsgListView.this.setLayoutParams(lp);
		}
	}
	
}
