package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bu54.teacher.adapter.ArticleCategoryDragAdapter;
import com.bu54.teacher.adapter.SquareCategoryDragAdapter;

/**
 * The grid of chosen channels: a long press picks a cell up and moving the finger over another
 * cell moves it there (the first cell stays put); the listener hears when a drag ends. Shows all
 * its cells.
 */
public class DragGrid extends GridView {

    public interface RefreshViewListener {
        void refresh();
    }

    private RefreshViewListener listener;
    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position <= 0) {
                    return false;
                }
                dragPosition = position;
                return true;
            }
        });
    }

    public void setListener(RefreshViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (target > 0 && target != dragPosition) {
                    if (getAdapter() instanceof ArticleCategoryDragAdapter) {
                        ((ArticleCategoryDragAdapter) getAdapter()).exchange(dragPosition, target);
                    } else if (getAdapter() instanceof SquareCategoryDragAdapter) {
                        ((SquareCategoryDragAdapter) getAdapter()).exchange(dragPosition, target);
                    }
                    dragPosition = target;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                if (listener != null) {
                    listener.refresh();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
