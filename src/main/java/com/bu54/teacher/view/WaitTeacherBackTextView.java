/*
 * Animates a fixed waiting message by cycling its trailing dots through one, two and three every
 * 200 ms while the view is visible. Each tick is a Handler message with what 1. The handler
 * reposts the next tick only while the view is visible; setVisibility starts or clears the loop,
 * and onDetachedFromWindow drops pending ticks.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class WaitTeacherBackTextView extends TextView {
    /**
     * Starts at 0, so the first tick shows one dot; after three dots it wraps back to one.
     */
    private int dotCount;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the view, so ticks run
     * on that thread.
     */
    private Handler dotHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // When the view is hidden, a pending tick does nothing and the loop ends because
            // nothing is reposted.
            if (((WaitTeacherBackTextView.this.getVisibility() == View.VISIBLE))
                    && (msg.what == 1)) {
                if (dotCount >= 3)
                    dotCount = 1;
                else
                    dotCount += 1;
                if (dotCount == 1) {
                    setText("老师暂时离开了，请稍后.");
                } else if (dotCount == 2) {
                    setText("老师暂时离开了，请稍后..");
                } else {
                    setText("老师暂时离开了，请稍后...");
                }
                dotHandler.sendEmptyMessageDelayed(1, 200);
            }
            // Returning false lets the Handler run its own handleMessage as well, which does
            // nothing here.
            return false;
        }
    });

    public WaitTeacherBackTextView(Context context) {
        super(context);
    }

    public WaitTeacherBackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaitTeacherBackTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks so the loop does not continue after the view leaves the window.
        dotHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setVisibility(int visibility) {
        // Setting the same visibility again returns early, so repeated VISIBLE calls do not start
        // a second loop. A VISIBLE call starts the loop when no dot message is pending.
        if (getVisibility() == visibility) {
            if (visibility == View.VISIBLE && dotHandler != null && !dotHandler.hasMessages(1))
                dotHandler.sendEmptyMessageDelayed(1, 200);
            return;
        }
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // A change to VISIBLE starts the loop; any other state removes pending ticks.
            dotHandler.sendEmptyMessageDelayed(1, 200);
        } else {
            if (dotHandler != null)
                dotHandler.removeCallbacksAndMessages(null);
        }
    }
}
