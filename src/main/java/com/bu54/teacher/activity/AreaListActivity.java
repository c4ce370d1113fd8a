/*
 * Lets the user drill down one level per screen through an area tree read from AreaDbHelper. The
 * top level lists the children of code "86", and each deeper level is this same activity started
 * with its children in the "areas" extra. Picking an area with no children returns it with
 * RESULT_OK. When a child screen returns, its area's name and code are prefixed with the current
 * area's and passed up again, so the top screen returns the whole path.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.bu54.teacher.adapter.AreaAdapter;
import com.bu54.teacher.bean.Area;
import com.bu54.teacher.db.AreaDbHelper;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomTitle;

import java.util.ArrayList;

public class AreaListActivity extends BaseActivity {

	private ListView listView;
	private AreaAdapter adapter;
	private ArrayList<Area> areas;
	private Area currentArea;
	private final String defaultTitle = "选择城市";
	private final String countryCode = "86";
	private String title = defaultTitle;
	private CustomTitle titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBar = new CustomTitle(this, 5);
		titleBar.setContentLayout(R.layout.activity_area_list);
		setContentView(titleBar.getMViewGroup());

		initTitle();
		initListView();
		loadAreas();
	}

	private void initTitle() {
		title = defaultTitle;
		titleBar.setTitleText(title);
		titleBar.getleftlay().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AreaListActivity.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: picking area "A" with code "1" and then child "B" with code "2" returns name
		// "A-B" and code "1,2".
		if (requestCode == 1001 && resultCode == RESULT_OK && data.hasExtra("area")) {
			Area area = (Area) data.getSerializableExtra("area");
			area.setCityName(currentArea.getCityName() + "-" + area.getCityName());
			area.setCityCode(currentArea.getCityCode() + "," + area.getCityCode());
			setResult(RESULT_OK, new Intent().putExtra("area", area));
			finish();
		}
	}

	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		adapter = new AreaAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Children are looked up by the tapped area's city code; a null or empty list ends the
			// drill-down here.
			currentArea = areas.get(position);
			ArrayList<Area> list = AreaDbHelper.getInstance().getAllAreaByParentId(currentArea.getCityCode());
			if (Util.isNullOrEmpty(list)) {
				setResult(RESULT_OK, new Intent().putExtra("area", currentArea));
				finish();
			} else {
				Intent intent = new Intent(AreaListActivity.this, AreaListActivity.class);
				intent.putExtra("areas", list);
				// Titles build up along the path: the top shows the default title, the next level
				// shows "A", and the level below shows "A-B".
				intent.putExtra("title", title.equals(defaultTitle) ? currentArea.getCityName() : title + "-" + currentArea.getCityName());
				startActivityForResult(intent, 1001);
			}
		}
	};

	/**
	 * Extras from a parent screen replace both the database lookup and the default title.
	 */
	private void loadAreas() {
		if (getIntent().hasExtra("areas"))
			areas = (ArrayList<Area>) getIntent().getSerializableExtra("areas");
		else {
			areas = AreaDbHelper.getInstance().getAllAreaByParentId(countryCode);
		}
		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
			titleBar.setTitleText(title);
		}
		adapter.setmList(areas);
	}
}
