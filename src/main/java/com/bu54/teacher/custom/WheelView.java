/*
 * Draws the adapter's items as rows around currentItem and handles dragging itself. scrollOffset
 * holds the dragged pixel distance not yet turned into item steps. Each time it passes half a row
 * height, currentItem moves by one and the offset shifts back by a row. Letting go sets the offset
 * to 0 with no animation. Cyclic wrap-around applies alike to drawing, setCurrentItem and
 * dragging. Text sizes and item spacing decide the row height, and from it the measured height.
 */
package com.bu54.teacher.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the adapter's items stacked vertically, the current one centred and highlighted.
 * Dragging moves through the items; the scrolling listeners hear when a drag starts and ends.
 */
public class WheelView extends View {

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Sets both the measured height (rows times row height) and how many rows onDraw paints.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private int textSize;
    private int valueTextSize;
    private int itemsTextColor = 0xff999999;
    private int valueTextColor = Color.BLACK;
    private int itemOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private float lastY;
    private float scrollOffset;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses scaledDensity so sizes follow the user's font scale, e.g. 2.0 gives 30 px items, 34
        // px selected text and 24 px spacing.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textSize = (int) (15 * density);
        valueTextSize = (int) (17 * density);
        itemOffset = (int) (12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at item 0, so a selection has to be set after setAdapter.
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Cyclic wraps, e.g. -1 among 12 items gives 11. Otherwise the index is clamped, e.g. 24
        // among 24 items gives 23. With no adapter or no items the call is ignored.
        currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        scrollOffset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * The size and spacing setters call requestLayout because itemHeight, and so the measured
     * height, depends on them. The colour setters only redraw.
     */
    public void setTEXT_SIZE(int size) {
        textSize = size;
        requestLayout();
    }

    public void setVALUE_TEXT_SIZE(int size) {
        valueTextSize = size;
        requestLayout();
    }

    public void setITEMS_TEXT_COLOR(int color) {
        itemsTextColor = color;
        invalidate();
    }

    public void setVALUE_TEXT_COLOR(int color) {
        valueTextColor = color;
        invalidate();
    }

    public void setITEM_OFFSET(int offset) {
        itemOffset = offset;
        requestLayout();
    }

    private int itemHeight() {
        int size = Math.max(textSize, valueTextSize);
        // Row height is the larger text size times 1.5 plus the spacing, e.g. sizes 30 and 34 with
        // spacing 24 give 34 + 17 + 24 = 75 px.
        return size + size / 2 + itemOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the parent fixes the height exactly, asks for visibleItems rows, e.g. 5 × 75 =
        // 375 px. Width follows the default rules.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight() * visibleItems;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        // Adding the drag offset moves every row with the finger before the selection steps.
        float centerY = getHeight() / 2f + scrollOffset;
        // One extra row is drawn on each side so rows sliding in during a drag show up, e.g. 5
        // visible items draw i = -3..3, seven rows.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            paint.setTextSize(i == 0 ? valueTextSize : textSize);
            paint.setColor(i == 0 ? valueTextColor : itemsTextColor);
            // Each row sits i row heights from the centre. Subtracting half of descent plus ascent
            // (ascent is negative) centres the text on that line.
            float y = centerY + i * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
        paint.setColor(0xffdddddd);
        // The two dividers sit half a row above and below the view's centre. They ignore
        // scrollOffset, so they stay put while the rows move.
        canvas.drawLine(0, getHeight() / 2f - itemHeight / 2f, getWidth(), getHeight() / 2f - itemHeight / 2f, paint);
        canvas.drawLine(0, getHeight() / 2f + itemHeight / 2f, getWidth(), getHeight() / 2f + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (!isEnabled() || count == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops an enclosing scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Listeners hear of the start on the first move, not on down, so a bare tap sends
                // no scroll events.
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int itemHeight = itemHeight();
                // Dragging down more than half a row selects the previous item and takes a row off
                // the offset, e.g. row 75 px and offset 80 give currentItem - 1 and offset 5.
                // Non-cyclic wheels stop at item 0, where the offset just keeps growing until
                // release.
                while (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                    scrollOffset -= itemHeight;
                    currentItem = (currentItem - 1 + count) % count;
                }
                // Same in the other direction: dragging up past half a row selects the next item,
                // and non-cyclic wheels stop at the last item.
                while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < count - 1)) {
                    scrollOffset += itemHeight;
                    currentItem = (currentItem + 1) % count;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back at once with no fling. currentItem stays at whatever the drag
                // reached.
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                return true;
            // Other touch actions are consumed so the gesture stays with this view.
            default:
                return true;
        }
    }
}
