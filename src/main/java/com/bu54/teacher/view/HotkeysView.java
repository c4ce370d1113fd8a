/*
 * Lays out a list of keyword strings as tag-like items in horizontal rows, each row a KeywordRow
 * child of this vertical layout. A width is needed before layout can run. onMeasure records the
 * measured width and runs layoutKeywords once per keyword set, and setKeywords runs it at once
 * when a width is already known. layoutKeywords fills rows greedily using Paint text widths, and a
 * row's done() spreads its leftover width into equal item padding. In single-select mode item
 * clicks go to a HotKeySelectListener; in multi-select mode items are CheckBoxes whose checked
 * texts getSelectKeywords collects, and without multi-line mode only the first two rows are kept.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;

import java.util.ArrayList;

public class HotkeysView extends LinearLayout{

    /**
     * Used only to measure keyword widths; init gives it the same textSize as the items, so
     * measured widths match the drawn text.
     */
    private Paint paint   = new Paint();
    /**
     * Every TextView created by addKeyword. layoutKeywords clears it, and applyColorStyle restyles
     * its entries.
     */
    private ArrayList<TextView> itemViews = new ArrayList<TextView>();
    /**
     * When true, applyColorStyle runs again after each measure pass with a positive width and
     * after each setKeywords.
     */
    private boolean colorApplied; //布局完成后是否设置颜色
    private boolean multiSelect; // 多选模式，默认不是多选模式
    /**
     * When false, layoutKeywords removes any third row, so at most two rows remain.
     */
    private boolean showMultiLine;// 多行模式，默认最多显示两行
    private int lines; // 总行数
    private int textSize; // 文字大小
    private int rowHeight; // 每行高度
    private int paddingLayout;
    private int bottomPadding; // 底部padding值
    private int marginItemTop; // item与布局顶部距离
    private int itemMargin; // item之间间隔
    /**
     * Smallest per-side padding accepted when squeezing one more keyword into a full row; init
     * overwrites this default from a dimension resource.
     */
    private int minPaddingItem = 5;
    private ArrayList<String> keywords;
    /**
     * Stays -1 until a positive measured width or setmWidth arrives; every row width is derived
     * from it.
     */
    private int layoutWidth = -1; // 当前布局宽度值
    /**
     * Set once a positive measured width is seen; setKeywords lays out immediately only when this
     * is true.
     */
    private boolean parentWidthUsed;
    /**
     * setKeywords resets this so that the next measure pass rebuilds the rows; it stays true
     * afterwards to stop repeated rebuilds.
     */
    private boolean layoutDone; // 是否完成layout

    /**
     * 取子列表方法
     * */
    private ArrayList<String> pickBalancedSubList(ArrayList<String> arrayList) { // 平分列表
        // Lengths here are character counts, not pixel widths. minDistance starts at half the
        // total, so a candidate wins only if it is strictly closer to half the total. For example,
        // with lengths 2, 3 and 5 (total 10), a candidate totalling 5 characters has distance 0
        // and is picked.
        float totalLength = totalTextLength(arrayList);
        float minDistance = totalLength / 2;
        ArrayList<ArrayList<String>> subLists = Util.getSubLists(arrayList);
        int resultindex = -1;
        for (int i = 0; i < subLists.size(); i ++) {
            ArrayList<String> oneSubList = subLists.get(i);
            float oneLength = totalTextLength(oneSubList);
            if (Math.abs(oneLength - totalLength / 2) < minDistance) {
                resultindex = i;
                minDistance= Math.abs(oneLength - totalLength / 2);
            }
        }
        return subLists.get(resultindex);
    }

    public HotkeysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotkeysView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Dimension values are in pixels and are truncated to int.
        paddingLayout = (int) getResources().getDimension(R.dimen.padding_hotkey_layout);
        marginItemTop = (int) getResources().getDimension(R.dimen.margin_hotkey_item_top);
        minPaddingItem = (int) getResources().getDimension(R.dimen.min_padding_hotkey_item);
        itemMargin =  (int) getResources().getDimension(R.dimen.margin_hotkey_item);
        // These sizes scale with the GlobalCache UI height multiple. For example, a multiple of
        // 2.0 gives bottomPadding 12, rowHeight 50 and textSize 24.
        bottomPadding =  (int)(6 * GlobalCache.getInstance().getUiHeightMultiple());
        rowHeight = (int)(25 * GlobalCache.getInstance().getUiHeightMultiple());
        textSize = (int)(12 * GlobalCache.getInstance().getUiHeightMultiple());
        this.setOrientation(VERTICAL);
        setPadding(paddingLayout, 0, paddingLayout, bottomPadding);
        paint.setTextSize(textSize);
    }

    /**
     * One horizontal row of keyword items with height rowHeight. It reads and writes the enclosing
     * view's state: layoutWidth, itemMargin, itemViews, multiSelect and the listener.
     */
    class KeywordRow extends LinearLayout implements OnClickListener {
        /**
         * Per-side horizontal padding used both for new items and for the fit estimate in
         * getRestWidth. It starts at marginItemTop.
         */
        private int itemPadding = marginItemTop;

        public KeywordRow(Context context) {
            super(context);
            this.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
            // The top margin puts a gap of bottomPadding above every row.
            params.topMargin = bottomPadding;
            this.setLayoutParams(params);
        }

        private void addKeyword(String keyword) {
            TextView textView;
            if (multiSelect) {
                // The empty BitmapDrawable as button leaves only text and background visible, with
                // the checked state driving the color selector. No click listener is set, so
                // checkbox items never notify hotKeySelectListener.
                CheckBox checkBox = new CheckBox(getContext());
                Drawable drawable = new BitmapDrawable();
                checkBox.setButtonDrawable(drawable);
                ColorStateList sl = getResources()
                        .getColorStateList(R.drawable.article_category_color_selector);
                checkBox.setTextColor(sl);
                checkBox
                        .setBackgroundResource(R.drawable.selector_background_checkedview_type4);
                textView = checkBox;
            } else {
                textView = new TextView(getContext());
                textView.setTextColor(getResources().getColor(
                        R.color.text_color_light1));
                textView.setBackgroundResource(R.drawable.shape_background_roundconner_with_greyborder);
                textView.setOnClickListener(this);
            }
            textView.setText(keyword);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            // Pixel units keep the rendered size equal to the paint's size, so the width estimates
            // hold.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(itemPadding, 0, itemPadding, 0);
            // The tag holds the keyword so onClick can read it back.
            textView.setTag(keyword);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            // Only items after the first get a left margin, so n items have n-1 gaps, which is
            // what done() assumes.
            if (this.getChildCount() > 0) {
                params.setMargins(itemMargin, 0, 0, 0);
            }
            this.addView(textView, params);
            itemViews.add(textView);
        }

        /**
         * 该行布局完成，调整item之间的间距，使文字间距均匀，宽度填充满
         *
         */
        public void done() {
            if (getChildCount() == 0) {
                return;
            }
            // For example, with allWidth 300, text widths 200, 3 items and itemMargin 10: empty
            // space is 300-200-20=80, each item gets 26, and each side gets 13. Integer division
            // drops remainders. This overwrites the padding the items were added with.
            int totalEmptyWidth = getAllWidth() - getTextWidthOnly() - itemMargin * (getChildCount() - 1);
            int oneEmptyWidth = totalEmptyWidth / getChildCount();
            int averauePadding = oneEmptyWidth / 2;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setPadding(averauePadding, child.getPaddingTop(), averauePadding, child.getPaddingBottom());
            }
        }

        public int getAllWidth() {
            // Usable width inside the outer view's left and right padding.
            return layoutWidth - paddingLayout * 2;
        }

        public int getPaddingItem() {
            return itemPadding;
        }

        public int getRestWidth() {
            if (getChildCount() > 0) {
                // Counts one itemMargin per existing child, which includes the gap the next item
                // would need before it.
                return getAllWidth() - (getTextWidthOnly() + getChildCount()
                        * itemMargin + getChildCount() * 2 * getPaddingItem());
            }
            return getAllWidth();
        }

        public int getTextWidthOnly() {
            if (getChildCount() > 0) {
                int totalwidth = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    // The cast also covers CheckBox items, since CheckBox extends TextView;
                    // padding and margins are excluded from the sum.
                    TextView text = (TextView) getChildAt(i);
                    String textValue = text.getText().toString();
                    totalwidth = totalwidth + measureTextWidth(textValue);
                }
                return totalwidth;
            }
            return 0;
        }

        @Override
        public void onClick(View view) {
            String keyword = (String) view.getTag();
            if (hotKeySelectListener != null) hotKeySelectListener.onSelectHotkey(keyword); // 选择item监听
        }

        public void setPaddingItem(int paddingItem) {
            // Affects only items added afterwards and later getRestWidth results; done() still
            // overrides item padding.
            this.itemPadding = paddingItem;
        }
    }

    public interface HotKeySelectListener {
        public void onSelectHotkey(String keyword);
    }

    private HotKeySelectListener hotKeySelectListener;

    public HotKeySelectListener getHotKeySelectListener() {
        return hotKeySelectListener;
    }

    public int getLines() {
        return lines;
    }

    /**
     * 获得多选模式下已选的item
     */
    public ArrayList<String> getSelectKeywords() {
        // Outside multi-select mode the result is always empty. In multi-select mode every row
        // child is a CheckBox, which makes the cast hold.
        int childCount = this.getChildCount();
        ArrayList<String> result = new ArrayList<String>();
        if (multiSelect) {
            for (int i = 0; i < childCount; i++) {
                KeywordRow row = (KeywordRow) getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    CheckBox checkbox = (CheckBox) row.getChildAt(j);
                    if (checkbox.isChecked()) {
                        result.add((checkbox).getText().toString());
                    }
                }
            }
        }

        return result;
    }

    public int getmWidth() {
        return layoutWidth;
    }



    public boolean isGetParentWidth() {
        return parentWidthUsed;
    }



    public boolean isHaveColor() {
        return colorApplied;
    }

    private void setKeywords2(ArrayList<String> keywordsvalue) {
        // Builds exactly two rows: the first from pickBalancedSubList, the second from everything
        // else. removeAll drops every equal string, so a duplicate keyword chosen for row one
        // appears in neither copy of row two.
        ArrayList<String> firstRowKeywords = pickBalancedSubList(keywordsvalue);
        ArrayList<String> secondRowKeywords = new ArrayList<String>();
        secondRowKeywords.addAll(keywordsvalue);
        secondRowKeywords.removeAll(firstRowKeywords);
        this.removeAllViews();
        KeywordRow row1 = new KeywordRow(this.getContext());
        this.addView(row1);
        for (int i = 0; i < firstRowKeywords.size(); i++) {
            String key = firstRowKeywords.get(i);
            row1.addKeyword(key);
        }
        row1.done();
        KeywordRow row2 = new KeywordRow(this.getContext());
        this.addView(row2);
        for (int i = 0; i < secondRowKeywords.size(); i++) {
            String key = secondRowKeywords.get(i);
            row2.addKeyword(key);
        }
        row2.done();
    }


    /**
     * 遍历所有item总的文字长度（字符个数）
     */
    private int totalTextLength(ArrayList<String> array) {
        int total = 0;
        for (int i = 0; i < array.size(); i++) {
            total = total + array.get(i).length();
        }
        return total;
    }

    /**
     * 根据父容器布局是否完成，进行布局
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first so that getMeasuredWidth holds this pass's result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthRes = this.getMeasuredWidth();
        if (widthRes > 0) {
            layoutWidth = widthRes;
            parentWidthUsed = true;
            // layoutDone keeps repeated measure passes from rebuilding the rows until setKeywords
            // changes the keywords.
            if (!layoutDone) {
                layoutKeywords();
            }
            if (colorApplied) {
                applyColorStyle();
            }
        }
    }

    private int itemWidth(String textValue, int paddingItem) {
        return measureTextWidth(textValue) + paddingItem * 2;
    }

    /**
     * 测量文本长度
     * @param textValue 文本
     */
    private int measureTextWidth(String textValue) {
        return (int) paint.measureText(textValue);
    }

    private void layoutKeywords() {
        // Set first so that measure passes triggered by adding views do not re-enter.
        layoutDone = true;
        this.removeAllViews();
        itemViews.clear();
        lines = 0;
        // A null or empty list leaves the view with no rows and lines at 0.
        if (keywords == null || keywords.size() <= 0) {
            return;
        }
        // 按每个字占有的屏幕宽度，以及item左右padding是否够来确定单行个数
        KeywordRow oneRow = new KeywordRow(this.getContext());
        this.addView(oneRow);
        lines = lines + 1;
        for (int i = 0; i < keywords.size(); i++) {
            // Checked before each keyword is placed. Once a third row exists, it is removed and
            // layout stops.
            if (this.getChildCount() > 2 && !showMultiLine) {
                this.removeViewAt(2);
                return;
            }
            String keyword = keywords.get(i);
            if (oneRow.getRestWidth() < itemWidth(keyword, oneRow.getPaddingItem())) { // 剩下的空间没法再放下一个完整具有padding值的item,新起一行
                // Computes the per-side padding at which the current items plus this keyword would
                // exactly fill the row. For example, with allWidth 300, existing text 180, new
                // text 60, 2 items and itemMargin 10: (300-240-20)/6 = 6, which is accepted if
                // minPaddingItem is at most 6.
                int padding = (oneRow.getAllWidth() - (oneRow.getTextWidthOnly() + measureTextWidth(keyword)) - itemMargin * oneRow.getChildCount())/ ((oneRow.getChildCount() + 1) * 2);
                if (padding >= minPaddingItem) {
                    oneRow.setPaddingItem(padding);
                    oneRow.addKeyword(keyword);
                    // The row stays current after done(), so later keywords are still tested
                    // against it with the reduced padding.
                    oneRow.done();
                } else {
                    oneRow.done();
                    // A new row starts with itemPadding back at marginItemTop. The last row gets
                    // done() only through the squeeze branch.
                    oneRow = new KeywordRow(this.getContext());
                    this.addView(oneRow);
                    lines = lines + 1;
                    oneRow.addKeyword(keyword);
                }
            } else {
                oneRow.addKeyword(keyword);
            }
        }
        // Catches a third row created by the final keyword, which the loop check never saw.
        if (this.getChildCount() > 2 && !showMultiLine) {
            this.removeViewAt(2);
        }
    }

    private void applyColorStyle() {
        int count = this.itemViews.size();
        for (int i = 0; i < count; i++) {
            TextView textView = itemViews.get(i);
            // Each item gets a new rounded outline drawable and a fixed text color. For CheckBox
            // items this replaces the selectors, so the checked state no longer changes their
            // look.
            int boderWidth =  Math.round(1.0F * GlobalCache.getInstance().getUiHeightMultiple());// 边框宽度
            int roundRadius = (int) (2.5 * GlobalCache.getInstance().getUiHeightMultiple()); // 圆角半径
            int boderColor = Color.parseColor("#50D8C0");
            textView.setTextColor(Color.parseColor("#50D8C0"));
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(roundRadius);
            gd.setStroke(boderWidth, boderColor);
            textView.setBackgroundDrawable(gd);
        }
    }

    public void setGetParentWidth(boolean getParentWidth) {
        this.parentWidthUsed = getParentWidth;
    }

    public void setHaveColor(boolean haveColor) {
        this.colorApplied = haveColor;
    }

    public void setHotKeySelectListener(
            HotKeySelectListener hotKeySelectListener) {
        this.hotKeySelectListener = hotKeySelectListener;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
        // Forces the next measure pass to rebuild the rows.
        layoutDone = false;
        if (parentWidthUsed) { // 待放入的关键字变化，父容器的宽已经确定，直接进行布局
            layoutKeywords();
        }
        if (colorApplied) {
            applyColorStyle();
        }
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    /**
     * 设置改布局为多选模式(checkbox)，默认非多选模式(textview)
     */
    public void setMultiSelectMode() {
        // Affects only items created afterwards, so call it before the keywords are laid out.
        multiSelect = true;
    }

    public void setShowMultiLine() {
        showMultiLine = true;
    }

    public void setmPaddingLayout(int paddingLayout) {
        this.paddingLayout = paddingLayout;
        // getAllWidth picks up the new value at the next layout.
        this.setPadding(paddingLayout, 0, paddingLayout, bottomPadding);
    }

    public void setmWidth(int width) {
        // The next measure pass with a positive width overwrites this value.
        this.layoutWidth = width;
    }

}
