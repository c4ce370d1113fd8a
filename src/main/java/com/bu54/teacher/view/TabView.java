/*
 * Builds a horizontal row of equal-width tabs from a title array, with a thin grey line and a
 * sliding coloured indicator along the bottom. setTitles fills the RadioGroup with RadioButtons
 * whose ids are position + 1. onCheckedChanged turns the checked id back into a zero-based index,
 * stores it, notifies the listener and animates the indicator. onMeasure fixes the view height and
 * sizes the indicator to one tab's width, so the indicator only appears once there are at least
 * two tabs. The text size and colour setters are read only by setTitles, so they take effect only
 * if set before it is called.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.nineoldandroids.animation.ValueAnimator;

public class TabView extends RelativeLayout implements RadioGroup.OnCheckedChangeListener {

    private OnTabChangeListener tabChangeListener;// 监听器
    private int currentIndex;// 当前标签的位置
    /**
     * Holds the tab buttons; it is the first child, so the bottom line and indicator added after
     * it are drawn on top.
     */
    RadioGroup radioGroup;
    private int text_size;// 字体的大小
    private int text_color;// 字体的颜色
    private int mHeight;// 控件的高度
    /**
     * Indicator bar under the selected tab; its leftMargin is the animated position and its width
     * is set to one tab's width in onMeasure.
     */
    View dicitorViw;
    private boolean haveLine = true;
    private int dicitor_color;// 标志的颜色

    public int getDicitor_color() {
        return dicitor_color;
    }

    /**
     * Takes a color resource id, not a color value; it is resolved through
     * getResources().getColor, and is only applied immediately if the indicator already exists.
     */
    public void setDicitor_color(int dicitor_color) {
        this.dicitor_color = dicitor_color;
        if (dicitorViw != null) {
            dicitorViw.setBackgroundColor(getResources().getColor(
                    dicitor_color));
        }
    }

    /**
     * 当tab改变时的回调
     *
     */
    public interface OnTabChangeListener {
        public void onTabChange(int currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        // Tab ids are position + 1, so index 2 checks the button with id 3; the resulting
        // onCheckedChanged call is what updates currentIndex and notifies the listener.
        radioGroup.check(currentIndex + 1);
    }

    public OnTabChangeListener getOnTabChangeListenner() {
        return tabChangeListener;
    }

    public void setOnTabChangeListenner(
            OnTabChangeListener OnTabChangeListenner) {
        this.tabChangeListener = OnTabChangeListenner;
    }

    public int getText_size() {
        return text_size;
    }

    /**
     * Holds either a dimension resource id or a raw pixel size: setTitles tries it as a resource
     * first and falls back to using the number as pixels. Zero selects R.dimen.textsize_2.
     */
    public void setText_size(int text_size) {
        this.text_size = text_size;
    }

    public int getText_color() {
        return text_color;
    }

    /**
     * Color state list resource id for the tab text; zero selects
     * R.color.statelist_my_ask_phone_list.
     */
    public void setText_color(int text_color) {
        this.text_color = text_color;
    }

    public int getmHeight() {
        return mHeight;
    }

    /**
     * Height in pixels forced in onMeasure; zero falls back to R.dimen.height_tabview.
     */
    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public TabView(Context context) {
        super(context);
        init();
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        radioGroup = new RadioGroup(getContext());
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        LayoutParams radioGroupLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.actionbar_height));
        addView(radioGroup, radioGroupLayoutParams);
        // 设置选择相应的监听器
        radioGroup.setOnCheckedChangeListener(this);

        View bottomline = new View(getContext());
        bottomline.setBackgroundColor(Color.parseColor("#d6d6d6"));
        // The line is half the UI height multiple, rounded; with a multiple of 3 that is
        // round(1.5) = 2 px.
        LayoutParams bottomlineLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) Math.round(GlobalCache
                .getInstance().getUiHeightMultiple() * 0.5));
        bottomlineLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomline.setLayoutParams(bottomlineLayoutParams);
        addView(bottomline);

        dicitorViw = new View(getContext());
        dicitorViw.setBackgroundColor(getResources().getColor(
                R.color.color_square_tag_background));

        // The indicator is 1.5 times the UI height multiple, truncated; with a multiple of 3 that
        // is 4 px.
        LayoutParams dicitorLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (GlobalCache.getInstance()
                .getUiHeightMultiple() * 1.5));
        dicitorViw.setLayoutParams(dicitorLayoutParams);
        dicitorLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // Kept invisible until onMeasure has given it a tab width.
        dicitorViw.setVisibility(View.INVISIBLE);
        addView(dicitorViw);

        // Posted so it runs after the first layout pass, when getWidth returns the tab width and
        // the indicator can be placed under currentIndex.
        dicitorViw.post(new Runnable() {
            @Override
            public void run() {
                moveIndicator(currentIndex);
            }
        });

    }

    public void setTitles(String[] titleSNames) {
        // A null or empty array leaves any existing tabs untouched.
        if (titleSNames == null || titleSNames.length <= 0)
            return;
        int text_size_px = 0;
        try {
            text_size_px = text_size == 0 ? (int) getResources().getDimension(
                    R.dimen.textsize_2) : (int) getResources().getDimension(
                    text_size);
        } catch (Exception e) {
            // getDimension throws when text_size is not a dimension resource id, so the value
            // itself is then used as a pixel size.
            text_size_px = text_size == 0 ? (int) getResources().getDimension(
                    R.dimen.textsize_2) : text_size;
        }
        ColorStateList csl = getResources().getColorStateList(
                text_color == 0 ? R.color.statelist_my_ask_phone_list
                        : text_color);
        getResources().getDimension(R.dimen.edge_distance_normal13);
        int index = 0;
        for (String title : titleSNames) {
            RadioButton rb = new RadioButton(getContext());
            rb.setBackgroundDrawable(getResources().getDrawable(
                    R.color.transparent));
            rb.setButtonDrawable(getResources().getDrawable(R.color.transparent));
            rb.setTextColor(csl);
            rb.setText(title);
            rb.setGravity(Gravity.CENTER);
            // This id encodes the position plus one; onCheckedChanged and setCurrentIndex both
            // depend on this mapping.
            rb.setId(index + 1);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_px);
            // Zero width with weight 1 gives every tab an equal share of the row.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0,
                    LayoutParams.MATCH_PARENT);
            params.weight = 1;
            radioGroup.addView(rb, params);
            // Checking the first button fires onCheckedChanged with index 0, which equals the
            // initial currentIndex, so no listener call or indicator move happens.
            if (index == 0) {
                rb.setChecked(true);
            }
            index++;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reverses the id mapping: checkedId 3 gives index 2.
        int index = checkedId - 1;
        // Re-checking the current tab is ignored, so the listener is not called for a tab that is
        // already selected.
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        if (tabChangeListener != null) {
            tabChangeListener.onTabChange(index);
        }
        moveIndicator(index);
    }

    private void moveIndicator(final int position) {
        final LayoutParams layoutParams = (LayoutParams) dicitorViw.getLayoutParams();
        // The indicator is one tab wide, so the target margin is position times its width: with a
        // 720 px view and three tabs it is 240 px wide, and position 2 ends at 480.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.leftMargin, position * dicitorViw.getWidth());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int marginLeft = (Integer) animation.getAnimatedValue();
                layoutParams.leftMargin = marginLeft;
                dicitorViw.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced with an EXACTLY spec, so the parent's height constraint is
        // ignored.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                mHeight == 0 ? (int) getResources().getDimension(
                        R.dimen.height_tabview) : mHeight, MeasureSpec.EXACTLY));
        int width = getMeasuredWidth();
        int count = radioGroup.getChildCount();
        // Integer division, so 1000 px over three tabs gives 333 px each; with one tab the
        // indicator stays invisible at full width.
        if (count > 1) {
            int w = width / count;
            LayoutParams layoutParams = (LayoutParams) dicitorViw
                    .getLayoutParams();
            layoutParams.width = w;
            dicitorViw.setLayoutParams(layoutParams);
            dicitorViw.setVisibility(View.VISIBLE);
        }
    }

    public boolean isHaveLine() {
        return haveLine;
    }

    public void setHaveLine(boolean haveLine) {
        this.haveLine = haveLine;
    }
}
