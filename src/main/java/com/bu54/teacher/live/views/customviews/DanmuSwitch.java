/*
 * Tap-to-toggle switch made of a RelativeLayout holding one label. Checking it gives white text
 * and a new background and aligns the label right; unchecking restores grey text and removes the
 * rule so the label sits left. onMeasure records the widest width offered, and onLayout widens the
 * label to at least three fifths of it, so the label can visibly shift sides.
 */
package com.bu54.teacher.live.views.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

public class DanmuSwitch extends RelativeLayout implements View.OnClickListener {

    private boolean checked = false;
    private int maxWidth = 0;
    TextView textView;

    public DanmuSwitch(Context context) {
        super(context);
        init();
    }

    public DanmuSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmuSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textView = new TextView(getContext());
        textView.setText("弹幕");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setBackgroundResource(R.drawable.bg_eidttext_live_danmu_switch);
        // MATCH_PARENT is -1, so onLayout's comparison replaces it with a fixed width once
        // maxWidth is above zero.
        android.widget.RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        addView(textView);
        setOnClickListener(this);
    }


    public boolean getChecked() {
        return checked;
    }

    @Override
    public void onClick(View v) {
        setChecked(!checked);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        // For example, a largest width of 200 px gives a 120 px label.
        float min = maxWidth * 3 / 5.0f;
        if (min > layoutParams.width) {
            layoutParams.width = (int) min;
            // Setting params here requests another layout; the next pass finds the width already
            // large enough, so the loop only repeats if maxWidth grows.
            textView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only ever grows, so the label never shrinks back when the space offered gets smaller.
        if (width > maxWidth) {
            maxWidth = width;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setChecked(boolean checked) {
        // A repeat call with the same state returns early, leaving views and background untouched.
        if (checked == this.checked) {
            return;
        }
        LayoutParams layoutParams = null;
        if (checked) {
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundResource(R.drawable.draw_btn_nomal_live_send);
            layoutParams = (LayoutParams) textView.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
        } else {
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setBackgroundResource(R.drawable.bg_eidttext_live_danmu_switch);
            layoutParams = (LayoutParams) textView.getLayoutParams();
            // A value of 0 removes the rule, so the label falls back to the left edge.
            layoutParams.addRule(ALIGN_PARENT_RIGHT, 0);
        }
        textView.setLayoutParams(layoutParams);
        // The container background is set again on each state change in either direction.
        setBackgroundResource(R.drawable.shape_eidttext_live_input);
        this.checked = checked;
    }
}
