/*
 * Places and moves a SurfaceView that shows live video inside a FrameLayout by writing its layout
 * margins and size. The display rectangle comes from a portrait or landscape active region, a
 * scale ratio, the orientation, the full-screen flag and which bottom corner the video sits in.
 * Touches go to a GestureDetector: a horizontal fling animates the view to the other bottom corner
 * or, in a live lesson, off screen, and a single tap toggles full screen. When an animation ends,
 * a registered listener learns whether it was a slide or a swipe-out. initVideoRegion has to run
 * before showVideoView, flings or orientation changes, because all of them read the stored
 * regions.
 */
package com.baijiahulian.avsdk.liveplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class LivePlayerVideoView {
    private static final String TAG = "LivePlayerVideoView";

    /**
     * Values for onOrientationChanged; with any other value and no single classroom,
     * calcVideoDisplayRegion returns null.
     */
    public static final int kViewPortrait = 0;
    public static final int kViewLandscape = 1;

    /**
     * Fling thresholds are in pixels of horizontal travel; because the velocity minimums are 0 and
     * compared with Math.abs(...) > 0, any nonzero horizontal speed passes.
     */
    private static final int kMinFlingX = 80;//x轴上的最小滑动距离
    private static final int kMinFlingY = 50;//y轴上最小滑动距离
    private static final int kMinVelocityX = 0;//x轴上的最小滑动速度
    private static final int kMinVelocityY = 0;//y轴上的最小滑动速度
    /**
     * Internal swipe-out codes; the animation listener maps them to 1 for right and 0 for left
     * before calling onVideoSwipeOut.
     */
    private static final int kSwipeOutNone = 0;
    private static final int kSwipeOutLeft = 1;
    private static final int kSwipeOutRight = 2;

    public interface VideoViewRenderListener{
        void onViewSizeChanged(int width, int height);
    }

    /**
     * Last geometry given to resizeVideoView, recorded even without a surface; viewWidth is also
     * the distance used to push the view past a screen edge on swipe-out.
     */
    private int viewX=0;
    private int viewY=0;
    private int viewWidth=0;
    private int viewHeight = 0;

    private Rect portraitVideoActiveRegion;
    private Rect landscapeVideoActiveRegion;

    /**
     * True between showVideoView and hideVideoView, and cleared early by a swipe-out fling; at
     * animation end it separates a corner slide from a swipe-out.
     */
    private boolean visibility = false;
    private boolean fullScreen = false;

    private SurfaceView surfaceView = null;
    private GestureDetector gestureDetector = null;
    /**
     * Fraction of the active region the video takes when not full screen.
     */
    private double videoDisplayRatio =0.0;
    private int currentOrientation = kViewPortrait;

    private Context context = null;

    public interface LivePlayerVideoMotionListener {
        /*
        * direction: 0表示向左划， 1 表示向右划
         */
        void onVideoSwipeOut(int direction);
        void onVideoSlide();
        void onVideoShrinkComplete(boolean fullScreen);
    }

    private LivePlayerVideoMotionListener actionListener = null;
    private Animation.AnimationListener animationListener = null;
    /**
     * Reset at the start of each fling and in hideVideoView, so only the latest swipe-out is
     * reported.
     */
    private int swipeOutDirection = kSwipeOutNone;

    private boolean isSingleClassRoom = false;
    private boolean isLiveLesson = false;

    /**
     * Only LeftBottom and RightBottom are ever assigned to currentVideoPosition, and
     * calcVideoDisplayRegion builds a rectangle only for those two.
     */
    private static final int kCornerPositionNone = 0;
    private static final int kCornerPositionLeftTop = 1;
    private static final int kCornerPositionRightTop = 2;
    private static final int kCornerPositionLeftBottom = 3;
    private static final int kCornerPositionRightBottom = 4;

    private int currentVideoPosition;

    public LivePlayerVideoView(Context context, SurfaceView view, boolean isLiveLesson){
        this.context = context;
        this.surfaceView = view;
        this.isLiveLesson = isLiveLesson;
        this.currentVideoPosition = kCornerPositionRightBottom;
        if (this.surfaceView != null) {
            // Returning true consumes the event, so the detector gets the whole down-move-up
            // sequence it needs to recognize flings and taps; gestureDetector is assigned later in
            // this constructor but before any touch can arrive.
            this.surfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AVLogger.i(this.getClass().getName(), "onTouch-----" + getActionName(event.getAction()));
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }

        gestureDetector = new GestureDetector(context, new MyOnGestureListener());
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AVLogger.d(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AVLogger.d(TAG, "onAnimationEnd");
                if (surfaceView != null) {
                    // The animation has already written the final margins into the layout params,
                    // so clearing it leaves the view at its new place.
                    surfaceView.clearAnimation();
                }

                // Still visible means the move was a corner-to-corner slide; otherwise, if a swipe
                // direction was recorded, the view has left the screen.
                if (visibility) {
                    if (actionListener != null) {
                        actionListener.onVideoSlide();
                    }
                }
                else if (swipeOutDirection != kSwipeOutNone) {
                    if (actionListener != null) {
                        actionListener.onVideoSwipeOut(swipeOutDirection==kSwipeOutRight?1:0);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    /**
     * Moves a view by rewriting its leftMargin and topMargin on every frame instead of
     * transforming the drawing, so the real layout position changes; the view's params must be
     * FrameLayout.LayoutParams or the cast fails.
     */
    private class MyTranslateAnimation extends Animation{
        private View view;
        private int fromX;
        private int fromY;
        private int toX;
        private int toY;
        private boolean visibleAfterAnimation = true;
        private final int interval = 300;

        public MyTranslateAnimation(View view, int toX, int toY, boolean visibleAfterAnimation){
            this.view = view;
            this.toX = toX;
            this.toY = toY;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.view.getLayoutParams();
            // The start point is the margin at construction time, so each animation begins
            // wherever the view currently is.
            this.fromX = layoutParams.leftMargin;
            this.fromY = layoutParams.topMargin;
            this.visibleAfterAnimation = visibleAfterAnimation;

            setInterpolator(new LinearInterpolator());
            setDuration(interval);
            setFillEnabled(true);
            setFillAfter(true);
            AVLogger.d("MyTranslateAnimation", "MyTranslateAnimation from [ "+ fromX+","+fromY+","+layoutParams.width+","+layoutParams.height
            +"],to[ "+toX+","+toY+","+layoutParams.width+","+layoutParams.height+"]");
        }
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            AVLogger.d("MyTranslateAnimation", "applyTransformation interpolatedTime = "+interpolatedTime);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.view.getLayoutParams();

            int updatedX;
            int updatedY;
            // At the last frame the exact target is used so that float truncation cannot leave the
            // view short; midway, for example, from 100 to 0 at time 0.5 gives 100 + (-100 * 0.5)
            // = 50.
            if (interpolatedTime == 1.0f) {
                updatedX = this.toX;
                updatedY = this.toY;
            } else {
                updatedX = (int)(this.fromX + (this.toX-this.fromX)*interpolatedTime);
                updatedY = (int)(this.fromY + (this.toY-this.fromY)*interpolatedTime);
            }

            // setLayoutParams is called only when a margin really changed, which avoids requesting
            // a layout on frames that round to the same pixel.
            if (updatedX != layoutParams.leftMargin || updatedY != layoutParams.topMargin) {
                AVLogger.d("MyTranslateAnimation", "applyTransformation new ["+updatedX+","+updatedY+"]");
                layoutParams.leftMargin = updatedX;
                layoutParams.topMargin = updatedY;
                this.view.setLayoutParams(layoutParams);
            }

            if (interpolatedTime == 1.0f) {
                // A swipe-out animation ends with the view removed from the layout as GONE.
                if (!this.visibleAfterAnimation) {
                    this.view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return false;
        }
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            AVLogger.i(this.getClass().getName(), "onFling-----" + getActionName(e2.getAction())+",(" + e1.getX()+","+e1.getY() + ") ,(" + e2.getX()+","+e2.getY()+")");

            // In full screen, flings are ignored and only taps act.
            if (fullScreen) {
                return false;
            }

            swipeOutDirection = kSwipeOutNone;
            // Left fling: the start x exceeds the end x by more than 80 pixels. At the left
            // corner, a live lesson sends the view to -viewWidth, fully left of x = 0, and marks
            // it hidden; from elsewhere it slides so its left edge meets the active region's left
            // edge.
            if((e1.getX() - e2.getX()) > kMinFlingX && Math.abs(velocityX) > kMinVelocityX) {
                int toX=0;
                AVLogger.d(TAG, "Fling to left");
                if (currentVideoPosition == kCornerPositionLeftBottom) {
                    if (isLiveLesson) {
                        swipeOutDirection = kSwipeOutLeft;
                        visibility = false;
                        animationMoveVideo(-viewWidth, false);
                    }
                }
                else {
                    Rect activeRegion = (currentOrientation==kViewLandscape)?landscapeVideoActiveRegion:portraitVideoActiveRegion;
                    toX = activeRegion.left;
                    animationMoveVideo(toX, true);
                    // The corner is recorded at once rather than at animation end, so a region
                    // recalculated during the slide already uses the new corner.
                    currentVideoPosition = kCornerPositionLeftBottom;
                }
            }

            // Right fling mirrors the left case and cannot fire with it, since the two differences
            // have opposite signs. Sliding in puts the right edge on the region's right edge:
            // right 1080 with viewWidth 360 gives a left margin of 720.
            if ((e2.getX() - e1.getX()) > kMinFlingX && Math.abs(velocityX) > kMinVelocityX) {
                AVLogger.d(this.getClass().getName(), "Fling to right");
                if (currentVideoPosition == kCornerPositionRightBottom) {
                    if (isLiveLesson) {
                        swipeOutDirection = kSwipeOutRight;
                        visibility = false;
                        int toX = 0;
                        // Off-screen target for swipe-out: the left margin is placed one view
                        // width past the region's right edge, using the landscape region when in
                        // landscape.
                        toX = portraitVideoActiveRegion.right+viewWidth;
                        if (currentOrientation==kViewLandscape) {
                            toX = landscapeVideoActiveRegion.right+viewWidth;
                        }
                        animationMoveVideo(toX, false);
                    }
                }
                else {
                    int toX = 0;
                    Rect activeRegion = (currentOrientation==kViewLandscape)?landscapeVideoActiveRegion:portraitVideoActiveRegion;
                    toX = activeRegion.right - viewWidth;
                    animationMoveVideo(toX, true);
                    currentVideoPosition = kCornerPositionRightBottom;
                }
            }
            // Returning false does not matter to the touch listener, which consumes every event
            // anyway.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            AVLogger.i(this.getClass().getName(), "onSingleTapConfirmed-----" + getActionName(e.getAction()));
            // fullScreen is toggled before scaleVideoView, because calcVideoDisplayRegion reads it
            // to pick the full region or the corner rectangle.
            if (!fullScreen) {
                fullScreen = true;
                scaleVideoView(true);
            }
            else {
                fullScreen = false;
                scaleVideoView(false);
            }
            return false;
        }

    }

    /**
     * Used only in log messages; any action other than down, move or up gives an empty string.
     */
    private String getActionName(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN : return "ACTION_DOWN";
            case MotionEvent.ACTION_MOVE : return "ACTION_MOVE";
            case MotionEvent.ACTION_UP : return "ACTION_UP";
            default: return "";
        }
    } 

    /**
     * Only the horizontal position animates; the target y is the current top margin, so the view
     * stays at the same height.
     */
    private void animationMoveVideo(final int toX, final boolean visibleAfterAnimation) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.surfaceView.getLayoutParams();

        MyTranslateAnimation animation = new MyTranslateAnimation(this.surfaceView, toX, layoutParams.topMargin, visibleAfterAnimation);
        animation.setAnimationListener(animationListener);
        this.surfaceView.startAnimation(animation);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public boolean isVisible(){
        return visibility;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * A hidden view is not laid out here; showVideoView recomputes its region with the stored
     * orientation.
     */
    public void onOrientationChanged(int orientation) {
        currentOrientation = orientation;
        if (this.visibility) {
            Rect renderRegion = calcVideoDisplayRegion();
            resizeVideoView(renderRegion.left, renderRegion.top, renderRegion.width(), renderRegion.height());
        }
    }

    /**
     * A single classroom drops all gesture handling, and calcVideoDisplayRegion then always
     * returns the portrait region whatever the orientation.
     */
    public void setSingleClassRoom(boolean single) {
        this.isSingleClassRoom = single;
        if (isSingleClassRoom) {
            this.surfaceView.setOnTouchListener(null);
        }
    }

    public void setSwipeOutListener(LivePlayerVideoMotionListener listener) {
        this.actionListener = listener;
    }

    /**
     * The Rect objects are stored as given and read on every region calculation and fling.
     */
    public void initVideoRegion(Rect portrait, Rect landscape, double ratio) {
        this.portraitVideoActiveRegion = portrait;
        this.landscapeVideoActiveRegion = landscape;
        this.videoDisplayRatio = ratio;
    }

    public void onDestroy() {

        // After this, resizeVideoView only records geometry and returns early.
        this.surfaceView = null;
    }

    private boolean isValidRegion(Rect rect) {
        return rect.width() > 0 && rect.height() > 0;
    }

    public void showVideoView() {
        AVLogger.d(TAG, "showVideoView, visibility = "+visibility);

        // Repeated calls are ignored while the view is shown.
        if (visibility) {
            return;
        }

        Rect videoDisplayRegion= calcVideoDisplayRegion();
        // Null comes from an orientation value that is neither portrait nor landscape.
        if (videoDisplayRegion == null) {
            AVLogger.e(this.getClass().getName(), "showViewView, calcVideoDisplayRegion got null");
            return;
        }

        AVLogger.d(TAG, "showVideoView, videoDisplayRegion : ["+videoDisplayRegion.left+","+videoDisplayRegion.top
                +","+videoDisplayRegion.right+","+videoDisplayRegion.bottom+"]");

        resizeVideoView(videoDisplayRegion.left, videoDisplayRegion.top, videoDisplayRegion.width(), videoDisplayRegion.height());


        surfaceView.setVisibility(View.VISIBLE);

        this.visibility = true;
    }

    /**
     * Returns the rectangle the view should occupy, from the single-classroom flag, orientation,
     * full-screen flag and corner.
     */
    private Rect calcVideoDisplayRegion() {
        Rect rect = null;
        if (this.isSingleClassRoom) {
            return portraitVideoActiveRegion;
        }

        if (currentOrientation == kViewPortrait) {
            if (fullScreen) {
                rect = portraitVideoActiveRegion;
            }
            else {
                // align to 2 pixel
                int videoWidth = (int)Math.rint(portraitVideoActiveRegion.width()*videoDisplayRatio);
                int videoHeight = (int)Math.rint(portraitVideoActiveRegion.height()*videoDisplayRatio);
                // Clearing bit 0 rounds each side down to an even size: a 1000x700 region at ratio
                // 0.333 gives rint values 333 and 233, which become 332 and 232.
                videoWidth = videoWidth&(~1);
                videoHeight = videoHeight&(~1);

                // The scaled box is anchored to the region's bottom edge, at its left or right
                // side according to the recorded corner.
                if (currentVideoPosition == kCornerPositionLeftBottom) {
                    rect = new Rect(portraitVideoActiveRegion.left, portraitVideoActiveRegion.bottom-videoHeight, portraitVideoActiveRegion.left+videoWidth, portraitVideoActiveRegion.bottom);
                }
                else if (currentVideoPosition == kCornerPositionRightBottom) {
                    rect = new Rect(portraitVideoActiveRegion.right-videoWidth, portraitVideoActiveRegion.bottom - videoHeight, portraitVideoActiveRegion.right, portraitVideoActiveRegion.bottom);
                }
            }
        }
        else if (currentOrientation == kViewLandscape) {
            // The decor view is read only for logging, but the cast means the context must be an
            // Activity in landscape.
            Window window = ((Activity) context).getWindow();
            View windowDecorView = window.getDecorView();
            AVLogger.d("rtcplayer", "DecorView width = " + windowDecorView.getWidth() + ", height = " + windowDecorView.getHeight());

            if (fullScreen) {
                return landscapeVideoActiveRegion;
            }

            // Landscape sizes from height only, truncated, then forces a 4:3 box without even
            // alignment: height 720 at ratio 0.25 gives 180 by 240.
            int videoHeight = (int) (landscapeVideoActiveRegion.height() * videoDisplayRatio);
            int videoWidth = (int) (videoHeight * (double) (4.0f / 3));

            if (currentVideoPosition == kCornerPositionLeftBottom) {
                rect = new Rect(landscapeVideoActiveRegion.left, landscapeVideoActiveRegion.bottom - videoHeight, landscapeVideoActiveRegion.left + videoWidth, landscapeVideoActiveRegion.bottom);
            }
            else if (currentVideoPosition == kCornerPositionRightBottom) {
                rect = new Rect(landscapeVideoActiveRegion.right - videoWidth, landscapeVideoActiveRegion.bottom - videoHeight, landscapeVideoActiveRegion.right, landscapeVideoActiveRegion.bottom);
            }
            AVLogger.d("rtcplayer", "calcVideoDisplayRegion videoWidth = " + videoWidth + ", videoHeight = " + videoHeight + ", displayRegion = [" + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom + "]");
        }
        return rect;
    }

    public void hideVideoView() {
        if (!this.visibility) {
            return;
        }

        this.surfaceView.setVisibility(View.GONE);
        // Clearing the direction with visibility false means an animation that ends after hiding
        // triggers no callback.
        swipeOutDirection = kSwipeOutNone;
        this.visibility = false;
    }

    public void resizeVideoView(int x, int y, int width, int height) {
        AVLogger.d(TAG, "resizeVideoView, x="+x+",y="+y+",width="+width+",height="+height);

        // The geometry is saved before the null check so that flings still know viewWidth.
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;

        if (surfaceView==null) {
            return;
        }

        // The view is positioned purely by margins and size inside its FrameLayout parent.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)surfaceView.getLayoutParams();
        lp.leftMargin = x;
        lp.topMargin = y;
        lp.width = width;
        lp.height = height;
        surfaceView.setLayoutParams(lp);
    }

    /**
     * Applies the region for the already-toggled full-screen state, then reports the new state to
     * the listener, true when enlarged.
     */
    private void scaleVideoView(final boolean isLarge) {
        Rect updatedRegion= calcVideoDisplayRegion();
        resizeVideoView(updatedRegion.left, updatedRegion.top, updatedRegion.width(), updatedRegion.height());

        if (actionListener != null) {
            actionListener.onVideoShrinkComplete(isLarge);
        }
    }
}
