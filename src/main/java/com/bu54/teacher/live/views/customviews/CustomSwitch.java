/*
 * Image-based on/off switch. setChecked either swaps straight to the static on or off image, or
 * plays a frame animation and then posts updateImage after the summed frame durations, so the
 * static image replaces the last frame.
 */
package com.bu54.teacher.live.views.customviews;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bu54.teacher.hd.R;

public class CustomSwitch extends ImageView {

    private boolean checked = false;
    private AnimationDrawable animationDrawable;
    private Handler handler;
    private Runnable switchRunnable;

    public CustomSwitch(Context context) {
        super(context);
        init();
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        handler = new Handler();
        switchRunnable = new Runnable() {
            @Override
            public void run() {
                updateImage();
            }
        };
    }

    private void updateImage() {
        setImageResource(checked ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
    }


    public boolean getChecked() {
        return checked;
    }

    public int getTotalDuration(AnimationDrawable animationDrawable) {
        int total = 0;
        // Sums every frame's duration; for example, 5 frames of 40 ms give a 200 ms delay.
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            total += animationDrawable.getDuration(i);
        }
        return total;
    }

    public void setChecked(boolean checked, boolean animation) {
        // An unchanged state does nothing, so no animation or delayed update is queued.
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;
        if (animation) {
            setImageResource(this.checked ? R.drawable.switch_open : R.drawable.switch_close);
            // The open and close drawables must be frame animations, or this cast fails.
            animationDrawable = (AnimationDrawable) getDrawable();
            animationDrawable.start();
            // updateImage reads checked when it runs, so after quick toggles the final image still
            // matches the latest state.
            handler.postDelayed(switchRunnable, getTotalDuration(animationDrawable));
        } else {
            updateImage();
        }
    }

}
