/*
 * Animates a view along a path inside a container. start adds the view and builds a PathAnimation
 * from a path and a rotation taken from the parent class, then removes the view when the animation
 * ends. PathAnimation moves the view along the path, turns it, briefly enlarges it before settling
 * at full size, and fades it out. An atomic counter tracks how many animations are running and is
 * passed to createPath.
 */
package com.bu54.teacher.live.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

public class PathAnimator extends AbstractPathAnimator {

    /**
     * Incremented when an animation starts and decremented when it ends.
     */
    private final AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * Bound to the main looper, so the view removal runs on the UI thread.
     */
    private Handler mainHandler;

    public PathAnimator(Config config) {
        super(config);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Maps value linearly from one range to another; 0.5 in [0, 1] maps to 15 in [10, 20].
     * oldStart must differ from oldEnd.
     */
    private static float interpolate(double value, double oldStart, double oldEnd, double newStart, double newEnd) {
        double result = (value - oldStart) / (oldEnd - oldStart) * (newEnd - newStart) + newStart;
        return (float) result;
    }

    @Override
    public void start(final View view, final ViewGroup container) {
        // The view is sized from the config before its animation is built.
        container.addView(view, new ViewGroup.LayoutParams(mConfig.heartWidth, mConfig.heartHeight));
        PathAnimation anim = new PathAnimator.PathAnimation(createPath(this.activeCount, container, 2), randomRotation(), container, view);
        anim.setDuration(mConfig.animDuration);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                activeCount.incrementAndGet();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting the removal defers it until after this callback returns.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(view);
                    }
                });
                activeCount.decrementAndGet();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        anim.setInterpolator(new LinearInterpolator());

        view.startAnimation(anim);
    }

    static class PathAnimation extends Animation {

        private PathMeasure pathMeasure;
        private float pathLength;
        private float rotation;
        private View targetView;

        public PathAnimation(Path path, float rotation, View container, View target) {
            // The path is not force-closed, and its length is measured once here, not on every
            // frame.
            pathMeasure = new PathMeasure(path, false);
            pathLength = pathMeasure.getLength();
            targetView = target;
            this.rotation = rotation;
            container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final Matrix matrix = t.getMatrix();

            // The position flag sets only the translation to the point that lies interpolatedTime
            // of the way along the path.
            pathMeasure.getMatrix(pathLength * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);

            targetView.setRotation(rotation * interpolatedTime);

            float scale = 1;
            // The scale phases are timed on a fixed 3000 ms scale, whatever mConfig.animDuration
            // is.
            float timeInMillis = 3000 * interpolatedTime; // Convert to milli seconds
            if (timeInMillis < 200) {
                // At 150 ms (t = 0.05), scale = 0.75 × 0.9 + 0.2 = 0.875; at 250 ms the next
                // branch gives 1.05; from 300 ms on the scale stays 1.
                scale = interpolate(interpolatedTime, 0 / 3000f, 200 / 3000f, 0.2f, 1.1f);
            } else if (timeInMillis < 300) {
                scale = interpolate(interpolatedTime, 200 / 3000f, 300 / 3000f, 1.1f, 1.0f);
            }

            targetView.setScaleX(scale);
            targetView.setScaleY(scale);

            // Fade out linearly over the whole animation
            float alpha = 1f - interpolatedTime;

            // Opacity falls linearly with time, for example to 0.5 at the halfway point.
            t.setAlpha(alpha);
        }
    }
}
