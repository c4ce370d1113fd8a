/*
 * Vertical column that forwards every add and clear to a PresentShowManager built with this view,
 * which decides which present rows appear in it.
 */
package com.bu54.teacher.live.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bu54.teacher.live.model.Present;
import com.bu54.teacher.live.utils.PresentShowManager;

/** The column of present rows (at most two at a time) run by PresentShowManager. */
public class PresentShowView extends LinearLayout {

    private final PresentShowManager manager;

    public PresentShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        manager = new PresentShowManager(this);
    }

    public void addPresent(Present present) {
        manager.addPresent(present);
    }

    public void clearPresent() {
        manager.clearPresent();
    }
}
