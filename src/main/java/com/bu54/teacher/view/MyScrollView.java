/*
 * A ScrollView that passes each new vertical scroll position to one optional listener and can
 * report whether the content is scrolled to its end.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }

    private OnScrollListener scrollListener;

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
    }

    /**
     * 判断是否滑到底部
     */
    public boolean isScrollBottom(){
        // The visible bottom edge is compared with the total content height: with a range of 2000
        // and a height of 800, this is true from scrollY 1200.
        return getScrollY() + getHeight() >= computeVerticalScrollRange();
    }
}
