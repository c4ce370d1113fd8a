/*
 * A row of five NumberScrollView digit reels driven by a digit string. setNumberText sets the
 * digits at once and SmoothScrollToNumber animates them. Both ignore empty or non-digit strings
 * and apply the i-th character to the i-th reel.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bu54.teacher.hd.R;

public class NumberView extends LinearLayout {
    private BitmapDrawable itemDrawable;
    private String number = "0";
    private int itemWidth;
    private int itemHeight;
    private int itemSpacing;

    public NumberView(Context context) {
        super(context);
        init();
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberView);
        // The gap between reels comes from the XML attribute with a default of 10 px; a view built
        // only from code keeps a gap of 0.
        this.itemSpacing = (int) array.getDimension(R.styleable.NumberView_numberSpacing, 10);
        array.recycle();
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        itemDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_number_item);
        itemWidth = itemDrawable.getBitmap().getWidth();
        itemHeight = itemDrawable.getBitmap().getHeight();

        for (int i = 0; i < 5; i++) {
            NumberScrollView child = new NumberScrollView(getContext());
            child.setNumber(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only reels after the first get a left margin, so gaps fall between reels and not at
            // the left edge.
            if (i != 0) {
                params.leftMargin = itemSpacing;
            }
            child.setLayoutParams(params);
            addView(child);
        }
    }

    /**
     * Reels that are already moving, or that already show the requested digit, ignore their
     * character.
     */
    public final void SmoothScrollToNumber(String number) {

        if (TextUtils.isEmpty(number)) {
            return;
        }

        if (!TextUtils.isDigitsOnly(number)) {
            return;
        }

        this.number = number;

        // The string must have at most five characters, because character i goes to child i and
        // only five reels exist; a shorter string updates only the leftmost reels.
        for (int i = 0; i < this.number.length(); i++) {
            String x = this.number.substring(i, i + 1);
            if (TextUtils.isDigitsOnly(x)) {
                int num = Integer.valueOf(x);
                NumberScrollView child = (NumberScrollView) getChildAt(i);
                child.smoothScrllTo(num);
            }
        }

    }

    public final void setNumberText(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }

        if (!TextUtils.isDigitsOnly(number)) {
            return;
        }

        this.number = number;

        for (int i = 0; i < this.number.length(); i++) {
            String x = this.number.substring(i, i + 1);
            if (TextUtils.isDigitsOnly(x)) {
                int num = Integer.valueOf(x);
                NumberScrollView child = (NumberScrollView) getChildAt(i);
                child.setNumber(num);
            }
        }

    }

}
