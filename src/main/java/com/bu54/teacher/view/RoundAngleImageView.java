/*
 * Draws an ImageView with rounded corners. The view renders into an offscreen bitmap, the four
 * corner regions outside a quarter-ellipse are erased, and the bitmap is copied to the real
 * canvas. Corner radii come from the roundWidth and roundHeight attributes when inflated from XML,
 * or from 5 scaled by screen density when built in code.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bu54.teacher.hd.R;

public class RoundAngleImageView extends ImageView {
	private Paint cornerPaint;
	private Paint bitmapPaint;

	private int cornerWidth = 5;
	private int cornerHeight = 5;

	public RoundAngleImageView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (null != attrs) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.RoundAngleImageView);
			// When attributes are present but roundWidth is unset, the fallback is the field's 5
			// read as pixels, without the density scaling of the code-only branch.
			cornerWidth = ta.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundWidth, cornerWidth);
			cornerHeight = ta.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundHeight, cornerHeight);
			ta.recycle();
		} else {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Compound assignment truncates the float product back to int: at density 1.5, 5
			// becomes 7.
			cornerWidth *= dm.density;
			cornerHeight *= dm.density;
		}
		cornerPaint = new Paint();
		cornerPaint.setColor(0xFFFFFFFF);
		cornerPaint.setAntiAlias(true);
		// DST_OUT keeps destination pixels only where this paint draws nothing, so each filled
		// corner path turns those pixels transparent; the white color matters only for its full
		// alpha.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

	// 左上角
	private void drawTopLeftCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, cornerHeight);
		path.lineTo(0, 0);
		path.lineTo(0 + cornerWidth, 0);
		// The arc runs counterclockwise from the oval's top to its left edge, so the closed path
		// is the corner square minus the rounded part; the other three corners mirror this shape.
		path.arcTo(new RectF(0, 0, 0 + cornerWidth * 2, 0 + cornerHeight * 2),
				-90, -90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	// 左下角
	private void drawBottomLeftCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, getHeight() - cornerHeight);
		path.lineTo(0, getHeight());
		path.lineTo(0 + cornerWidth, getHeight());
		path.arcTo(new RectF(0, getHeight() - cornerHeight * 2, 0 + cornerWidth
				* 2, getHeight()), 90, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	// 右下角
	private void drawBottomRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth() - cornerWidth, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - cornerHeight);
		path.arcTo(new RectF(getWidth() - cornerWidth * 2, getHeight()
				- cornerHeight * 2, getWidth(), getHeight()), 0, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	// 右上角
	private void drawTopRightCorner(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth(), cornerHeight);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - cornerWidth, 0);
		path.arcTo(new RectF(getWidth() - cornerWidth * 2, 0, getWidth(), 0
				+ cornerHeight * 2), -90, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	@Override
	public void draw(Canvas canvas) {
		// A fresh view-sized bitmap is allocated on each draw and recycled afterwards;
		// createBitmap rejects a zero width or height, so drawing needs a non-empty view.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);

		super.draw(bitmapCanvas);

		drawTopLeftCorner(bitmapCanvas);
		drawTopRightCorner(bitmapCanvas);
		drawBottomLeftCorner(bitmapCanvas);
		drawBottomRightCorner(bitmapCanvas);

		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		bitmap.recycle();
	}
}
