/*
 * A View that draws a square icon rotated by rotateAngle about its centre, and sizes itself to the
 * icon. doBackRotate plays a 300 ms, 10 degree tilt in either direction. Without fill-after the
 * tilt does not persist, so the view returns to its set angle when the animation ends.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.RotateAnimation;

import com.bu54.teacher.hd.R;

public class RotateableView extends View
{
	private float rotateAngle;
	
	private int iconSize;
	
	private Drawable icon;
	
	private RotateAnimation counterRotation,clockwiseRotation;

	public RotateableView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		icon = context.getResources().getDrawable(R.drawable.image_introduction_tag);
		iconSize = icon.getMinimumWidth();
		
		// The pivot is given in absolute pixels at the icon's centre, matching the pivot used in
		// onDraw.
		counterRotation = new RotateAnimation(0, -10, iconSize/2, iconSize/2);
		counterRotation.setInterpolator(new AccelerateInterpolator());
		counterRotation.setDuration(300);
		
		clockwiseRotation = new RotateAnimation(0, 10, iconSize/2, iconSize/2);
		clockwiseRotation.setInterpolator(new AccelerateInterpolator());
		clockwiseRotation.setDuration(300);
	}
	
	/**
	 * The sign picks the direction; zero starts nothing.
	 */
	public void doBackRotate(int rotate)
	{
		if(rotate>0){
			this.startAnimation(clockwiseRotation);
		}else if(rotate<0){
			this.startAnimation(counterRotation);
		}else{
			return;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The rotation is applied before drawing, so the bounds below are set in rotated
		// coordinates.
		canvas.rotate(rotateAngle, iconSize/2, iconSize/2);
		icon.setBounds(0, 0, iconSize, iconSize);
		icon.draw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's specs are overridden; the icon's minimum width sets both sides, so a 64 px
		// icon measures 64x64.
		setMeasuredDimension(iconSize, iconSize);
	}
	
	public void setRotateAngle(float angle)
	{
		this.rotateAngle = angle;
		this.invalidate();
	}
	
}
