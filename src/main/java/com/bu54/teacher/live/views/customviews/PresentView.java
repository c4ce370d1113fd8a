/*
 * Shows the present list read from MetaDbManager as a swipeable ViewPager of grids, eight items
 * per page in four columns, with a row of dot indicators under it. Construction first loads the
 * list and cuts it into pages. Each page is a map holding its sublist under "data" and its
 * prebuilt grid under "view", and the pager adapter only adds and removes those grids. Tapping an
 * item toggles the selection held in GlobalCache and recolours the send button. The button, the
 * textview_xuedou text and the left layout are public fields for the host to wire up.
 */
package com.bu54.teacher.live.views.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.adapters.PresentAdapter;
import com.bu54.teacher.net.vo.LivePresentVO;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresentView extends LinearLayout {

	public Button mButtonSend;

	public TextView mTextViewXuedou;

	private List<LivePresentVO> presents;
	/**
	 * One entry per pager page, filled by buildPages before the pager is created. Both adapters
	 * index into it by page position, so changing it later would also require notifying
	 * pagerAdapter.
	 */
	private List<Map<String, Object>> pages = new ArrayList<Map<String, Object>>();
	private Context context;
	private ViewPager viewPager;
	
	/**
	 * Eight items per page; with the four grid columns set in buildPages this gives two rows per
	 * page.
	 */
	private final int pageSize = 8;
	
	/**
	 * Start of the next slice for buildPages. It ends equal to the page count and is not reset.
	 */
	private int pageIndex = 0;

	private LinearLayout indexLayout;
	
	public View mLayoutLeft;

	/**
	 * Every page's grid shares this listener. The tapped item is compared by reference with the
	 * selection held in GlobalCache. Tapping the selected item again clears it and gives the send
	 * button the light colour. Tapping any other item makes it the selection, passes each page
	 * adapter its own sublist through setmList and gives the button its normal colour.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			PresentAdapter adapter = (PresentAdapter)parent.getAdapter();
			LivePresentVO vo = (LivePresentVO)adapter.getItem(position);
			LivePresentVO current = GlobalCache.getInstance().getSelectLivePresentVO();
			if(current == vo) {
				GlobalCache.getInstance().setSelectLivePresentVO(null);
				adapter.notifyDataSetChanged();
				mButtonSend.setBackgroundResource(R.color.text_color_light);
			} else {
				GlobalCache.getInstance().setSelectLivePresentVO(vo);
				for(Map<String, Object> mapTmp :pages){
					MyGridView mViewTemp = (MyGridView)mapTmp.get("view");
					PresentAdapter presentAdapter = (PresentAdapter)(mViewTemp.getAdapter());
					presentAdapter.setmList((List<LivePresentVO>)mapTmp.get("data"));
				}
				mButtonSend.setBackgroundResource(R.color.btn_base_normal);
			}
		}

	};
	
	/**
	 * Serves the grids built in buildPages rather than creating views. Each page's object is the
	 * grid itself, so isViewFromObject compares by identity.
	 */
	private final PagerAdapter pagerAdapter = new PagerAdapter() {
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			MyGridView view = (MyGridView)pages.get(position).get("view");
			container.removeView(view);
		}
		
		@Override
		public int getCount() {
			return pages.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Map<String, Object> data = pages.get(position);
			MyGridView view = (MyGridView)data.get("view");
			container.addView(view);
			return  view;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
	};

	public PresentView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PresentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		loadPresents();
		initViews();
	}
	
	/**
	 * Rebuilds the dot row from scratch: one ImageView per page, white for selectPage and grey for
	 * the rest, padded by edge_distance_short on both sides. With one page or none the row is left
	 * empty. Example: 3 pages and selectPage 1 give grey, white, grey.
	 */
	private void updateIndicator(int selectPage) {
		Resources resources = getResources();
		int gap = (int)(resources.getDimension(R.dimen.edge_distance_short));
		indexLayout.removeAllViews();
		int count = viewPager.getAdapter().getCount();
		if(count > 1) {
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.CENTER_VERTICAL;
			for(int i = 0; i < count; i++) {
				ImageView icon = new ImageView(context);
				icon.setImageResource(selectPage == i ? R.drawable.shape_present_index_white : R.drawable.shape_present_index_grey);
				icon.setPadding(gap, 0, gap, 0);
				indexLayout.addView(icon, p);
			}
		}
	}

	private void initViews() {
		View rootView = View.inflate(context, R.layout.layout_present, null);
		// The layout root must have a background, because it is fetched without a check. An alpha
		// of 210 out of 255 makes it partly see-through.
		rootView.getBackground().setAlpha(210);
		viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
		// The adapter must be attached before updateIndicator(0) below, which reads the page count
		// through viewPager.getAdapter().
		viewPager.setAdapter(pagerAdapter);
		mTextViewXuedou = (TextView)rootView.findViewById(R.id.textview_xuedou);
		mButtonSend = (Button)rootView.findViewById(R.id.button_send);
        mLayoutLeft = rootView.findViewById(R.id.layout_left);
        
        indexLayout = (LinearLayout)rootView.findViewById(R.id.layout_index);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        	
        	@Override
        	public void onPageSelected(int page) {
        		updateIndicator(page);
        	}
        	
        	@Override
        	public void onPageScrolled(int arg0, float arg1, int arg2) {
        		
        	}
        	
        	@Override
        	public void onPageScrollStateChanged(int arg0) {
        		
        	}
		});
        // Draws the dots for page 0; onPageSelected redraws them on later page changes.
        updateIndicator(0);
		
		addView(rootView);
	}

	@SuppressWarnings("unchecked")
	private void loadPresents(){
		presents = MetaDbManager.getInstance(context).getPresents();
		// If the list fails the Util.isNullOrEmpty check, no pages are built, the pager stays
		// empty and no dots are drawn.
		if(!Util.isNullOrEmpty(presents)) {
			buildPages();
		}
	}
	
	/**
	 * Cuts presents into consecutive slices of pageSize, one page per call, and recurses while
	 * items remain. Example: 19 items give slices 0–8, 8–16 and 16–19. After the third call
	 * pageIndex is 3, and 3*8=24 is not below 19, so it stops with three pages. Each slice is
	 * copied into its own list.
	 */
	private void buildPages() {
		Map<String, Object> pageData = new HashMap<String, Object>();
		List<LivePresentVO> smallList = new ArrayList<LivePresentVO>();
		// The last page may be short, so its end index is clamped to presents.size().
		if(presents.size() < pageIndex * pageSize + pageSize) {
			smallList.addAll(presents.subList(pageIndex * pageSize, presents.size()));
		} else {
			smallList.addAll(presents.subList(pageIndex * pageSize, pageIndex * pageSize + pageSize));
		}
		
		MyGridView gridView = new MyGridView(context);
		// A fully transparent selector hides the default press highlight on items.
		gridView.setSelector(new ColorDrawable(0x00000000));
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setNumColumns(4);
		PresentAdapter adapter = new PresentAdapter(context, smallList);
		gridView.setAdapter(adapter);
		
		pageData.put("data", smallList);
		pageData.put("view", gridView);
		pages.add(pageData);
		
		pageIndex++;
		if(presents.size() > pageIndex * pageSize) {
			buildPages();
		}
	}

}
