/*
 * A RelativeLayout whose height is forced to its width times a scale factor, logging the measured
 * width and height under a debug tag.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.LogUtil;

public class ScaleHeightWithWidthLayout extends RelativeLayout {
	/**
	 * Used only by the single-argument constructor; the XML constructors replace it with the
	 * heightScale attribute, which falls back to 1.364 when unset.
	 */
	float scale = 1.3205f;

	public ScaleHeightWithWidthLayout(Context context) {
		super(context);
	}

	public ScaleHeightWithWidthLayout(Context context,
			AttributeSet attributeSet) {
		super(context, attributeSet);
		readAttributes(attributeSet);
	}

	public ScaleHeightWithWidthLayout(Context context,
			AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
		readAttributes(attributeSet);
	}

	private void readAttributes(AttributeSet attributeSet) {
		final TypedArray a = getContext().obtainStyledAttributes(attributeSet,
				R.styleable.ScaleHeightWithWidthLayout);
		scale = a.getFloat(R.styleable.ScaleHeightWithWidthLayout_heightScale, 1.364f);
		a.recycle();
		LogUtil.d("fbb", "mScale:" + scale);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (scale > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The cast truncates: width 300 at scale 1.364 gives 409.2, so the height is 409. A
			// scale of zero or below leaves the parent's height spec untouched.
			int height = (int) (width * scale);
			LogUtil.d("fbb", "mScale width:" + width);
			LogUtil.d("fbb", "mScale height:" + height);

			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
