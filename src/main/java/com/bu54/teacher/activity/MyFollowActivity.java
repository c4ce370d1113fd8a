/*
 * Shows two FollowFragment pages in a swipeable ViewPager, switched by two text tabs and tracked
 * by a sliding underline. onCreate builds the view, looks up views in initTabs, builds the pages
 * and page-change listener in initViewPager, then measures the screen in initTabLine. While a page
 * is dragged, onPageScrolled places the underline from currentPosition and screenWidth, and
 * onPageSelected recolors the tabs and updates currentPosition. Tapping a tab only sets the
 * pager's current item and leaves those listeners to update the view. Entering and finishing each
 * send an analytics event.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.fragment.FollowFragment;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends BaseActivity implements View.OnClickListener{
    private ViewPager viewPager;
    private TextView followTab;
    private TextView myTab;
	private CustomTitle titleBar;
	private int currentPosition;//当前名列
	private int screenWidth;//屏幕宽度
	private ImageView tabLine;
	/**
	 * Holds the two pages: position 0 gets TAG_ASK_MY_GZ and position 1 gets TAG_ASK_GZ_MY. The
	 * adapter reads this same list, so it must be filled before setAdapter.
	 */
	public  List<Fragment> list = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends an analytics event on entry; finish sends the matching exit event.
		MobclickAgent.onEvent(MyFollowActivity.this,"wodeguanzhuliebiao_enter");
		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.activity_my_follow);
		setContentView(titleBar.getMViewGroup());
		initTitle();
		// Order matters here. Views must be looked up before initViewPager attaches the
		// adapter and listener, and screenWidth stays 0 until initTabLine runs.
		initTabs();
		initViewPager();
		initTabLine();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		titleBar.getleftlay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		titleBar.setTitleText("我的关注");
	}
	@Override
	public void finish() {
		MobclickAgent.onEvent(MyFollowActivity.this,"wodeguanzhuliebiao_back");
		super.finish();
	}
	private void initTabs() {
		followTab = (TextView) findViewById(R.id.tv_my_guanzhu);
		myTab = (TextView) findViewById(R.id.tv_guanzhu_my);
		// Only the first tab starts highlighted, which matches page 0 being set as the current
		// item in initViewPager.
		followTab.setTextColor(getResources().getColor(R.color.color_square_tag_background));
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLine = (ImageView) findViewById(R.id.tab_line);
		followTab.setOnClickListener(this);
		myTab.setOnClickListener(this);

	}
	private void initViewPager() {
		Fragment fragment1 = new FollowFragment();
		Fragment fragment2 = new FollowFragment();
		Bundle arg1 = new Bundle();
		arg1.putString(FollowFragment.EXTRA_TAG, FollowFragment.TAG_ASK_MY_GZ);
		Bundle arg2 = new Bundle();
		arg2.putString(FollowFragment.EXTRA_TAG, FollowFragment.TAG_ASK_GZ_MY);
		fragment1.setArguments(arg1);
		fragment2.setArguments(arg2);
		list.add(fragment1);
		list.add(fragment2);

		FollowPagerAdapter pagerAdapter = new FollowPagerAdapter(getSupportFragmentManager(), list);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
				// The line is at most 150 px wide (see initTabLine). When half the screen is
				// wider, the leftover is split evenly to center the line under its tab; for
				// example, a 1080 px screen gives (540 - 150) / 2 = 195.
				int padding = 0;
				if((screenWidth/2 - 150) > 0){
					padding = (screenWidth/2 - 150)/2;
				}
				// Dragging toward a later page moves the line right from currentPosition's slot by
				// positionOffset of a half-screen. For example, on a 1080 px screen from page 0
				// with offset 0.5, leftMargin = 270 + 195 = 465.
				if (currentPosition <= position) {
					lp.leftMargin = (int) (currentPosition * (screenWidth /2) + positionOffset * (screenWidth * 1.0
							/2)) + padding;
				} else {
					// Dragging back from page 1 reports position 0, so the line sits left of slot
					// 1 by the part not yet scrolled. With offset 0.25 that is 540 - 405 + 195 =
					// 330.
					lp.leftMargin = (int) (currentPosition * (screenWidth / 2) - (1 - positionOffset) * (screenWidth * 1.0
							/2) + padding);

				}
				tabLine.setLayoutParams(lp);
			}
			@Override
			public void onPageSelected(int position) {
				followTab.setTextColor(position == 0 ? getResources().getColor(R.color.color_square_tag_background) : getResources().getColor(R.color.text_color_grey));
				myTab.setTextColor(position == 1 ? getResources().getColor(R.color.color_square_tag_background) : getResources().getColor(R.color.text_color_grey));

				// Stored so later onPageScrolled calls measure from the newly selected page.
				currentPosition = position;
			}
		});
	} 
	private void initTabLine() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
		// The width is half the screen, capped at 150 px; the padding in onPageScrolled assumes
		// the same cap.
		lp.width = screenWidth/2;
		if((screenWidth/2)> 150){
			lp.width = 150;
		}
		tabLine.setLayoutParams(lp);
	}
	/** 获取屏幕密度 **/
	public float getDensity() {
		// Reads the display density scale factor from the window's default display.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.density;
	}
	/**
	 * Serves the fragments built in initViewPager. It shares the activity's list, so
	 * every position must stay within that list's size.
	 */
	class FollowPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The constructor replaces this with the activity's own list rather than a copy, so
		 * getCount follows that list's size.
		 */
		private List<Fragment> fragments = new ArrayList<Fragment>();

		public FollowPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
	}

	@Override
	public void onClick(View view) {
		// Tabs only change the pager's item; the page-change listener then moves the line and
		// recolors the tabs.
		switch(view.getId()){
			case R.id.tv_my_guanzhu:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_guanzhu_my:
				viewPager.setCurrentItem(1);
				break;
		}

	}
}
