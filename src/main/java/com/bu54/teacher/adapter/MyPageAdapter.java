/*
 * Pages through a fixed list of prebuilt views. Each page object is the view itself, added to the
 * container when instantiated and removed when destroyed, so isViewFromObject is an identity
 * check.
 */
package com.bu54.teacher.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyPageAdapter extends PagerAdapter {
	private List<View> list;

	public MyPageAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
	}


	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}
}
