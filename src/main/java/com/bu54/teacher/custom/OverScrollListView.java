/*
 * A ListView with a transparent footer that can be stretched so the content fills at least the
 * list's own height. fitFooterHeight must be called after layout, once the list is measured and
 * has at least one child.
 */
package com.bu54.teacher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bu54.teacher.hd.R;

public class OverScrollListView extends ListView {
    private View footerView;

    public OverScrollListView(Context context) {
        super(context);
        init(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Adds a transparent footer whose real height is set later by fitFooterHeight.
     */
    private void init(Context context) {
        footerView = new View(getContext());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        footerView.setLayoutParams(params);
        footerView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        addFooterView(footerView);
    }

    public void fitFooterHeight() {
        // The footer height is the list height minus the first child's height, e.g. 800 − 120 =
        // 680 px, so the first row plus the footer alone reach the list's full height.
        int footerHeight = getMeasuredHeight() - getChildAt(0).getMeasuredHeight();
        AbsListView.LayoutParams lp = (android.widget.AbsListView.LayoutParams) footerView.getLayoutParams();
        lp.height = footerHeight;
        footerView.setLayoutParams(lp);
    }
}
