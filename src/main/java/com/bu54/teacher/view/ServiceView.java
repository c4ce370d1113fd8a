/*
 * A TextView that draws a filled circular badge with centered white text in its top-right corner
 * whenever the remind text is non-empty and not "0".
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

public class ServiceView extends TextView {

	private int remindIconSize = 20;
	private int remindTextSize;
	private String remindText;

	public ServiceView(Context context) {
		super(context);
		initView();
	}

	public ServiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Initialized before each constructor body runs, so initView can configure it.
	 */
	Paint circlePaint = new Paint();

	private void initView() {
		remindIconSize = (int) getResources().getDimension(
				R.dimen.width_remind_icon);
		remindTextSize = (int) getResources().getDimension(
				R.dimen.textsize_smaller);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(Color.parseColor("#FF6036"));
	}

	public void drawText(Canvas canvas, CharSequence text, float rectLeft,
			float rectRight, float rectTop, float rectBottom) {
		/**
		 * 测量并绘制文字
		 */
		Paint paintText = new Paint();
		paintText.setColor(Color.WHITE);

		paintText.setTextSize(remindTextSize);
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setAntiAlias(true);
		Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
		float textHeight = fontMetrics.bottom - fontMetrics.top;
		float rectHeight = rectBottom - rectTop;

		// Centers the text box vertically. With rectHeight 40 and metrics top -22 and bottom 6,
		// the text height is 28 and the baseline is 28, placing the glyphs from 6 to 34. rectTop
		// is not added, which matches onDraw passing 0.
		float baseLineY = rectHeight - (rectHeight - textHeight) / 2
				- fontMetrics.bottom;
		float centerX = rectLeft + (rectRight - rectLeft) / 2;
		canvas.drawText(text.toString(), centerX, baseLineY, paintText);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(remindText) && !"0".equals(remindText)) {

			// The radius is remindIconSize, and the center sits one radius in from the right and
			// top edges, so the badge fills the 2r square that drawText centers within.
			canvas.drawCircle(getWidth() - remindIconSize, remindIconSize,
					remindIconSize, circlePaint);
			drawText(canvas, remindText, getWidth() - 2 * remindIconSize,
					getWidth(), 0, 2 * remindIconSize);

		}

	}

	public void setRemindText(String remindText) {
		this.remindText = remindText;
		// postInvalidate requests a redraw and may be called from a non-UI thread.
		postInvalidate();
	}

}
