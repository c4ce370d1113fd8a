/*
 * Keeps a fixed aspect ratio by deriving the height from the width as width × 15 / 14; for
 * example, a 280-pixel width gives a 300-pixel height.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MineLayout extends RelativeLayout{
	public MineLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	public MineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MineLayout(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
		//设置宽高比 
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = widthSize * 15 / 14;
		// The width's mode is reused for the height, so an UNSPECIFIED width also leaves the
		// height spec unspecified.
		int heightSpec = MeasureSpec.makeMeasureSpec(heightSize, widthMode);
		
		super.onMeasure(widthMeasureSpec, heightSpec);
	}
}
