package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

/** The microphone picture while recording: runs its frame-animation background; cancel is a flag. */
public class AnimView extends View {

    private boolean cancel;

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }

    /** True when the background animation is not running. */
    public boolean isAnimCancel() {
        return !(getBackground() instanceof AnimationDrawable) || !((AnimationDrawable) getBackground()).isRunning();
    }

    public void start() {
        if (getBackground() instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) getBackground();
            anim.stop();
            anim.start();
        }
    }
}
