/*
 * Draws a divider drawable in the gap after each RecyclerView item. In a horizontal list the
 * divider is a vertical strip to the right of each child; in a vertical list it is a horizontal
 * strip below each child. getItemOffsets reserves the divider's intrinsic width or height after
 * every item, and onDraw paints into that gap, so both read the same orientation field.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public class RYDividerItemDecoration extends RecyclerView.ItemDecoration
{

	public static final int HORIZONTAL_LIST = LinearLayout.HORIZONTAL;

	public static final int VERTICAL_LIST = LinearLayout.VERTICAL;

	private Drawable divider;

	private int orientation;

	/**
	 * The drawable is resolved before setOrientation runs. An orientation other than the two
	 * constants then throws IllegalArgumentException.
	 */
	public RYDividerItemDecoration(Context context, int orientation, @DrawableRes int drawableId)
	{
		divider = context.getResources().getDrawable(drawableId);
		setOrientation(orientation);
	}

	/**
	 * Each strip spans the parent's padded height and starts just past the child's right margin.
	 * For example, a child ending at x=200 with rightMargin 8 and a divider 2 px wide gets bounds
	 * left 208 and right 210.
	 */
	public void drawHorizontal(Canvas c, RecyclerView parent)
	{
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getRight() + params.rightMargin;
			final int right = left + divider.getIntrinsicWidth();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	/**
	 * Each strip spans the padded width and starts just past the child's bottom margin. For
	 * example, child bottom 300, bottomMargin 0 and divider height 1 give top 300 and bottom 301.
	 */
	public void drawVertical(Canvas c, RecyclerView parent)
	{
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = parent.getChildAt(i);
			RecyclerView tv = new RecyclerView(parent.getContext());
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	/**
	 * Every item, including the last, gets the gap, so the list also ends with one divider's worth
	 * of space.
	 */
	@Override
	public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent)
	{
		if (orientation == VERTICAL_LIST)
		{
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		}
		else
		{
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent)
	{
		// Any orientation other than VERTICAL_LIST falls to the horizontal branch, here and in
		// getItemOffsets.
		if (orientation == VERTICAL_LIST)
		{
			drawVertical(c, parent);
		}
		else
		{
			drawHorizontal(c, parent);
		}
	}

	public void setOrientation(int orientation)
	{
		// Only the two LinearLayout constants are accepted, so the else branches elsewhere only
		// ever see HORIZONTAL_LIST.
		if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST)
		{
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
	}
}
