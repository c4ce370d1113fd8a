/*
 * Turns raw touch events into drag steps and flings for its OnGestureListener. A drag starts once
 * the finger has moved at least the system touch slop from where it went down. From then on, each
 * move reports the offset since the last reported point, and on lift the tracked velocity becomes
 * a fling if it reaches the system minimum. getActiveX and getActiveY choose the coordinates
 * followed, and here they read the event's first pointer.
 */
package com.bu54.teacher.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/** One-finger drag and fling detection; subclasses say which pointer is followed. */
public class CupcakeGestureDetector implements GestureDetector {

    protected OnGestureListener mListener;
    /**
     * Holds the last reported point. These fields are package-private, so subclasses in this
     * package can read or reset them.
     */
    float mLastTouchX;
    float mLastTouchY;
    private final float touchSlop;
    private final float minimumVelocity;
    private VelocityTracker velocityTracker;
    private boolean dragging;

    public CupcakeGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                mLastTouchX = getActiveX(ev);
                mLastTouchY = getActiveY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = getActiveX(ev);
                float y = getActiveY(ev);
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!dragging) {
                    // Before the drag starts, the offset is measured from the down point, because
                    // the last point is not updated yet. With a slop of 8, a move of (6, 6) is
                    // 8.49 away, which starts the drag and reports the whole (6, 6).
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging) {
                    if (mListener != null) {
                        mListener.onDrag(dx, dy);
                    }
                    mLastTouchX = x;
                    mLastTouchY = y;
                    // Only moves made after the slop is passed join the velocity sample.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);
                    velocityTracker.addMovement(ev);
                    // A unit of 1000 gives pixels per second, the same unit as the scaled minimum
                    // fling velocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity && mListener != null) {
                        // Velocities are negated into scroll direction: a finger moving right,
                        // with positive vx, gives a negative value.
                        mListener.onFling(mLastTouchX, mLastTouchY, -vx, -vy);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Runs for both UP and CANCEL and returns the tracker to its pool; a cancel never
                // flings.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                break;
        }
        return true;
    }
}
