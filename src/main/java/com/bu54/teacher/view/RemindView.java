/*
 * A TextView that does not draw its text normally. It paints a message icon at its bottom-left
 * and, when the text is non-empty and not "0", a filled circle at the icon's top-right corner with
 * the text centred inside it. onMeasure forces a size of the icon plus one badge radius in each
 * direction. That leaves room for the circle to extend above and to the right of the icon.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

public class RemindView extends TextView
{
	private int iconWidth;
	
	private int iconHeight;
	
	/**
	 * Badge radius in pixels; initView replaces this default with a dimension resource.
	 */
	private int remindSize = 20;
	
	Paint paint = new Paint();
	
	private Bitmap iconBitmap;
	
	public RemindView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		initView();
	}
	
	public RemindView(Context context, AttributeSet attrs){
		super(context,attrs);
		initView();
	}
	
	public RemindView(Context context){
		super(context);
		initView();
	}
	
	private void initView(){
		// The resource must be a BitmapDrawable, or the cast throws.
		iconBitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.icon_message)).getBitmap();
		iconWidth = iconBitmap.getWidth();
		iconHeight = iconBitmap.getHeight();
		
		remindSize = (int)getResources().getDimension(R.dimen.width_remind_icon);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#FF6036"));
	}
	
	/**
	 * Centres the text horizontally between left and right and places its baseline using font
	 * metrics. For example, with an area 40 high and metrics top -30 and bottom 8: textHeight is
	 * 38 and y = 40 - 1 - 8 = 31.
	 */
	public void drawText(Canvas canvas, CharSequence content,
            float left, float right, float top,
            float bottom) {
		Paint textPaint = new Paint();
	    textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(this.getTextSize());
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setAntiAlias(true);
        FontMetrics fontMetrics = textPaint.getFontMetrics();
        //得到文字的高度
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        //得到文字区域的高度
        float areaHeight = bottom - top;
        float y = areaHeight - (areaHeight-textHeight)/2 - fontMetrics.bottom;
        canvas.drawText(content.toString(), left+(right-left)/2, y, textPaint);
		
		
    }
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// super.onDraw is not called, so the text appears only through drawText.
		canvas.drawBitmap(iconBitmap, 0, getHeight()-iconHeight, paint);
        if(!TextUtils.isEmpty(getText())&&!"0".equals(getText())){
        	// The measured height is iconHeight + remindSize, so the centre is (iconWidth,
        	// remindSize). The circle therefore spans x from iconWidth - remindSize to the full
        	// width, and y from 0 to 2 * remindSize.
        	canvas.drawCircle(iconWidth, getHeight()-iconHeight , remindSize, paint);
    		drawText(canvas, getText(), iconWidth-remindSize, getWidth(), 0, remindSize*2);
        }
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The parent's specs are ignored. For example, a 48x48 icon with remindSize 10 always
		// measures 58x58.
		int width = iconWidth + remindSize;
		int height = iconHeight + remindSize;
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
	
}
