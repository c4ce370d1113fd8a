/*
 * Turns a SeekBar upright so that progress runs from 0 at the bottom to max at the top.
 * Measurement and size callbacks go to the base class with width and height swapped, and onDraw
 * rotates the canvas so the base class's horizontal drawing appears vertical. onTouchEvent maps
 * the touch's y coordinate to progress itself instead of using the base class. After every
 * progress change, the swapped onSizeChanged is run again.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    /**
     * Package-private and 0 by default; it is added to progress only when the touch lies inside
     * the padded track.
     */
    float progressOffset;
    /**
     * Distance a finger must move inside a scrolling container before dragging starts.
     */
    private int touchSlop;
    private boolean dragging;
    /**
     * Recorded on ACTION_DOWN only in scrolling-container mode.
     */
    private float downY;
    private boolean scrollingContainer = false;

    public VerticalSeekBar(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is swapped so the base class lays out a horizontal track as long as this view
        // is tall.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measures with the specs swapped and the result is swapped back: a base result
        // of 300 × 40 becomes a view 40 wide and 300 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    private void updateProgress(MotionEvent event) {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int height = getHeight();
        int available = height - paddingTop - paddingBottom;
        int y = (int) event.getY();
        float scale;
        float progress = 0;
        // Touches below the bottom padding give 0 and touches above the top padding give max. With
        // height 200, paddings of 10 and y 100: (180 - 100 + 10) / 180 = 0.5, so max 100 gives 50
        // plus progressOffset.
        if (y > height - paddingBottom) {
            scale = 0.0f;
        } else if (y < paddingTop) {
            scale = 1.0f;
        } else {
            progress = progressOffset;
            scale = (float) (available - y + paddingTop) / (float) available;
        }
        final int max = getMax();
        progress += scale * max;
        // The fractional part is truncated.
        setProgress((int) progress);
    }

    public boolean isInScrollingContainer() {
        return scrollingContainer;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.scrollingContainer = inScrollingContainer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Inside a scrolling container, a down only records y, so the parent can still
                // scroll until the slop is passed.
                if (isInScrollingContainer()) {
                    downY = event.getY();
                    return true;
                }
                setPressed(true);
                invalidate();
                startDrag();
                updateProgress(event);
                // Stops the parent from intercepting the rest of the gesture once dragging starts.
                requestNoIntercept();
                onSizeChanged(VerticalSeekBar.this.getWidth(), VerticalSeekBar.this.getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgress(event);
                    onSizeChanged(VerticalSeekBar.this.getWidth(), VerticalSeekBar.this.getHeight(), 0, 0);
                } else {
                    if (Math.abs(event.getY() - downY) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        startDrag();
                        updateProgress(event);
                        requestNoIntercept();
                        onSizeChanged(VerticalSeekBar.this.getWidth(), VerticalSeekBar.this.getHeight(), 0, 0);
                    } else {
                        onSizeChanged(VerticalSeekBar.this.getWidth(), VerticalSeekBar.this.getHeight(), 0, 0);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateProgress(event);
                    stopDrag();
                    setPressed(false);
                } else {
                    // A tap that never started a drag still sets progress from the release point
                    // through a brief drag.
                    startDrag();
                    updateProgress(event);
                    stopDrag();
                }
                onSizeChanged(VerticalSeekBar.this.getWidth(), VerticalSeekBar.this.getHeight(), 0, 0);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the drag without changing progress.
                if (dragging) {
                    stopDrag();
                    setPressed(false);
                }
                invalidate();
                break;
        }

        // Consumes every event while enabled, so the rest of the gesture keeps arriving.
        return true;
    }

    private void requestNoIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    void startDrag() {
        dragging = true;
    }

    void stopDrag() {
        dragging = false;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by the height maps a horizontal x to screen y = height
        // - x, so the start of the track is drawn at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Runs after every progress change, including those made by updateProgress.
        onSizeChanged(VerticalSeekBar.this.getWidth(), VerticalSeekBar.this.getHeight(), 0, 0);
    }

}
