/*
 * Spawns one heart glyph per addFavor call and hands it, with this layout as host, to a
 * PathAnimator that shares this layout's Config instance.
 */
package com.bu54.teacher.live.views.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.live.utils.Config;
import com.bu54.teacher.live.utils.PathAnimator;

import java.util.Random;

/** The live room's "like" area: each addFavor sends a coloured heart floating up along a curve. */
public class HeartLayout extends RelativeLayout {

    /**
     * ARGB colours; addFavor picks one uniformly at random for each heart.
     */
    private static final int[] COLORS = {0xffff6b81, 0xffffc107, 0xff50d8c0, 0xff42a5f5, 0xffab47bc};

    private final Config config = new Config();
    private final PathAnimator animator = new PathAnimator(config);
    private final Random random = new Random();

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFavor() {
        TextView heart = new TextView(getContext());
        heart.setText("\u2764");
        heart.setGravity(Gravity.CENTER);
        heart.setTextSize(22);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setShadowLayer(2, 0, 0, Color.WHITE);
        // A fresh TextView is built on every call; where it is placed and how it moves are left to
        // the animator.
        animator.start(heart, this);
    }
}
