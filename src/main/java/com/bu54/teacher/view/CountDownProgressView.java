/*
 * Draws a vertical countdown bar: a grey line spans the full height, and a teal segment grows up
 * from the bottom in proportion to progress over max, topped by a clock icon that climbs with it.
 * Only setProgress triggers a redraw, so max should be set before progress. Until both are
 * positive, a grey icon rests at the bottom.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.bu54.teacher.hd.R;

public class CountDownProgressView extends View {

	Paint paint;
	int lineColor;
	int progressColor;
	private float lineWidth;
	private Bitmap thumbBitmap;
	private Bitmap thumbGreyBitmap;
	/**
	 * Both start at -1, which keeps onDraw in its idle branch until real values arrive.
	 */
	private int max = -1;
	private int progress = -1;

	public CountDownProgressView(Context context) {
		super(context);
		initResources();
		initExtras();
	}

	public CountDownProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
		initExtras();
	}

	private void initExtras() {

	}

	private void initResources() {
		// The casts require both drawables to be bitmap resources.
		BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_time);
		BitmapDrawable drawableGrey = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_time_grey);
		thumbBitmap = drawable.getBitmap();
		thumbGreyBitmap = drawableGrey.getBitmap();
		lineWidth = getResources().getDimension(R.dimen.width_countdown_line);
		lineColor = Color.parseColor("#D3D3D3");
		progressColor = Color.parseColor("#50D8C0");
		paint = new Paint();

		paint.setAntiAlias(true);
		paint.setStrokeWidth(lineWidth);
	}

	/**
	 * @return the max
	 */
	public int getMax() {
		return max;
	}

	/**
	 * @param max
	 *            the max to set
	 */
	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * @param progress
	 *            the progress to set
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		paint.setColor(lineColor);
		canvas.drawLine(width / 2, 0, width / 2, getHeight(), paint);

		if (max > 0 && progress > 0) {
			// Multiplying before dividing keeps integer precision. For example, progress 30 of max
			// 60 on a 200 px view fills 100 px.
			int progressHeight = (progress * getHeight()) / max;

			paint.setColor(progressColor);
			canvas.drawLine(width / 2, getHeight(), width / 2, getHeight() - progressHeight, paint);

			// The icon's lowest top edge is its resting place. With a 200 px view and a 40 px icon
			// this is 160, so 30 of 60 moves it up 80, to y 80. At full progress it reaches the
			// top.
			int thumbStart = getHeight() - thumbGreyBitmap.getHeight();
			int thumbStep = (progress * thumbStart) / max;
			canvas.drawBitmap(thumbBitmap, 0, thumbStart - thumbStep, paint);
		} else {
			canvas.drawBitmap(thumbGreyBitmap, 0, getHeight() - thumbGreyBitmap.getHeight(), paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST lets the parent shrink the width but never widen it beyond the icon, which is
		// drawn from x 0.
		int width = MeasureSpec.makeMeasureSpec(thumbBitmap.getWidth(), MeasureSpec.AT_MOST);
		super.onMeasure(width, heightMeasureSpec);
	}

}
