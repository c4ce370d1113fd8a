package com.bu54.teacher.live.views.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** The "X3" count beside a present, bold with a dark outline so it reads over the video. */
public class PresentNumberTextView extends TextView {

    public PresentNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
        setShadowLayer(3, 1, 1, Color.DKGRAY);
    }
}
