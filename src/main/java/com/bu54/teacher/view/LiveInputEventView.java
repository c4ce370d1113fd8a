/*
 * Reports where this view sits on screen after each layout pass by posting a runnable that reads
 * its position and sends a vertical coordinate on the default EventBus as an EVENT_LIVE_INPUT
 * message. onSizeChanged sets a one-second flag when the width shrinks. While that flag is set and
 * the view is exactly as tall as its first child, the posted y is raised by half that child's
 * height instead of by 10.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bu54.teacher.event.EventConstant;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.util.LogUtil;

import de.greenrobot.event.EventBus;

public class LiveInputEventView extends LinearLayout {

	/**
	 * Reused buffer filled by getLocationOnScreen; index 1 holds the top edge's y on screen.
	 */
	private int[] location = new int[2];
	private Runnable locationUpdater = new Runnable() {
		@Override
		public void run() {
			
			LiveInputEventView.this.getLocationOnScreen(location);
			int y;
			// Example: top at 800 and a first child 100 tall that matches the view, within a
			// second of a shrink: y = 800 - 50 = 750; otherwise y = 790.
			if(widthShrunk==true&&getMeasuredHeight()==getChildAt(0).getMeasuredHeight()){
				y=location[1]-getChildAt(0).getMeasuredHeight()/2;
			}else{
				y = location[1]-10;
			}
			
			EventBus.getDefault().post(new EventMessage(EventConstant.EVENT_LIVE_INPUT, y));
			LogUtil.d("zhangsan", "onLayout"+y);
		}
	};
	private boolean widthShrunk;
	
	public LiveInputEventView(Context context) {
		this(context, null);
	}

	public LiveInputEventView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public LiveInputEventView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Posting defers the read until layout has finished, so getLocationOnScreen sees the new
		// position.
		LiveInputEventView.this.post(locationUpdater);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LogUtil.d("zhangsan", "onSizeChanged");
		if(oldw>w){
			widthShrunk = true;
			// Clears the flag 1000 ms later; repeated shrinks each queue a reset, and the earliest
			// one clears it.
			LiveInputEventView.this.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					widthShrunk = false;
					
				}
			}, 1000);
		}
	}
}
