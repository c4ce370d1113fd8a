/*
 * A RelativeLayout measured with its width spec in place of its height spec.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
	public SquareLayout(Context context) {
		super(context);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * make width and height equal,so you will get a square.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height equals width only when the width spec is exact; under other modes the children
		// set each dimension within the same bound.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
