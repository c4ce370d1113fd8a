/*
 * Pages a fixed set of four full-size images for a ViewPager. Each ImageView is built once in the
 * constructor and re-added to the pager on demand.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bu54.teacher.hd.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<View> views = new ArrayList<View>();
	/**
	 * One page per entry; the count of pages follows this array's length.
	 */
	private int[] imageResIds = {R.drawable.pager_one_start, R.drawable.pager_two_start,
			R.drawable.pager_three_start, R.drawable.pager_four_start};

	public ViewPagerAdapter(Context context) {
		this.context = context;
		initViews();
	}

	/**
	 * Builds one center-cropped ImageView per image id and tags it with its index.
	 */
	private void initViews() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		int length = imageResIds.length;

		for (int i = 0; i < length; i++) {
			ImageView view = new ImageView(context);
			view.setLayoutParams(params);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setImageResource(imageResIds[i]);
			view.setTag(i);
			views.add(view);
		}

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	public int getViewsCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		// position % views.size() wraps the index into the list. The view is detached from any old
		// parent first, because a view can belong to only one parent and addView would throw
		// otherwise.
		if (views.get(position % views.size()).getParent() != null) {
			((ViewPager) views.get(position % views.size()).getParent())
					.removeView(views.get(position % views.size()));
		}

		((ViewPager) container).addView(views.get(position % views.size()));

		return views.get(position % views.size());

	}

}
