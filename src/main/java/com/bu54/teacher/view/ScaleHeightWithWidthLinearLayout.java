/*
 * Same measuring rule as ScaleHeightWithWidthLayout, but for a LinearLayout and without logging:
 * the height is the width times scale, set as an exact size.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bu54.teacher.hd.R;

public class ScaleHeightWithWidthLinearLayout extends LinearLayout {
	float scale = 1.3205f;

	public ScaleHeightWithWidthLinearLayout(Context context) {
		super(context);
	}

	public ScaleHeightWithWidthLinearLayout(Context context,
			AttributeSet attributeSet) {
		super(context, attributeSet);
		readAttributes(attributeSet);
	}

	public ScaleHeightWithWidthLinearLayout(Context context,
			AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
		readAttributes(attributeSet);
	}

	private void readAttributes(AttributeSet attributeSet) {
		// Reads heightScale from the ScaleHeightWithWidthLayout styleable, defaulting to 1.364;
		// the field's 1.3205 survives only through the one-argument constructor.
		final TypedArray a = getContext().obtainStyledAttributes(attributeSet,
				R.styleable.ScaleHeightWithWidthLayout);
		scale = a.getFloat(R.styleable.ScaleHeightWithWidthLayout_heightScale, 1.364f);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (scale > 0) {
			// The width comes from the spec size whatever its mode, so under UNSPECIFIED a size of
			// 0 yields an exact height of 0.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) (width * scale);

			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
