/*
 * Same as SquareLayout: a RelativeLayout that reuses its width spec as its height spec.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
	public SquareRelativeLayout(Context context) {
		super(context);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * make width and height equal,so you will get a square.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an exact width of 300 px the height also becomes 300 px; with AT_MOST or
		// UNSPECIFIED widths the two may differ.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
