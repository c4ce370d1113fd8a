/*
 * Lets a control-panel child be dragged horizontally across the layout and snaps it to the left or
 * the right edge on release, while still passing touches on to video and web children.
 * dispatchTouchEvent feeds events to handleTouch, which tracks velocity, moves the panel through
 * moveView and hands the release to finishDrag. finishDrag picks the target edge, and animateTo
 * slides the panel there. Child views are looked up by id in onLayout, so touch handling depends
 * on a layout pass having run first. After a configuration change, settleIfReady moves a panel
 * that is away from the left edge to the new right edge once a later size change and an ended snap
 * animation have both been recorded.
 */
package com.bu54.teacher.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.bu54.teacher.hd.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class TouchMoveLayout extends RelativeLayout {

    private View controlView;
    private View videoLayerView;
    private View videoGlView;
    private View webLayout1;
    private View webLayout2;

    public static final int STATUS_IDEL_ORIG = 0;
    public static final int STATUS_IDEL_MOVNG = 1;
    public static final int STATUS_IDEL_ANIMING = 2;
    public static final int STATUS_IDEL_RIGHT = 3;
    private int status = STATUS_IDEL_ORIG;

    /**
     * Copies made with MotionEvent.obtain, since the event passed in may be reused by the
     * framework; both are recycled and cleared on ACTION_UP.
     */
    private MotionEvent lastEvent;
    private MotionEvent downEvent;
    VelocityTracker velocityTracker;

    /**
     * These three flags gate settleIfReady, and firstSize keeps the initial onSizeChanged from
     * counting as a size change.
     */
    private boolean configChanged = false;
    private boolean animationEnded = false;
    private boolean sizeChanged = false;
    private boolean firstSize = true;

    public TouchMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchMoveLayout(Context context) {
        super(context);
        init();
    }

    public TouchMoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateTo(float startX, float endX) {

        // Slides the panel's X from startX to endX over 300 ms with deceleration.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startX, endX);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Float value = (Float) animator.getAnimatedValue();
                controlView.setX(value);
            }
        });

        valueAnimator.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Marking the end lets a pending configuration change settle now that the panel
                // has stopped.
                animationEnded = true;
                settleIfReady();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animationEnded = false;
            }
        });

        valueAnimator.start();
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void handleTouch(MotionEvent ev) {
        // Actions other than DOWN, MOVE and UP are not handled here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                trackVelocity(ev);
                downEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (downEvent != null) {
                    float dx;
                    float dy;
                    // dx is the previous x minus the current x, so it is positive when the finger
                    // moves left; the first move measures from the down point, and later moves
                    // measure from the previous move.
                    if (lastEvent == null) {
                        dx = downEvent.getX() - ev.getX();
                        dy = downEvent.getY() - ev.getY();
                        moveView(downEvent, ev, dx, dy);
                    } else {
                        dx = lastEvent.getX() - ev.getX();
                        dy = lastEvent.getY() - ev.getY();
                        moveView(downEvent, ev, dx, dy);
                    }
                }
                // The previous copy is recycled before being replaced, so only one copy is held at
                // a time.
                if (lastEvent != null) {
                    lastEvent.recycle();
                }
                lastEvent = MotionEvent.obtain(ev);
                return;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                final float vX = getTouchVelocityX();
                final float vY = getTouchVelocityY();
                finishDrag(downEvent, ev, vX, vY);
                // Clearing both means a MOVE that arrives without a new DOWN does not move the
                // panel.
                if (downEvent != null) {
                    downEvent.recycle();
                }
                if (lastEvent != null) {
                    lastEvent.recycle();
                }
                downEvent = null;
                lastEvent = null;
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void moveView(MotionEvent down, MotionEvent current, float dx, float dy) {
        //不可以纵向移动
        if (Math.abs(dx) > Math.abs(dy)) {
            // The panel's X stays within 0 to getWidth() - 1; for example, with width 1000, X 990
            // and dx -20 the target 1010 clamps to 999.
            if (controlView.getX() - dx >= 0 && (controlView.getX() - dx) < getWidth()) {
                // 防止控制面板移出屏幕
                controlView.setX(controlView.getX() - dx);
            } else if ((controlView.getX() - dx) < 0) {
                controlView.setX(0);
            } else if ((controlView.getX() - dx) >= getWidth()) {
                controlView.setX(getWidth() - 1);
            }
        }
    }

    /**
     * Compares the event's coordinates, which are relative to this layout, with the child's
     * position including translation; the edges count as inside.
     */
    private boolean isTouchInView(MotionEvent ev, View v){
        if((ev.getX() >= v.getX()) && (ev.getX() <= v.getX() + v.getWidth()) && (ev.getY() >= v.getY()) && (ev.getY() <= v.getY() + v.getHeight())){
            return true;
        }
        return false;
    }


    private void settleIfReady() {
        // All three flags must be set. A panel at X 0 stays put. animationEnded is not reset here,
        // so after one snap animation has ended, later configuration changes settle as soon as
        // their size change arrives.
        if (configChanged && animationEnded && sizeChanged) {
            if (controlView.getX() != 0) {
                controlView.setX(getWidth() - 1);
            }
            sizeChanged = false;
            configChanged = false;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        // Created on first use; every tracked event is added to the same tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void finishDrag(MotionEvent down, MotionEvent up, float vx, float vy) {
        float startX = 0;
        float endX = 0;

        // 移动结束后, 控制面板停留位置
        if ((controlView.getX() != 0) && (controlView.getX() != getWidth())) {
            // A fling faster than 1000 px/s picks the edge by direction alone.
            if (Math.abs(vx) > 1000) {
                if (vx > 0) {
                    //右移动
                    startX = controlView.getX();
                    endX = getWidth() - 1;
                } else {
                    // 左移动
                    startX = controlView.getX();
                    endX = 0;
                }
            } else {
                // For a slower release: with width 900, X 400 and vx 200, 400 ≥ 300 so the panel
                // goes to 899. Moving left it goes to 0 at or left of 600, otherwise to the right
                // edge. A velocity of exactly 0 goes left.
                if (vx > 0) {
                    //右移动
                    if (controlView.getX() >= getWidth() / 3) {// 1/3 界限
                        startX = controlView.getX();
                        endX = getWidth() - 1;
                    } else {
                        startX = controlView.getX();
                        endX = 0;
                    }
                } else if (vx < 0) {
                    // 左移动
                    if (controlView.getX() <= getWidth() * 2 / 3) {// 2/3 界限
                        startX = controlView.getX();
                        endX = 0;
                    } else {
                        startX = controlView.getX();
                        endX = getWidth() - 1;
                    }
                } else {
                    startX = controlView.getX();
                    endX = 0;
                }
            }
            animateTo(startX, endX);
        } else {
            return;
        }
    }

    private float getTouchVelocityX() {
        if (velocityTracker == null) {
            return 0;
        } else {
            // Units of 1000 give velocities in pixels per second, which matches the 1000 threshold
            // in finishDrag.
            velocityTracker.computeCurrentVelocity(1000);
            return velocityTracker.getXVelocity();
        }
    }

    private float getTouchVelocityY() {
        if (velocityTracker == null) {
            return 0;
        } else {
            velocityTracker.computeCurrentVelocity(1000);
            return velocityTracker.getYVelocity();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (controlView.getVisibility() == View.VISIBLE) {
            // The panel only gets the event while its X is below 100, and when it consumes the
            // event, neither the drag logic nor the video layer sees it.
            if (controlView.getX() < 100 //可滑动区域
                    && controlView.dispatchTouchEvent(ev)) {
                return true;
            }
            handleTouch(ev);
            videoLayerView.dispatchTouchEvent(ev);
        } else if (webLayout2.getVisibility() == View.VISIBLE) {
            handleTouch(ev);
            videoLayerView.dispatchTouchEvent(ev);
        } else {
            // With neither the panel nor the second web layout visible, the event goes to the
            // video layer if it lands inside the GL view, otherwise to the first web layout if
            // inside that.
            handleTouch(ev);
            if(isTouchInView(ev, videoGlView)){
                videoLayerView.dispatchTouchEvent(ev);
            }else if(isTouchInView(ev, webLayout1)){
                webLayout1.dispatchTouchEvent(ev);
            }
            return true;
        }
        // Every branch reports the event as consumed.
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configChanged = true;
        settleIfReady();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Each child is looked up once; a null result is retried on the next layout.
        if (controlView == null) {
            controlView = findViewById(R.id.controll_ui);
        }
        if (videoLayerView == null) {
            videoLayerView = findViewById(R.id.av_video_layer_ui);
        }
        if(videoGlView == null){
            videoGlView = findViewById(R.id.av_video_glview);
        }
        if(webLayout2 == null){
            webLayout2 = findViewById(R.id.ll_webview2);
        }
        if(webLayout1 == null){
            webLayout1 = findViewById(R.id.ll_webview1);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only sizes after the first one set sizeChanged.
        if (!firstSize) {
            sizeChanged = true;
        }
        firstSize = false;
        settleIfReady();
    }
}
