/*
 * Shows three MyLiveHistoryFragment pages in a ViewPager with three text tabs and a sliding
 * underline, and reloads a page whenever it is selected. onCreate sets up the title, looks up
 * views, builds the pages and listener, and only then measures the screen width. onPageScrolled
 * positions the underline only for moves between neighbouring pages, keyed on currentPosition.
 * onPageSelected recolors all three tabs, records the position and triggers the selected
 * fragment's refresh listener. Tab taps send an analytics event before setting the pager item, and
 * entry and finish send their own events.
 */
package com.bu54.teacher.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.fragment.MyLiveHistoryFragment;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.view.CustomTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyLiveHistoryActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private TextView zaishouzhongTab;
	private TextView tingshouTab;
	private TextView zhiboTab;
	private CustomTitle titleBar;
	private int currentPosition;//当前名列
	private int screenWidth;//屏幕宽度
	private RelativeLayout tabLine;
	/**
	 * Position 0 is the zhibo tab, 1 is zaishouzhong and 2 is tingshou, which differs from the
	 * field order above; onPageSelected and onClick both rely on this mapping.
	 */
	public  List<Fragment> list = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(MyLiveHistoryActivity.this,"wodezhibolishi_enter");
		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.activity_my_live_history);
		setContentView(titleBar.getMViewGroup());
		initTitle();
		initTabs();
		// Views come first, then the pager. screenWidth stays 0 until initTabLine
		// runs.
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
		titleBar.setTitleText("我的直播");
	}
	@Override
	public void finish() {
		MobclickAgent.onEvent(MyLiveHistoryActivity.this,"wodezhibolishi_back");
		super.finish();
	}
	private void initTabs() {
		zaishouzhongTab = (TextView) findViewById(R.id.tv_zaishouzhong);
		tingshouTab = (TextView) findViewById(R.id.tv_tingshou);
		zhiboTab = (TextView) findViewById(R.id.tv_zhibo);
		// Tab 0 starts highlighted to match the pager's initial item.
		zhiboTab.setTextColor(getResources().getColor(R.color.color_square_tag_background));
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabLine = (RelativeLayout) findViewById(R.id.rl_tab_line);
		zaishouzhongTab.setOnClickListener(this);
		tingshouTab.setOnClickListener(this);
		zhiboTab.setOnClickListener(this);
	}
	private void initViewPager() {
		Fragment fragment1 = new MyLiveHistoryFragment();
		Fragment fragment2 = new MyLiveHistoryFragment();
		Fragment fragment3 = new MyLiveHistoryFragment();
		Bundle arg1 = new Bundle();
		// Each fragment gets its mode as a string under the key exter_tag, passed to the fragment
		// as-is.
		arg1.putString("exter_tag", "tag_ask_zhibo");
		Bundle arg2 = new Bundle();
		arg2.putString("exter_tag", "tag_ask_zaishouzhong");
		Bundle arg3 = new Bundle();
		arg3.putString("exter_tag", "tag_ask_tingshou");
		fragment1.setArguments(arg1);
		fragment2.setArguments(arg2);
		fragment3.setArguments(arg3);
		list.add(fragment1);
		list.add(fragment2);
		list.add(fragment3);

		// Final so the page-change listener below can fetch fragments through it.
		final LiveHistoryPagerAdapter pagerAdapter = new LiveHistoryPagerAdapter(getSupportFragmentManager(), list);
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
				int padding = 0;
				// The width is capped at 100 px, so on wider thirds the leftover centers the line.
				// For example, 1080 px gives a 360 px third and padding of (360 - 100) / 2 = 130.
				if((screenWidth/3) > 100){
					padding = (screenWidth/3 - 100)/2;
				}
				// Only moves to a neighbouring page are handled; any other pairing leaves
				// leftMargin as it was before it is set again below.
				if (currentPosition == 0) {
					if (position == 0) {
						lp.leftMargin = (int) (currentPosition * (screenWidth / 3) + positionOffset * (screenWidth * 1.0
								/3))+padding;
					}
				}
				if (currentPosition == 1) {
					if (position == 0) {
						lp.leftMargin = (int) (currentPosition * (screenWidth/3) - (1 - positionOffset) * (screenWidth * 1.0
								/3))+padding;
					} else if (position == 1) {
						// From page 1 toward page 2 with offset 0.5, leftMargin = 360 + 180 + 130
						// = 670.
						lp.leftMargin = (int) (currentPosition * (screenWidth/3) + positionOffset * (screenWidth * 1.0
								/3))+padding;
					}
				}
				if (currentPosition == 2) {
					if (position == 1) {
						// Dragging back from page 2 reports position 1; with offset 0.75,
						// leftMargin = 720 - 90 + 130 = 760.
						lp.leftMargin = (int) (currentPosition * (screenWidth /3) - (1 - positionOffset) * (screenWidth * 1.0
								/3))+padding;
					}
				}
				tabLine.setLayoutParams(lp);
			}
			@Override
			public void onPageSelected(int position) {
				zaishouzhongTab.setTextColor(getResources().getColor(position == 1 ? R.color.color_square_tag_background : R.color.zhibo_title));
				tingshouTab.setTextColor(getResources().getColor(position == 2 ? R.color.color_square_tag_background : R.color.zhibo_title));
				zhiboTab.setTextColor(getResources().getColor(position == 0 ? R.color.color_square_tag_background : R.color.zhibo_title));

				// Records the page for onPageScrolled, then asks the selected fragment to reload
				// through its refresh listener. getItem returns the list entry, and the cast
				// requires each page to be a MyLiveHistoryFragment with a listener set.
				currentPosition = position;
				((MyLiveHistoryFragment)pagerAdapter.getItem(position)).getReListener().onRefresh();
			}
		});
	} 
	private void initTabLine() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
		// One third of the screen, capped at 100 px to match the padding in onPageScrolled.
		lp.width = screenWidth/3;
		if((screenWidth/3)> 100){
			lp.width = 100;
		}
		tabLine.setLayoutParams(lp);
	}
	class LiveHistoryPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments = new ArrayList<Fragment>();

		public LiveHistoryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			// Keeps the activity's list itself, so getItem in onPageSelected returns the same
			// fragment objects that were built in initViewPager.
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
		// Each tab logs its click event before switching; the page-change listener then handles
		// the colors, the line and the refresh.
		switch(view.getId()){
			case R.id.tv_zhibo:
				MobclickAgent.onEvent(MyLiveHistoryActivity.this,"wodezhibolishi_zhibo_click");
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_zaishouzhong:
				MobclickAgent.onEvent(MyLiveHistoryActivity.this,"wodezhibolishi_zaishouzhong_click");
				viewPager.setCurrentItem(1);
				break;
			case R.id.tv_tingshou:
				MobclickAgent.onEvent(MyLiveHistoryActivity.this, "wodezhibolishi_tingshou_click");
				viewPager.setCurrentItem(2);
				break;
		}

	}
}
