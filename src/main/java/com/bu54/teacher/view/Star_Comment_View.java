/*
 * A five-star rating bar. setStar rebuilds five tagged ImageViews and fills those below the given
 * rating. Tapping a star fills it and every star before it, then stores the new rating for
 * getStart. No stars exist until setStar is called.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bu54.teacher.hd.R;

public class Star_Comment_View extends LinearLayout {
	private Context context;
	private int backImageRes;// 背景图片资源值（空星）
	private int frontImageRes;// 显示的是前景图片（实星）
	/**
	 * The current rating: stars whose tag is below it show the front image.
	 */
	private int start = 0;
	private int starMargin;// 星星间距

	public Star_Comment_View(Context context) {
		super(context);
		this.initResources(context);
	}

	/**
	 * Calls initResources, so context, starMargin and both image resources are set.
	 */
	public Star_Comment_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initResources(context);
	}

	// 重建五颗星并设置图片
	private void build(int base) {
		removeAllViews();

		for (int i = 0; i < 5; ++i) {
			ImageView im = new ImageView(context);
			im.setImageResource(frontImageRes);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			im.setTag(i);
			im.setOnClickListener(starClick);

			params.setMargins(starMargin, starMargin / 2, starMargin,
					starMargin / 2);

			addView(im, params);
		}

		this.start = base;
		for (int i = 0; i < 5; i++) {
			View v = getChildAt(i);
			if (v instanceof ImageView) {
				ImageView star = (ImageView) v;
				int index = (Integer) star.getTag();
				// Base 3 fills tags 0, 1 and 2. A base above 5 fills all five and a negative base
				// fills none, though the stored value is kept as given.
				int imageRes = index < this.start ? frontImageRes : backImageRes;
				star.setImageResource(imageRes);
			}
		}
	}

	public OnClickListener starClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			for (int i = 0; i <= 5; i++) {
				View child = getChildAt(i);
				if (child instanceof ImageView) {
					ImageView star = (ImageView) child;
					star.setImageResource((Integer) star.getTag() <= tag ? frontImageRes
							: backImageRes);
				}
			}
			// Tapping the third star (tag 2) fills tags 0 to 2 and sets the rating to 3.
			start = tag + 1;
		}
	};

	private void initResources(Context context) {
		this.context = context;
		starMargin = context.getResources().getDimensionPixelSize(
				R.dimen.edge_distance_short);
		frontImageRes = R.drawable.comment_front;
		backImageRes = R.drawable.comment_back;

	}

	public int getStart() {
		return start;
	}

	public void setImageRes(int frontResId, int backResId) {

		// Only images set by a later setStar or star tap use these; stars already shown keep their
		// current images.
		this.frontImageRes = frontResId;
		this.backImageRes = backResId;
	}

	/**
	 * 设置星值
	 */
	public void setStar(int base) {
		build(base);
	}

}
