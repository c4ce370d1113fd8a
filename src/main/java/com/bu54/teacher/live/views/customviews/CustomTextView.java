/*
 * TextView whose height is recomputed after each measure as rows × line height. The row count
 * comes from the text's pixel width divided by the usable width: the screen width by default, or
 * the value from fixViewWidth, minus the parent's and its own horizontal padding.
 */
package com.bu54.teacher.live.views.customviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomTextView extends TextView {

    private float fixedWidth = 0;


    public CustomTextView(Context context) {
        this(context, null, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, because the default width comes from its display.
        fixedWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

    }

    private float calculateHeight(String word) {
        float viewWidth = 0;
        int rowNum = 0;
        // The parent must be a LinearLayout for these padding reads.
        viewWidth = fixedWidth - ((LinearLayout) getParent()).getPaddingLeft() - ((LinearLayout) getParent()).getPaddingRight() - getPaddingLeft() - getPaddingRight();
        // For example, 900 px of text in 400 px of width gives ceil(2.25) = 3 rows.
        rowNum = (int) Math.ceil(getPaint().measureText(word) / viewWidth);

        // Ascent is negative, so descent minus ascent is the full line height.
        float hight = getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent;
        return rowNum * hight;
    }


    public void fixViewWidth(float width) {
        this.fixedWidth = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only once a text layout exists; the first pass keeps the superclass height.
        if (getLayout() != null) {
            int height = (int) Math.ceil(calculateHeight(getText().toString()))
                    + getCompoundPaddingTop() + getCompoundPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
