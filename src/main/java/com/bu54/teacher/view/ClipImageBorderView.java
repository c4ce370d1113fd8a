/*
 * Overlay for image clipping. On each draw it dims everything outside a centered window with
 * translucent black, then outlines the window with the border color. The window is as wide as the
 * view minus horizontalPadding on both sides, and its height depends on type.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {
	/**
	 * 水平方向与View的边距
	 */
	private int horizontalPadding;
	/**
	 * 垂直方向与View的边距
	 */
	private int verticalOffset;

	/**
	 * 绘制的矩形的宽度
	 */
	private int squareSize;
	private static final int WEXITIN = 1;
	private static final int NORMAL = 2;
	private static final int DAINDA = 3;
	/**
	 * Defaults to the square window.
	 */
	private int type = WEXITIN;

	/**
	 * 边框颜色，默认为白色
	 */
	private int borderColor = Color.parseColor("#FFFFFF");
	/**
	 * 边框宽度 单位dp
	 */
	private int borderStrokeWidth = 1;
	
	private Paint borderPaint;

	public ClipImageBorderView(Context context) {
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		// One dp is converted to pixels and truncated; at density 3 the stroke is 3 px.
		borderStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderStrokeWidth, getResources().getDisplayMetrics());  
		
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
	}


	public int getType() {
		return type;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		squareSize = getWidth() - horizontalPadding * 2;
		if (type == NORMAL) {
			// Example: width 720, padding 20 and height 1200 give squareSize 680. Type 2 gives
			// offset (1200-340)/2 = 430, a window 340 px tall; type 3 gives 346; other types give
			// 260 and a 680 square.
			verticalOffset = (getHeight() - squareSize/2) / 2;
		}else if(type == DAINDA){
			verticalOffset = (getHeight() - squareSize)*2 / 3;
			
		}
		else {
			verticalOffset = (getHeight() - squareSize) / 2;
		}
		borderPaint.setColor(Color.parseColor("#aa000000"));
		borderPaint.setStyle(Paint.Style.FILL);

		canvas.drawRect(0, 0, horizontalPadding, getHeight(), borderPaint);
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), borderPaint);
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalOffset, borderPaint);
		canvas.drawRect(horizontalPadding, getHeight() - verticalOffset, getWidth() - horizontalPadding, getHeight(), borderPaint);

		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderStrokeWidth);
		borderPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(horizontalPadding, verticalOffset, getWidth() - horizontalPadding, getHeight() - verticalOffset, borderPaint);
		
		
	}



	/**
	 * No invalidate is issued, so the new padding shows at the next draw.
	 */
	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
