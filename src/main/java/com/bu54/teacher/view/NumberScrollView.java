/*
 * Shows one digit on a tile bitmap and animates a change of digit as a vertical reel. A static
 * text view shows the settled value. smoothScrllTo fills a vertical container with one view per
 * digit from the current value to the target, hides the static view and starts a Scroller that
 * computeScroll applies to the container. When the scroller finishes, a one-shot listener calls
 * setNumber, which shows the static view again with the final digit. A call made while a reel is
 * moving, or one asking for the current value, is ignored.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

import java.util.ArrayList;

public class NumberScrollView extends RelativeLayout {

    public NumberScrollView(Context context) {
        super(context);
        init();
    }

    public NumberScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private Scroller scroller;
    private NumberTextView currentNumberView;
    private LinearLayout numberContainer;
    private BitmapDrawable itemDrawable;
    private int itemWidth;
    private int itemHeight;
    private int number = 0;
    private boolean scrolling = false;
    private Context context;
    private int textColor;
    private int textSize;

    private void init() {
        context = getContext();
        scroller = new Scroller(getContext());
        itemDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_number_item);
        itemWidth = itemDrawable.getBitmap().getWidth();
        itemHeight = itemDrawable.getBitmap().getHeight();
        textColor = Color.parseColor("#ffffff");
        textSize = (int) getResources().getDimension(R.dimen.textsize_home_qiangdan);
        setBackgroundResource(R.drawable.icon_number_item);

        currentNumberView = new NumberTextView(context);
        currentNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        currentNumberView.setTextColor(textColor);
        currentNumberView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        currentNumberView.setLayoutParams(currentParams);

        numberContainer = new LinearLayout(context);
        numberContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        numberContainer.setLayoutParams(containerParams);
        addView(currentNumberView);
        addView(numberContainer);

        // The view starts out showing 8 until a caller sets another value.
        setNumber(8);
    }

    /**
     * Each running frame sets scrolling. The first frame after the scroller ends fires onScrollEnd
     * once, and the flag is then cleared so later frames stay quiet.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrolling = true;
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            numberContainer.scrollTo(x, y);
            postInvalidate();
        } else {
            if (scrolling) {
                if (scrollListener != null) {
                    scrollListener.onScrollEnd();
                }
            }
            scrolling = false;
        }
        super.computeScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bmp = itemDrawable.getBitmap();
        Paint BackPaint = new Paint();
        canvas.drawBitmap(bmp, 0, 0, BackPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is always the size of the tile bitmap, whatever the parent's specs.
        setMeasuredDimension(itemWidth, itemHeight);
    }

    private void startScrollAnimation(int distance, int duration) {
        // The scroll starts at 0 so the container begins with the current digit at its top,
        // whatever scroll offset an earlier animation left.
        scroller.startScroll(0, 0, 0, distance, duration);
        invalidate();
    }

    /**
     * The do-while steps one digit at a time from the stored value toward the target and stops
     * before the target, which is then added: 3 to 6 gives 3,4,5,6 and 6 to 3 gives 6,5,4,3. The
     * loop ends only because the caller has already returned when the target equals the stored
     * value.
     */
    private ArrayList<View> buildNumberViews(int number, int currentNumber) {
        ArrayList<View> views = new ArrayList<View>();
        int offset = number - this.number;
        int index = this.number;
        int step = offset > 0 ? 1 : -1;
        do {
            NumberTextView child = new NumberTextView(context);
            child.setText(index + "");
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            child.setTextColor(textColor);
            child.setGravity(Gravity.CENTER);
            child.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
            views.add(child);
            index = index + step;
        } while (index != number);
        NumberTextView child = new NumberTextView(context);
        child.setText(number + "");
        child.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        child.setTextColor(textColor);
        child.setGravity(Gravity.CENTER);
        child.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        views.add(child);
        return views;
    }

    public void smoothScrllTo(int number) {
        if (scrolling) {
            return;
        }
        if (number == this.number) {
            return;
        }
        final int currentNumber = this.number;
        ArrayList<View> childViews = buildNumberViews(number, this.number);
        if (childViews == null) {
            return;
        }
        if (childViews.size() < 2) return;
        numberContainer.removeAllViews();
        for (int i = 0; i < childViews.size(); i++) {
            numberContainer.addView(childViews.get(i));
        }
        numberContainer.setVisibility(View.VISIBLE);
        currentNumberView.setVisibility(View.GONE);
        final int finalNumber = number;
        // This overwrites the same listener field that setOnScrollListener sets, so the
        // end-of-animation callback always finalizes the target digit.
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollEnd() {
                setNumber(finalNumber);
            }
        });
        // Scrolling by (views − 1) tiles brings the last view to the top: 3 to 6 builds four views
        // and scrolls three tile heights over 1500 ms.
        startScrollAnimation((childViews.size() - 1) * itemHeight, 1500);
    }

    /**
     * Hides the reel and shows the static view; it does not check scrolling, so calling it
     * mid-animation leaves the scroller running until its end callback.
     */
    public void setNumber(int number) {
        this.number = number;
        currentNumberView.setText(number + "");
        currentNumberView.setVisibility(View.VISIBLE);
        numberContainer.setVisibility(View.GONE);
    }

    private OnScrollListener scrollListener;

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        public void onScrollEnd();
    }

    /**
     * Draws its own text, centered in both directions, instead of using TextView's text drawing.
     */
    class NumberTextView extends TextView {

        Paint paint = new Paint();

        public NumberTextView(Context context) {
            super(context);
        }

        public void drawText(Canvas canvas, CharSequence text, float leftBounder, float rightBounder) {

            paint.setColor(getCurrentTextColor());//设置颜色
            paint.setTextSize(getTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);//去行锯齿

            Paint.FontMetrics fms = paint.getFontMetrics();
            float fontTotalHeight = fms.bottom - fms.top;
            float viewHeight = getHeight();
            // Places the baseline so the font box is centered vertically: height 100, top −40 and
            // bottom 10 give a box of 50 and offY = 100 − 25 − 10 = 65, so the box spans 25 to 75.
            float offY = viewHeight -  (viewHeight - fontTotalHeight) / 2 - fms.bottom;

            canvas.drawText(text.toString(),  leftBounder+(rightBounder -leftBounder)/2, offY,paint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (TextUtils.isEmpty(getText())) {
                return;
            }
            drawText(canvas, getText(), 0, getWidth());
        }
    }
}
