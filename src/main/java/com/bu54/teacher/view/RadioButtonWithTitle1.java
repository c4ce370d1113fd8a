/*
 * A RadioButton that paints a badge, either a small dot or a count drawn on a tag background. The
 * badge is anchored to the right edge of the button's background bounds. onDraw computes the
 * badge's horizontal centre and delegates to drawDot or drawCircleText. Each lays out a temporary
 * LinearLayout to the canvas size and draws it after shifting the canvas to the badge's top-left.
 * Text and visibility changes redraw immediately; a type change is shown on the next redraw.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

public class RadioButtonWithTitle1 extends RadioButton
{
	/**
	 * Selects the badge shape; drawing branches on the constant, not on the stored int.
	 */
	public enum RemindType
	{
		DOT(1), CIRCLE(2);
		
		private int type;
		
		private RemindType(int type){
			this.type = type;
		}
		
		public int getType(){
			return type;
		}
		
		public void setType(int type){
			this.type = type;
		}
	}
	
	Paint paint;
	
	int smallTextSize;
	
	int dotRadius;
	
	/**
	 * A fixed pixel value; dotRadius is read from resources instead.
	 */
	int circleRadius = 20;
	
	/*
	 * 提醒数字
	 */
	private String remindText = null;
	
	/*
	 * 是否展示提醒数字
	 */
	private int remindVisibility = View.INVISIBLE;
	
	/*
	 * 提醒的样式，有点和圆圈两种
	 */
	private RemindType remindType = RemindType.DOT;

	public RadioButtonWithTitle1(Context context)
	{
		super(context);
		initPaint();
	}

	public RadioButtonWithTitle1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaint();
	}

	public RadioButtonWithTitle1(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * Runs from each constructor so the pixel sizes are ready before onDraw.
	 */
	private void initPaint()
	{
		paint = new Paint();
		paint.setTextSize(25);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		smallTextSize = (int)getResources().getDimension(R.dimen.textsize_small);
		dotRadius = (int)getResources().getDimension(R.dimen.radius_dot);
	}

	
	/**
	 * The container fills the canvas, and the dot sits dotRadius square at its top-left.
	 * Translating to (l, t) moves it onto the badge spot, and that translation stays in effect for
	 * the rest of this draw.
	 */
	private void drawDot(int l, int t, int r, int b, Canvas canvas){
		LinearLayout container = new LinearLayout(getContext());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(dotRadius, dotRadius);
		TextView dotView = new TextView(getContext());
		dotView.setLayoutParams(params);
		dotView.setVisibility(View.VISIBLE);
		dotView.setBackgroundResource(R.drawable.contacts_num_tag);
	    container.addView(dotView);
	    container.measure(MeasureSpec.makeMeasureSpec(canvas.getWidth(), MeasureSpec.EXACTLY),
	            MeasureSpec.makeMeasureSpec(canvas.getHeight(), MeasureSpec.EXACTLY));
	    container.layout(0, 0, canvas.getWidth(), canvas.getHeight());  
	    
	    canvas.translate(l, t);
	    
	    container.draw(canvas);
	}
	
	/**
	 * A null, empty or "0" text skips drawing, so a zero count leaves no badge.
	 */
	private void drawCircleText(int l, int t, int r, int b, String remindText2,  
             Paint mTextPaint, Canvas canvas) {
		if(!TextUtils.isEmpty(remindText)){
			if("0".equals(remindText)){
				return;
			}
	        TextView tvText = new TextView(getContext());
	        tvText.setText(remindText2);
	        LinearLayout container = new LinearLayout(getContext());
		    tvText.setVisibility(View.VISIBLE);
		    tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
		    tvText.setTextColor(Color.WHITE);
		    tvText.setGravity(Gravity.CENTER);
		    tvText.setBackgroundResource(R.drawable.contacts_num_tag);
		    container.addView(tvText);
		    container.measure(MeasureSpec.makeMeasureSpec(canvas.getWidth(), MeasureSpec.EXACTLY),
		            MeasureSpec.makeMeasureSpec(canvas.getHeight(), MeasureSpec.EXACTLY));
		    container.layout(0, 0, canvas.getWidth(), canvas.getHeight());  
		    
		    canvas.translate(l, t);
		    
		    container.draw(canvas);
		}
	    
    }
	
	public String getRemindText()
	{
		return remindText;
	}

	public RemindType getRemindType()
	{
		return remindType;
	}

	public int getRemindVisibility()
	{
		return remindVisibility;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Only View.VISIBLE shows the badge.
		if(remindVisibility==View.VISIBLE){
			// A background must be set. When its bounds span the full width, say 120, centerX =
			// 120 + (120 - 120) / 2 = 120. The badge's left edge then sits circleRadius or
			// dotRadius inside the right edge.
			Rect dsRi= getBackground().getBounds() ;
			int centerX = dsRi.right+(getWidth()-dsRi.right)/2;
			if(remindType==RemindType.CIRCLE){
				drawCircleText(centerX - circleRadius,0,centerX + circleRadius,circleRadius,remindText,paint,canvas);
			}else if(remindType==RemindType.DOT){
				// The dot's top is half its size below the top edge; with dotRadius 10 it is at y
				// = 5.
				drawDot(centerX - dotRadius,(dotRadius/2),centerX + dotRadius/2,dotRadius,canvas);
			}
		}
	}

	public void setRemindText(String remindText)
	{
		this.remindText = remindText;
		invalidate();
	}

	/**
	 * Does not invalidate; the new type shows on the next redraw.
	 */
	public void setRemindType(RemindType remindType)
	{
		this.remindType = remindType;
	}

	public void setRemindVisibility(int remindVisibility)
	{
		this.remindVisibility = remindVisibility;
		invalidate();
	}

}
