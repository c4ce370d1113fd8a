/*
 * A LinearLayout that sets its height so that a bitmap background keeps its aspect ratio at the
 * given width.
 */
package com.bu54.teacher.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScaleImageBgLayout extends LinearLayout {

	public ScaleImageBgLayout(Context context) {
		super(context);
	}
	
	public ScaleImageBgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ScaleImageBgLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if(width > 0 && getBackground() != null) {
			Drawable drawable = getBackground();
			if(drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
				// Float division keeps the ratio exact before truncation: width 720 with a 360 by
				// 200 bitmap gives scale 2.0 and height 400.
				float scale = (float)width / bitmap.getWidth();
				int height = (int) (scale * bitmap.getHeight());
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				return;
			}
		}
		// A zero width, a missing background, or a non-bitmap drawable reaches this line, where
		// the width spec is passed for both dimensions.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
