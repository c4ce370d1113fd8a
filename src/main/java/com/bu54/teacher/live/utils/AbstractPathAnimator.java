package com.bu54.teacher.live.utils;

import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/** Builds the curved upward paths and the tilts of the floating hearts; start runs one. */
public abstract class AbstractPathAnimator {
    private final Random random = new Random();
    protected final Config mConfig;

    public AbstractPathAnimator(Config config) {
        mConfig = config;
    }

    public abstract void start(View view, ViewGroup container);

    public float randomRotation() {
        return random.nextFloat() * 28.6F - 14.3F;
    }

    /**
     * A cubic curve from the start point (measured from the bottom right of view) upward by about
     * animLength; the more hearts are flying (counter), the higher the curve reaches.
     */
    public Path createPath(AtomicInteger counter, View view, int factor) {
        int x = random.nextInt(mConfig.xRand);
        int x2 = random.nextInt(mConfig.xRand);
        int y = view.getHeight() - mConfig.initY;
        int y2 = counter.intValue() * 15 + mConfig.animLength * factor + random.nextInt(mConfig.animLengthRand);
        factor = y2 / mConfig.bezierFactor;
        x = mConfig.xRand / 2 + x;
        x2 = mConfig.xRand / 2 + x2;
        int startX = view.getWidth() - mConfig.initX;
        int y3 = y - y2;
        y2 = y - y2 / 2;
        Path p = new Path();
        p.moveTo(startX, y);
        p.cubicTo(startX, y - factor, startX - x, y2 + factor, startX - x, y2);
        p.moveTo(startX - x, y2);
        p.cubicTo(startX - x, y2 - factor, startX - x2, y3 + factor, startX - x2, y3);
        return p;
    }
}
