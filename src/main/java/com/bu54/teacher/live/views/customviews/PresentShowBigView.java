/*
 * Queues big presents and shows them one at a time: the next runnable takes the head of the queue,
 * loads its picture into this view with a 400 ms pop-up scale from 20% about the centre, and
 * reposts itself after SHOW_MILLIS; on an empty queue it hides the view and clears the showing
 * flag.
 */
package com.bu54.teacher.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.bu54.teacher.live.model.Present;
import com.bu54.teacher.util.ImageLoader;

import java.util.LinkedList;

/** Big presents: each picture pops up large for a few seconds, one after another. */
public class PresentShowBigView extends ImageView {

    private static final long SHOW_MILLIS = 3000;

    private final LinkedList<Present> queue = new LinkedList<Present>();
    /**
     * True while the next chain is scheduled; addPresent starts the chain only when it is false,
     * so presents added mid-show wait their turn.
     */
    private boolean showing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            Present present = queue.poll();
            if (present == null) {
                showing = false;
                setVisibility(View.GONE);
                return;
            }
            showing = true;
            setVisibility(View.VISIBLE);
            ImageLoader.getInstance(getContext()).DisplayImage(true, present.getPresentImag(), PresentShowBigView.this);
            ScaleAnimation pop = new ScaleAnimation(0.2f, 1f, 0.2f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(400);
            startAnimation(pop);
            postDelayed(this, SHOW_MILLIS);
        }
    };

    public PresentShowBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void addPresent(Present present) {
        queue.add(present);
        if (!showing) {
            next.run();
        }
    }

    public void clearPresent() {
        queue.clear();
        // Removing the pending callback stops the chain; without it the next run would keep
        // showing after the clear.
        removeCallbacks(next);
        showing = false;
        setVisibility(View.GONE);
    }
}
