/*
 * An ImageView that, after normal measuring, resizes its height so the last bitmap passed to
 * setImageBitmap keeps its aspect ratio at the measured width.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bu54.teacher.util.GlobalCache;

public class ScaleImageView extends ImageView {
	/**
	 * Set only by setImageBitmap; while it is null, the standard measurement stands.
	 */
	Bitmap bitmap;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public ScaleImageView(Context context, AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (bitmap != null) {
			GlobalCache.getInstance().getScreenWidth();
			int width = getMeasuredWidth();
			int bitWidth = bitmap.getWidth();
			// Multiplying before dividing keeps integer precision: width 600 with a 400 by 300
			// bitmap gives 600 * 300 / 400 = 450.
			int height = width * bitmap.getHeight() / bitWidth;
			setMeasuredDimension(width, height);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap;
	}

}
