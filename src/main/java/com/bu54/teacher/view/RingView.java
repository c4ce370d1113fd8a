/*
 * A TextView drawn as a ring chart of course hours. It paints a base-coloured disc, then pie
 * slices for confirmed hours, reminded hours and the hours left after refunds, then a white inner
 * disc that turns the slices into a ring. initLayout computes the paint and geometry from the
 * measured size after every layout. onDraw depends on those values, so the view must be laid out
 * before it draws. setHours supplies the figures and triggers a redraw.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

public class RingView extends TextView
{
	private String text;

	private Paint paint;
	
	private float centerX;
	
	private float centerY;

	private static final int COLOR_BASE = Color.parseColor("#ffbe24");
	
	private static final int COLOR_CONFIRMED = Color.parseColor("#61d333");
	
	private static final int COLOR_REMINDED = Color.parseColor("#6ecaff");
	
	private static final int COLOR_REFUND= Color.parseColor("#bbbbbb");
	
	private static final int COLOR_BLUE = Color.parseColor("#0000ff");
	
	private boolean initialized = false;
	
	private float confirmProgress;
	
	private float remindedProgress;
	
	private float outerRadius;
	
	private float innerRadius;
	private float totalHours;
	private float refundHours;//退费时长
	private float confirmedHours;//确认上课的时长
	private float remindedHours;//课后提醒的时长
	private int diameter;
	private int measuredHeight;

	public RingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public RingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RingView(Context context)
	{
		super(context);
	}

	/**
	 * The diameter follows the measured height, and the centre is the middle of the measured box.
	 * For example, height 200 and a padding dimension of 40 give outer radius 100 and inner radius
	 * 80, so the ring is 20 px thick.
	 */
	private void initLayout()
	{
		setPadding(0, 0, 0, 0);
		paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true); //消除锯齿
        paint.setColor(COLOR_BASE);
        measuredHeight = getMeasuredHeight();
        diameter = measuredHeight;
        outerRadius = diameter/2f;
        innerRadius = outerRadius - getResources().getDimension(R.dimen.padding_course_circle)/2f;
        centerX = getMeasuredWidth()/2f;
        centerY = getMeasuredHeight()/2f;
        initialized = true;
	}

	private void drawArcs(Canvas canvas)
	{
		// A zero or negative total draws no slices and avoids dividing by zero.
		if(totalHours<=0){
			return;
		}
		// Example: total 10, confirmed 4, reminded 2, refund 1 give 144°, 72° and 360 * 3 / 10 =
		// 108°.
		float angelConfirmed = confirmedHours * 360f / totalHours;
		float angelReminded= remindedHours * 360f / totalHours;
		float angelTuifei = 360f * (totalHours-remindedHours-confirmedHours-refundHours) / totalHours;
		Log.d("fbb", "angelConfirmed:" + angelConfirmed + " | angelReminded:" + angelReminded + " | angelTuifei:" + angelTuifei);
		RectF oval = new RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
		if (Math.abs(angelConfirmed) > 0)
		{
			paint.setColor(COLOR_CONFIRMED);
			// The confirmed slice is centred on 12 o'clock; in the example it covers -162° to
			// -18°.
			canvas.drawArc(oval, -90-angelConfirmed/2, angelConfirmed,true, paint);
		}
		if (Math.abs(angelReminded) > 0)
		{
			paint.setColor(COLOR_REMINDED);
			// A negative sweep runs counterclockwise from the confirmed slice's left edge; in the
			// example it covers -162° to -234°.
			canvas.drawArc(oval,-90-angelConfirmed/2, -angelReminded, true, paint);
		}
		if (Math.abs(angelTuifei) > 0)
		{
			paint.setColor(COLOR_REFUND);
			// Starts at the confirmed slice's right edge and runs clockwise; in the example it
			// covers -18° to 90°. The remaining 36°, the refund share, shows the base colour.
			canvas.drawArc(oval, -90+angelConfirmed/2, angelTuifei, true, paint);
		}
		
	}
	
	public float getConfirmProgress()
	{
		return confirmProgress;
	}
	
	public float getRemindedProgress()
	{
		return remindedProgress;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int height = getHeight();
		int width = getWidth();

		// Order matters: the base disc first, then the slices over it, then the white inner disc
		// last to cut out the centre.
		paint.setColor(COLOR_BASE);
		Path baseCircle = new Path();
		baseCircle.reset(); 
		baseCircle.addCircle(centerX, centerY, outerRadius,Path.Direction.CCW);
		baseCircle.close();
		canvas.drawPath(baseCircle, paint);

		drawArcs(canvas);
		
		baseCircle.reset();
		paint.setColor(Color.WHITE);
		baseCircle.addCircle(centerX, centerY, innerRadius,Path.Direction.CCW);
		baseCircle.close();
		canvas.drawPath(baseCircle, paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// Recomputes the geometry after each layout so size changes reach the next draw.
		super.onLayout(changed, left, top, right, bottom);
		initLayout();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setConfirmProgress(float confirmProgress)
	{
		this.confirmProgress = confirmProgress;
	}

	/**
	 * All four values must share one unit, because only their ratios to totalHours set the angles.
	 */
	public void setHours(float totalHours, float refundHours, float confirmedHours, float remindedHours)
	{
		this.totalHours = totalHours;
		this.refundHours = refundHours;
		this.confirmedHours = confirmedHours;
		this.remindedHours = remindedHours;
		invalidate();
	}
	
	public void setRemindedProgress(float remindedProgress)
	{
		this.remindedProgress = remindedProgress;
	}

	public void setText(String text)
	{
		this.text = text;
	}

}
