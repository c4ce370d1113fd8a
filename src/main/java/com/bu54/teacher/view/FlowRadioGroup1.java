/*
 * Lays out radio buttons two per row, wrapping when the next would overflow, and uses the
 * edge_distance_long dimension both as the gap between buttons and between rows. onMeasure and
 * onLayout share the same running-width rule, so the measured row count matches where children are
 * placed. Each row's height comes from the child being placed, so equal-height buttons are
 * assumed.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.bu54.teacher.hd.R;

/**
 * 支持自动换行的RadioGroup
 */
public class FlowRadioGroup1 extends RadioGroup {
    /**
     * Used only to read the gap dimension during measure and layout.
     */
    private Context context;
    public FlowRadioGroup1(Context context) {
        super(context);
        this.context = context;
    }


    public FlowRadioGroup1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 测量子控件 根据所有子控件设置自己的宽和高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        // 获取子控件的个数
        int count = getChildCount();
        // 控件间距

        float margin = context.getResources().getDimension(R.dimen.edge_distance_long);

        // 记录自己的高
        int mHeight = 0;
        // 记录当前行占用的宽度
        int mWidth = 0;
        // 记录换行的次数
        int countLines = 0;
        //把所有的控件一一放进去看看能占用多大空间
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // 只测量显示状态的控件
            if (child.getVisibility() != View.GONE) {
                // 调用它的child去测量他自己。
                child.measure(0,0);
                // Half the width less one gap, minus one pixel; e.g. width 1000 and gap 20 give
                // 489, and two such buttons need 489 + 20 + 489 = 998, which still fits. Set after
                // measure(0,0), it takes effect in a later measurement.
                child.setMinimumWidth((int) (sizeWidth - margin) / 2 - 1);
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // 加入当前控件后的行宽
                int lineWidth;
                if (mWidth == 0) {
                    lineWidth = mWidth + childWidth;
                } else {
                    // A gap precedes each child except the first one in the row.
                    lineWidth = (int) (mWidth + (childWidth + margin));
                }
                // On overflow the child opens the next row and the running width restarts at its
                // own width.
                if (lineWidth > sizeWidth) {
                    // 换行操作，新行从当前控件开始
                    countLines++;
                    mWidth = childWidth;
                } else {
                    mWidth = lineWidth;
                }
                // Example: three 489-wide, 40-high buttons with gap 20 break once, so countLines
                // is 1 and the height is 2 × 40 + 20 = 100.
                mHeight = countLines * childHeight + childHeight + (int) margin * countLines;
            }
        }
        // 测量自己
        setMeasuredDimension(sizeWidth, mHeight + (int) (margin * 2.0F + 1.0F));
    }

    /**
     * 为子控件设置位置
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {

        // 获取自身的宽度
        int sizeWidth = right - left;
        // 获取子控件个数
        int count = getChildCount();
        // 控件间距
        float margin = context.getResources().getDimension(R.dimen.edge_distance_long);

        //记录当前行占用宽度
        int lineWidth = 0;
        // 记录换行的次数
        int countLines = 0;
        // 一个一个摆吧
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                int childWidth = getChildAt(i).getMeasuredWidth();
                int childHeight = getChildAt(i).getMeasuredHeight();
                // Same value as the minimum set in onMeasure.
                child.setMinimumWidth((int) (sizeWidth-margin)/2-1);
                // 第一个直接放置
                if (lineWidth==0) {
                    lineWidth += childWidth;
                } else {
                    lineWidth = (int)(lineWidth + margin + childWidth);
                }


                // Has to follow the same rule as onMeasure, or children would land outside the
                // measured height.
                if (lineWidth > sizeWidth) {
                    // 换行操作，新行从当前控件开始
                    countLines ++;
                    lineWidth = childWidth;
                }

                // 控件底部坐标：每行高度加行间距，顶部留出一个间距
                int edgeDistance = (int) margin;
                // The child's bottom edge is (row+1)×(h+gap); e.g. with h 40 and gap 20, row 0
                // spans 20 to 60.
                int childBottom = countLines * childHeight + childHeight + countLines * edgeDistance + edgeDistance;

                // In every branch the child's right edge is the running line width and its left
                // edge that minus its width, so the first child in a row starts at x 0.
                if (lineWidth == childWidth && childBottom==childHeight) {
                     child.layout(lineWidth - childWidth, childBottom - childHeight ,
                     lineWidth , childBottom);
                } else if (lineWidth == childWidth && childBottom!=childHeight){
                     child.layout(lineWidth - childWidth, childBottom - childHeight,
                     lineWidth , childBottom);
                } else if (lineWidth != childWidth && childBottom==childHeight){
                     child.layout(lineWidth - childWidth, childBottom - childHeight ,
                     lineWidth , childBottom);
                } else if (lineWidth != childWidth && childBottom!=childHeight){
                     child.layout(lineWidth - childWidth, childBottom - childHeight,
                     lineWidth , childBottom);
                }

            }
        }
    }
}
