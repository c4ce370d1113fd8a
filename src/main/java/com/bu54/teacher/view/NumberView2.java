/*
 * A TextView that draws its text as a row of digit tiles. Each character gets the tile bitmap with
 * the character centered on it, and tiles are separated by a configurable gap. onMeasure sizes the
 * view to exactly entLength tiles plus the gaps, and onDraw draws nothing while entLength is 0.
 * entLength comes from the XML text in the two-argument constructor or from setNumberText.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

public class NumberView2 extends TextView {
    private BitmapDrawable itemDrawable;
    private int itemWidth;
    private int itemHeight;
    private int spacing;
    private int offset;
    private int entLength;

    public NumberView2(Context context) {
        super(context);
        init();
    }

    public NumberView2(Context context, AttributeSet attrs, int defSt) {
        super(context, attrs, defSt);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberView);
        // In this constructor spacing is read with getInteger, and neither offset nor entLength is
        // set.
        this.spacing = array.getInteger(R.styleable.NumberView_numberSpacing, 10);
        array.recycle();
        init();
    }

    public NumberView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberView);
        this.spacing = (int) array.getDimension(R.styleable.NumberView_numberSpacing, 10);
        offset = (int) array.getDimension(R.styleable.NumberView_numberOffset, 10);
        array.recycle();
        init();
        // Taking the length of the XML text here lets the first measure match the initial text.
        CharSequence ss = getText();
        if (!TextUtils.isEmpty(ss)) {
            entLength = ss.length();
        }
    }

    private void init() {
        itemDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_number_item);
        itemWidth = itemDrawable.getBitmap().getWidth();
        itemHeight = itemDrawable.getBitmap().getHeight();
    }

    private void drawDigits(Canvas canvas, CharSequence num, int xOffset, Paint BackPaint) {
        for (int i = 0; i < num.length(); i++) {
            BackPaint.setColor(Color.parseColor("#FAFAFA"));
            // Tiles sit at multiples of tile width plus gap: with a width of 60 and a gap of 10
            // they start at 0, 70 and 140.
            int left = (spacing + xOffset) * i;
            int top = 0;
            canvas.drawBitmap(itemDrawable.getBitmap(), left, top, BackPaint);
            BackPaint.setColor(Color.parseColor("#F2F2F2"));
            CharSequence x = num.subSequence(i, i + 1);
            drawText(canvas, x, left, left + xOffset);
        }
    }

    public void drawText(Canvas canvas, CharSequence str, float leftBounder, float rightBounder) {
        Paint paint = new Paint();
        paint.setColor(getCurrentTextColor());//设置颜色
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);//去行锯齿

        Paint.FontMetrics fms = paint.getFontMetrics();
        float fontTotalHeight = fms.bottom - fms.top;
        float viewHeight = getHeight();
        // Uses the same baseline formula as the reel digits; viewHeight is the tile height set in
        // onMeasure.
        float offY = viewHeight - (viewHeight - fontTotalHeight) / 2 - fms.bottom;

        canvas.drawText(str.toString(), leftBounder + (rightBounder - leftBounder) / 2, offY, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no recorded length nothing is drawn, and super.onDraw is never called, so
        // TextView's own text never appears.
        if (entLength == 0) {
            return;
        }

        CharSequence charSequence = getText();
        int xOffset = this.itemWidth;
        Paint BackPaint = new Paint();
        BackPaint.setColor(Color.parseColor("#FAFAFA"));
        drawDigits(canvas, charSequence, xOffset, BackPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Three digits with 60 px tiles and a 10 px gap give 3·60 + 2·10 = 200 px; the measured
        // text size is replaced.
        width = entLength == 0 ? 0 : itemWidth * entLength + (entLength - 1) * spacing;
        height = itemHeight;
        setMeasuredDimension(width, height);
    }

    public final void setNumberText(CharSequence number) {
        if (!TextUtils.isEmpty(number)) {
            // Empty text keeps the previous length, so the view stays at its old width; entLength
            // is set before setText so the next measure uses the new length.
            entLength = number.length();
        }
        super.setText(number);
        postInvalidate();
    }

}
