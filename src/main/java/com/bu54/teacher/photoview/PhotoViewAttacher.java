/*
 * Drives the image matrix of one ImageView from touch input by combining a base matrix, which fits
 * and centres the picture, with a supplementary matrix, which holds the user's zoom and pan. Each
 * touch goes first to the pinch detector, then to the drag and fling detector only while no pinch
 * runs, and always to the tap detector. Each gesture edits suppMatrix, and checkAndDisplayMatrix
 * then pulls the picture back into view and applies base followed by supp. update must run
 * whenever the drawable or the view size changes, since it rebuilds the base matrix and drops all
 * zoom and pan.
 */
package com.bu54.teacher.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.bu54.teacher.photoview.gestures.EclairGestureDetector;
import com.bu54.teacher.photoview.gestures.GestureDetector;
import com.bu54.teacher.photoview.gestures.OnGestureListener;
import com.bu54.teacher.photoview.scrollerproxy.ScrollerProxy;

/**
 * Makes an ImageView zoomable: the picture is fitted and centred, then pinch or double tap zooms
 * (1x to 3x), a drag moves it inside its bounds, a fling keeps it moving; a single tap on the
 * picture reports where (0..1 of its width and height).
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener, View.OnLayoutChangeListener {

    /**
     * Receives single taps that land on the picture, with x and y given as fractions of the shown
     * picture's width and height.
     */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Zoom limits are relative to the fitted picture. A pinch is clamped to 1 through 3, and a
     * double tap cycles 1 to 1.75, 1.75 to 3, then 3 back to 1.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    /**
     * Fits the drawable into the padded view area. Only update rebuilds it, so a gesture never
     * changes it.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan and is applied after baseMatrix, so getScale reads a zoom
     * relative to the fitted size: 1 means just fitted.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Serves as scratch space for base followed by supp. getDisplayRect recomputes it and passes
     * it to the view.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * getDisplayRect returns this same object each time, so a caller's rect changes on the next
     * call.
     */
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector dragDetector;
    private final ScaleGestureDetector scaleDetector;
    private final android.view.GestureDetector tapDetector;
    private OnPhotoTapListener photoTapListener;
    /**
     * Holds the fling that is running. Each new fling replaces it, and the next ACTION_DOWN stops
     * it and sets it to null.
     */
    private ScrollerProxy scroller;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        // Without MATRIX, the view ignores the matrix that checkAndDisplayMatrix sets.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        dragDetector = new EclairGestureDetector(view.getContext());
        dragDetector.setOnGestureListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the change since its last event, and onScale clamps the
                // product to the zoom limits.
                PhotoViewAttacher.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new android.view.GestureDetector(view.getContext(), new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Maps the tap into the shown picture: with the rect's left edge at 100 and
                    // width 400, a tap at x 300 gives 0.5. A tap outside the rect is ignored.
                    photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Picks the next level from the current zoom: below 1.75 gives 1.75, from 1.75 up
                // to below 3 gives 3, and anything else falls back to 1.
                float target = getScale() < MID_SCALE ? MID_SCALE : getScale() < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                // Scales by the ratio from the current zoom to the target around the tap point;
                // from 1.75 to 3 that is about 1.71. getScale still reads the old value here
                // because suppMatrix changes only in this call.
                suppMatrix.postScale(target / getScale(), target / getScale(), e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public float getScale() {
        // Returns the x scale of suppMatrix alone. Nothing here skews or rotates it, so this
        // equals the zoom.
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Refits the picture after the drawable or the view size changed. */
    public void update() {
        Drawable d = imageView.getDrawable();
        // Measures the content area inside the padding, which is what the picture is fitted to.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // With no drawable, an unmeasured view or a drawable with no intrinsic size, the base
        // matrix stays identity.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio: a 1000x500 picture in a 400x400 area is scaled by 0.4
            // to 400x200 and moved down 100.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        // Dropping supp resets zoom to 1 and removes any pan, so every refit starts unzoomed.
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable's intrinsic bounds through base and then supp, giving where the
        // picture now sits in view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the picture on screen: centred when smaller than the view, edge to edge otherwise. */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            // Centres an axis that fits: a view 400 wide, a picture 300 wide and a left edge at 20
            // give dx 30. A wider picture is pushed so no gap shows, with left 10 giving dx -10
            // and right 380 giving dx 20. These use the full view size, padding included.
            float dx = rect.width() <= width ? (width - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < width ? width - rect.right : 0;
            float dy = rect.height() <= height ? (height - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < height ? height - rect.bottom : 0;
            suppMatrix.postTranslate(dx, dy);
            // Recomputes drawMatrix after the correction, so the matrix set below includes the
            // translation.
            getDisplayRect();
        }
        // With no drawable, this sets drawMatrix as it was last computed.
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // dx and dy are screen pixels since the last step. The check afterwards stops the picture
        // leaving its bounds.
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        final RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        final int width = imageView.getWidth();
        final int height = imageView.getHeight();
        // Treats the scroll position as how far the picture's edge lies left of or above the view.
        // A picture 1200 wide in a 400 view with left edge at -300 starts at 300 with a range of 0
        // to 800.
        final int fromX = Math.round(-rect.left);
        final int fromY = Math.round(-rect.top);
        scroller = ScrollerProxy.getScroller(imageView.getContext());
        scroller.fling(fromX, fromY, (int) velocityX, (int) velocityY, 0, Math.max(0, Math.round(rect.width() - width)),
                0, Math.max(0, Math.round(rect.height() - height)), 0, 0);
        // Moves the picture by each frame's scroller step, with the sign flipped because a larger
        // position means the picture lies further left, then reposts itself.
        imageView.postOnAnimation(new Runnable() {
            private int lastX = fromX;
            private int lastY = fromY;

            @Override
            public void run() {
                // Stops once onTouch has cleared the field on a new touch or the scroller has
                // finished.
                if (scroller == null || !scroller.computeScrollOffset()) {
                    return;
                }
                suppMatrix.postTranslate(lastX - scroller.getCurrX(), lastY - scroller.getCurrY());
                checkAndDisplayMatrix();
                lastX = scroller.getCurrX();
                lastY = scroller.getCurrY();
                imageView.postOnAnimation(this);
            }
        });
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Clamps the new zoom: 2.8 times a factor of 1.2 is 3.36, which becomes 3, so the matrix
        // is scaled by 3 / 2.8 around the focus point.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * scaleFactor));
        suppMatrix.postScale(target / getScale(), target / getScale(), focusX, focusY);
        checkAndDisplayMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        // A new finger down stops a running fling, so the finger takes over at once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && scroller != null) {
            scroller.forceFinished(true);
            scroller = null;
        }
        if (v.getParent() != null) {
            // The parent may take the touch only while the picture is unzoomed and one finger is
            // down; otherwise panning and pinching stay with this view.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || ev.getPointerCount() > 1);
        }
        scaleDetector.onTouchEvent(ev);
        // Drag waits while a pinch runs, so two fingers do not also pan the picture.
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(ev);
        }
        tapDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits, so moving the view without resizing it keeps the zoom and
        // pan.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
