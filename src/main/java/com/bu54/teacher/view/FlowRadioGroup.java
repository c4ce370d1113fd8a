/*
 * Lays out radio buttons in rows of up to three, wrapping to a new row when the next button would
 * overflow the width. onMeasure and onLayout walk the visible children with the same running line
 * width, so both agree on which row each child lands in; gaps come from the margin_checkboxs and
 * edge_distance_normal dimensions. Row height is taken from the child being placed, so rows assume
 * buttons of equal height.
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
public class FlowRadioGroup extends RadioGroup {
	/**
	 * Kept only to read dimension resources in onMeasure and onLayout.
	 */
	private Context context;
	public FlowRadioGroup(Context context) {
		super(context);
		this.context = context;
	}


	public FlowRadioGroup(Context context, AttributeSet attrs) {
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
		//获取checkbox的margin值
		float checkbox_margin =  context.getResources().getDimension(R.dimen.margin_checkboxs);
		float edge_distance_normal = context.getResources().getDimension(R.dimen.edge_distance_normal);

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
				// Minimum width leaves room for three buttons and four gaps; e.g. width 1000 and
				// margin 10 give (1000 - 40) / 3 = 320. It is set after measure(0,0), so it shapes
				// the next measurement rather than the size read just below.
				child.setMinimumWidth((int) (sizeWidth - checkbox_margin * 4.0) / 3);
				int childWidth = child.getMeasuredWidth();
				int childHeight = child.getMeasuredHeight();

				// 加入当前控件后的行宽
				int lineWidth;
				if (mWidth == 0) {
					lineWidth = mWidth + childWidth;
				} else {
					// A margin is added before every child except the first one in a row.
					lineWidth = (int) (mWidth + (childWidth + checkbox_margin));
				}
				if (lineWidth > sizeWidth) {
					// 换行操作，新行从当前控件开始
					countLines++;
					mWidth = childWidth;
				} else {
					mWidth = lineWidth;
				}
				//根据行数，不断更新高度
				mHeight = countLines * childHeight + childHeight + (int) edge_distance_normal * countLines;
			}
		}
		// 设置自己的宽和高
		setMeasuredDimension(sizeWidth, mHeight + (int) (edge_distance_normal * 2.0F + 1.0F));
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
		//获取checkbox的margin值
		float checkbox_margin =  context.getResources().getDimension(R.dimen.margin_checkboxs);
		float edge_distance_normal = context.getResources().getDimension(R.dimen.edge_distance_normal);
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
				// One pixel wider than the minimum set in onMeasure.
				child.setMinimumWidth((int) (sizeWidth - checkbox_margin * 4.0) / 3 + 1);

				// 第一个直接放置
				if (lineWidth==0) {
					lineWidth += childWidth;
				} else {
					lineWidth = (int)(lineWidth + checkbox_margin + childWidth);
				}
				
				       
				if (lineWidth > sizeWidth) {
					// 换行操作，新行从当前控件开始
					countLines ++;
					lineWidth = childWidth;
				}
				
				// 控件底部坐标：每行高度加行间距，顶部留出一个间距
				int edgeDistance = (int) edge_distance_normal;
				// Bottom of row r is (r + 1) × (height + gap), which leaves one gap above the
				// first row.
				int childBottom = countLines * childHeight + childHeight + countLines * edgeDistance + edgeDistance;
				// In every branch the child spans from lineWidth - childWidth to lineWidth
				// horizontally, so the first in a row starts at x 0; e.g. the second 320-wide
				// button with margin 10 spans 330 to 650.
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
