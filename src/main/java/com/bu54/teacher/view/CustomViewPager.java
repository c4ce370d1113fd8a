package com.bu54.teacher.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.bu54.teacher.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 为了适应可变高度的fragment而设计的viewpager，viewpager默认填充parent容器,不能设置layout_height
 */
public class CustomViewPager extends ViewPager {
	/**
	 * Only the AttributeSet constructor sets this, to 242 dp (e.g. 726 px at density 3); the
	 * code-only constructor leaves it at 0.
	 */
	private int minHeight;
	/**存放第一次测量不同fragment则对应的高度<Integer, View>=<fragment下标,fragment对应的View>*/
	public Map<Integer, View> map = new HashMap<Integer, View>(3);
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		minHeight = Util.dip2px(context, 242);
	}

	public Map<Integer, View> getMap() {
		return map;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Each child is measured with unlimited height. The pager then takes the cached height
	 * of the current page, or the tallest child if that page is not cached, never less than minHeight.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = 0;
		int tallest = minHeight;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			tallest = Math.max(tallest, h);
			/**map已存满3个后,只更新当前页对应View的高度*/
			if(map.size()>=3){
				if(child.equals(map.get(getCurrentItem()))){
					h = h >minHeight? h : minHeight;
					child.setTag(h);

					map.put(getCurrentItem(), child);
				}
			}else{
				child.setTag(h >minHeight? h : minHeight);
				map.put(i, child);
				if(i==getCurrentItem()){
					if (h > maxHeight) {
						h = h >minHeight? h : minHeight;
						maxHeight = h;
					}
				}
			}
		}

		/**map里存在3个了才能比较,等viewpager初始化完成才setCurrentitem(index),并且才能获取height*/
		if(map.size()>=3){
			// A cached entry's tag holds an Integer; pages not cached use the tallest child.
			View current = map.get(getCurrentItem());
			maxHeight = current != null ? (int) current.getTag() : tallest;
		}
		super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.EXACTLY));
	}

	public void setMap(Map<Integer, View> map) {
		this.map = map;
	}
}
