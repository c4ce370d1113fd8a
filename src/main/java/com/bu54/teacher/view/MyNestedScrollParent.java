/*
 * Collapses a header that sits above a title bar and a ViewPager by scrolling this LinearLayout
 * itself between 0 and imageHeight, then passes further motion to the current page's scrollable
 * content. Finger drags seen in dispatchTouchEvent and nested pre-scrolls from child views both go
 * through hideImg and showImg to decide whether the parent moves. Flings run on an OverScroller
 * that computeScroll steps frame by frame, either scrolling the parent or forwarding each delta to
 * the content view. imageHeight and titleHeight are measured once from layout callbacks, and the
 * content view is taken from the ViewPager's first child whenever the size changes.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.bu54.teacher.util.GlobalCache;

public class MyNestedScrollParent extends LinearLayout implements NestedScrollingParent {

    private String tag = "MyNestedScrollParent";
    private OverScroller scroller;
    private View headerView;
    private ViewPager viewPager;
    private View titleView;
    /**
     * Header height minus the action bar and, when used, the status bar; it is the largest scrollY
     * allowed, and it stays 0 until the header's first layout, so every scroll is clamped to 0
     * until then.
     */
    private int imageHeight;
    private int titleHeight;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity, minFlingVelocity;
    private int touchSlop;
    /**
     * Velocity from the last ACTION_UP in pixels per 300 ms; its sign picks the branch in
     * computeScroll, and reset() sets it to 0 so leftover fling frames are ignored.
     */
    private int yVelocity;
    private NestedScrollingParentHelper parentHelper;
    private int lastRawY;
    /**
     * The scroller's Y on the previous frame, so computeScroll can turn absolute positions into
     * per-frame deltas.
     */
    private int lastFlingY;
    private ScrollViewListener scrollViewListener = null;
    private ViewGroup currentContentView;
    private Context context;

    public MyNestedScrollParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyNestedScrollParent(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        parentHelper = new NestedScrollingParentHelper(this);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        scroller = new OverScroller(context);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            postInvalidate();
            // This is the distance the fling moved since the previous frame. It is
            // negative when yVelocity > 0, because the fling was started with -yVelocity.
            int offsetY = scroller.getCurrY() - lastFlingY;
            lastFlingY = scroller.getCurrY();
            // A positive velocity means the finger moved down, so the header is being revealed.
            // With the header fully hidden and the content not at its top, the delta scrolls the
            // content back up first. At scrollY 0 the fling ends if the content is at its top, or
            // otherwise goes to the content. Any other case falls through to scrollBy, which
            // reveals more of the header.
            if (yVelocity > 0) {
                if (getScrollY() >= imageHeight) {
                    if ((!(isChildScrollToTop()))) {
                        scrollContentView(offsetY);
                        return;
                    }

                } else if (getScrollY() == 0) {
                    if ((isChildScrollToTop())) {
                        return;
                    } else {
                        scrollContentView(offsetY);
                        return;
                    }

                }
            } else {
                // Finger moved up: while the header is still partly shown the parent scrolls;
                // scrollTo stops it at imageHeight, and later frames go to the content.
                if (yVelocity < 0) {
                    if (getScrollY() >= imageHeight) {
                        scrollContentView(offsetY);
                        return;
                    }
                } else {
                    // yVelocity is 0 after a new ACTION_DOWN, so the rest of an old fling does
                    // nothing.
                    return;
                }

            }

            scrollBy(0, offsetY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.i("aaa", "getY():getRawY:" + event.getRawY());

        // Every event is fed to the tracker; after ACTION_UP recycles it, the next event obtains a
        // fresh one.
        initVelocity(event);
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so that this view's own scrolling does not shift the
                // reference point; adding 0.5 before the cast rounds to the nearest pixel.
                lastRawY = (int) (event.getRawY() + 0.5f);
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                int currentY = (int) (event.getRawY() + 0.5f);
                // Positive when the finger moves up: raw Y from 900 to 880 gives 20, which hides
                // 20 more pixels of the header.
                int offsetY = lastRawY - currentY;
                lastRawY = currentY;
                // The event is still passed on to the children below, so the parent scrolling here
                // does not stop them from getting the same move.
                if (showImg(offsetY) || hideImg(offsetY)) {
                    scrollBy(0, offsetY);
                }
                break;

            case MotionEvent.ACTION_UP:
                // The velocity is per 300 ms and capped at the maximum fling velocity, then
                // compared as-is against the platform minimum.
                velocityTracker.computeCurrentVelocity(300, maxFlingVelocity);
                yVelocity = (int) velocityTracker.getYVelocity();
                Log.i(tag, "getYVelocity:" + yVelocity + ",minVelocity:" + minFlingVelocity);
                if (Math.abs(yVelocity) > minFlingVelocity) {
                    lastFlingY = getScrollY();
                    // The fling runs opposite to the finger velocity so it moves in scroll
                    // direction; the -50000 and 5000 limits bound only the scroller, while
                    // scrollTo clamps the view to 0..imageHeight.
                    scroller.fling(0, getScrollY(), 0, -yVelocity, 0, 0, -50000, 5000);
                    postInvalidate();

                }
                recycleVelocity();
                break;
        }


        return super.dispatchTouchEvent(event);
    }

    public void initVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    public void recycleVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
    }

    /**
     * A new touch stops any running fling before the drag starts moving the view.
     */
    public void reset() {
        if (scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        yVelocity = 0;
    }

    /**
     * Only NestedScrollView and RecyclerView content is moved; any other type, or null, ignores
     * the delta.
     */
    public void scrollContentView(int offsetY) {
        if (currentContentView instanceof NestedScrollView) {
            ((NestedScrollView) currentContentView).smoothScrollBy(0, offsetY);
        } else if (currentContentView instanceof RecyclerView) {
            ((RecyclerView) currentContentView).smoothScrollBy(0, offsetY);
        }
    }

    /**
     * At top means a NestedScrollView with scrollY 0, or a RecyclerView that cannot scroll further
     * up; any other content type counts as not at top.
     */
    public boolean isChildScrollToTop() {
        if (currentContentView instanceof NestedScrollView) {
            if (currentContentView.getScrollY() == 0) {

                return true;
            } else {
                return false;
            }
        } else if (currentContentView instanceof RecyclerView) {


            return (!(currentContentView.canScrollVertically(-1)));

        }

        return false;
    }

    /**
     * True while dragging up (positive offset) and some of the header is still visible.
     */
    public boolean hideImg(int offsetY) {
        if (offsetY > 0 && getScrollY() < imageHeight) {
            return true;
        }
        return false;
    }

    /**
     * Revealing the header needs a downward drag, a partly hidden header and content already at
     * its top, so the content scrolls back to its start before the header comes back.
     */
    public boolean showImg(int offsetY) {
        if (offsetY < 0 && getScrollY() > 0) {
            if (currentContentView instanceof NestedScrollView) {
                if (currentContentView.getScrollY() == 0) {

                    return true;
                } else {
                    return false;
                }
            } else if (currentContentView instanceof RecyclerView) {


                return (!(currentContentView.canScrollVertically(-1)));

            }
        }
        return false;
    }

    public void setCurrentContentView(ViewGroup currentContentView) {
        this.currentContentView = currentContentView;
    }

    @Override
    public int getNestedScrollAxes() {
        Log.i(tag, "getNestedScrollAxes");
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY,
                                 boolean consumed) {
        Log.i(tag, "onNestedFling--target:" + target);
        return false;
    }

    /**
     * Returning true tells the child the fling is consumed, so children do not fling on their own;
     * flings come only from the tracker path in dispatchTouchEvent.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Log.i(tag, "onNestedPreFling--target:" + target);
        return true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {


        // Claiming the whole dy keeps the child from scrolling by the same amount in the same
        // step.
        if ((showImg(dy) || hideImg(dy))) {
            consumed[1] = dy;
            scrollBy(0, dy);
            Log.i("onNestedPreScroll", "Parent滑动：" + dy);
        }


        Log.i(tag, "onNestedPreScroll--getScrollY():" + getScrollY() + ",dx:" + dx + ",dy:" + dy + ",consumed:" + consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        Log.i(tag, "onNestedScroll--target:" + target + ",dxConsumed" + dxConsumed + ",dyConsumed:" + dyConsumed +
                ",dxUnconsumed:" + dxUnconsumed + ",dyUnconsumed:" + dyUnconsumed);

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        Log.i(tag, "onNestedScrollAcceptedchild:" + child + ",target:" + target + ",nestedScrollAxes:" + nestedScrollAxes);
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = getChildAt(0);
        titleView = getChildAt(1);
        viewPager = (ViewPager) getChildAt(2);

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Global layout fires many times; once imageHeight is positive later calls
                        // return at once.
                        if (imageHeight > 0)
                            return;

                        int statusBarHeight = GlobalCache.getInstance().getStatusBarHeight();

                        if (!isUseChenJinStatusBar()) {
                            statusBarHeight = 0;
                        }
                        // The action bar is taken as 44 units scaled by the cached UI height
                        // multiple; the same value is used in onMeasure.
                        int actionBarHeight = (int) (44 * GlobalCache.getInstance().getUiHeightMultiple());
                        imageHeight = headerView.getMeasuredHeight() - actionBarHeight - statusBarHeight;
                        Log.i(tag, "imgHeight:" + imageHeight + ",tvHeight:" + titleHeight);
                    }
                });

        titleView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (titleHeight > 0)
                            return;
                        titleHeight = titleView.getMeasuredHeight();
                        Log.i(tag, "imgHeight:" + imageHeight + ",tvHeight:" + titleHeight);
                    }
                });


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int statusBarHeight = GlobalCache.getInstance().getStatusBarHeight();
        if (!isUseChenJinStatusBar()) {
            statusBarHeight = 0;
        }
        int actionBarHeight = (int) (44 * GlobalCache.getInstance().getUiHeightMultiple());
        // The pager fills what is left below the title once the header is collapsed: for example
        // 1920 measured, title 100, bar 132, status 60 and no padding gives 1628. titleHeight is 0
        // until the title's first layout, and the new height takes effect on the next layout pass.
        viewPager.getLayoutParams().height = getMeasuredHeight() - titleHeight - actionBarHeight - statusBarHeight - getPaddingBottom();
    }

    public boolean isUseChenJinStatusBar() {
        // False on Meizu devices; otherwise true from KitKat onward, where the status bar height
        // is subtracted.
        if (Build.BRAND.equalsIgnoreCase("Meizu")) {
            return false;
        } else {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        Log.i(tag, "onStopNestedScroll--target:" + target);
        parentHelper.onStopNestedScroll(target);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        Log.i(tag, "onStartNestedScroll--child:" + child + ",target:" + target + ",nestedScrollAxes:" + nestedScrollAxes);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }


    @Override
    public void scrollTo(int x, int y) {
        // scrollBy also goes through scrollTo, so every scroll of this view stays within
        // 0..imageHeight.
        if (y < 0) {
            y = 0;
        }
        if (y > imageHeight) {
            y = imageHeight;
        }
        super.scrollTo(x, y);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pager's first child replaces any view set through setCurrentContentView each time
        // the size changes, and it must be a ViewGroup.
        currentContentView = (ViewGroup) viewPager.getChildAt(0);
    }

    public interface ScrollViewListener {
        void onScrollChanged(MyNestedScrollParent scrollView, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

}
