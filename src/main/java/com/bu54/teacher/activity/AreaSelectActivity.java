/*
 * Shows a city picker: a header with the located city and server-supplied "hot" area buttons, then
 * an alphabetical city list from the local database with a letter index bar and a floating letter
 * overlay. onCreate sizes buttons, builds views, indexes each first letter's list position and
 * starts the area request, whose callback fills the hot-city rows. Every selection path (hot
 * button, list row, location button, search result) returns an AreaResponse as "selectAreaData"
 * with RESULT_OK and finishes. The overlay is added to the WindowManager in addLetterOverlay and
 * must be removed in onDestroy.
 */
package com.bu54.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bu54.teacher.adapter.SortCityAdapter;
import com.bu54.teacher.bean.City;
import com.bu54.teacher.db.CityDbHelper;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.AreaResponse;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.CustomTitle;
import com.bu54.teacher.view.LetterAlistView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AreaSelectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	List<AreaResponse> areas;
	View headerView;
	Button myLocationButton;
	LinearLayout hotCitysLayout;
	private TextView searchEditText;
	private ListView areaListView;
	private LetterAlistView letterListView;
	/**
	 * Maps a city's first-letter key to the adapter index of the first city with that key; the
	 * list view index is one higher because of the header.
	 */
	private HashMap<String, Integer> letterPositions;
	private SortCityAdapter cityAdapter;
	private Handler handler;
	/**
	 * Single shared instance, so removeCallbacks can cancel a pending hide before a new one is
	 * posted.
	 */
	private OverlayHideTask overlayHideTask;
	private TextView overlayTextView;
	private View overlayView;
	ArrayList<City> cities;

	String currentCityName;
	String currentCityCode;
	
	private CustomTitle title;

	/**
	 * Relies on title having been created in onCreate, because initTitle uses it.
	 */
	private void initViews() {

		initTitle();
		 addLetterOverlay();

		handler = new Handler();
		overlayHideTask = new OverlayHideTask();

		searchEditText = (TextView) findViewById(R.id.edittext_search);
		areaListView = (ListView) findViewById(R.id.listview_areas);
		letterListView = (LetterAlistView) findViewById(R.id.cityLetterListView);

		LayoutInflater inflater = getLayoutInflater();
		headerView = inflater.inflate(
				R.layout.layout_area_select_listview_header, null);
		myLocationButton = (Button) headerView
				.findViewById(R.id.button_mylocation_city);
		hotCitysLayout = (LinearLayout) headerView
				.findViewById(R.id.layout_hot_citys);
		 // The location button shows the area name passed in by the caller, while its click uses
		 // the located city from LocationUtil.
		 String	currentAreaName = getIntent().getStringExtra("currentAreaName");		
		myLocationButton.setText(currentAreaName);

		// Only the location button gets the computed width; hot-city buttons are sized by layout
		// weight instead.
		ViewGroup.LayoutParams params = myLocationButton.getLayoutParams();
		params.width = buttonWidth;
		myLocationButton.setLayoutParams(params);

		areaListView.setOnItemClickListener(this);
		searchEditText.setOnClickListener(this);
		myLocationButton.setOnClickListener(this);

	}

	private void initTitle() {
		title.setTitleText("选择城市");
		title.getleftlay().setOnClickListener(this);
	}

	// Letter overlay shown while touching the index bar
	private void addLetterOverlay() {

		overlayView = LayoutInflater.from(this).inflate(
				R.layout.layout_sort_city_overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		overlayTextView = (TextView) overlayView
				.findViewById(R.id.textview_letter);
		
		// Not focusable and not touchable, so touches on the index bar and list pass through the
		// overlay window.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT,
				    WindowManager.LayoutParams.TYPE_APPLICATION,  
				    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				    		| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
				    PixelFormat.TRANSLUCENT);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The view stays attached to the window until onDestroy removes it; leaving it attached
		// would leak the window.
		wm.addView(overlayView, params);
	} 
	
	//区域列表
	private void requestAreas() {
		progressDialog2 = BuProcessDialog.showDialog(this);
		HttpUtils_2.httpPost(this, "api/user/app/getArea/",
				ZJsonRequest.getDefault(), requestCallback);
	}
	
	/**
	 * onFinshed dismisses the progress dialog and clears the field so it is never cancelled twice;
	 * onSuccess builds the buttons only when a list arrives.
	 */
	private BaseRequestCallback requestCallback = new BaseRequestCallback() {
		@Override
		public void onFinshed(int resultCode, Object data) {
			super.onFinshed(resultCode, data);
			if (progressDialog2 != null) {
				progressDialog2.cancel();
				progressDialog2 = null;
			}
		};

		@Override
		public void onSuccess(int statusCode, Object data) {
			areas = (List<AreaResponse>) data;
			if (areas == null) {
				return;
			}
			addAreaButtons();
		};

	};
	
	private BuProcessDialog progressDialog2;
	private int buttonMargin;
	private int buttonWidth;
	private int buttonHeight;
	/**
	 * Lays out areas three per row: a new horizontal row starts at indexes 0, 3, 6 and so on. For
	 * example, 7 areas give rows of 3, 3 and 1 buttons.
	 */
	private void addAreaButtons() {
		LinearLayout currentRowLayout = null;
		for (int i = 0; i < areas.size(); i++) {
			AreaResponse area = areas.get(i);
			if (i % 3 == 0) {
				currentRowLayout = new LinearLayout(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				params.bottomMargin = buttonMargin;
				hotCitysLayout.addView(currentRowLayout,
						params);
			} 

			Button button = new Button(this);
			button.setText(area.getCity());
			button.setTag(area);
			button.setBackgroundResource(R.drawable.shape_transpant_with_grey_border);
			button.setTextColor(getResources().getColor(R.color.text_color_grey));
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_normal));
			// Width 0 with weight 1 splits each row equally among its buttons.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, buttonHeight);
			params.weight = 1;
			// Only the middle column gets side margins, which puts a gap between all three columns
			// without padding the outer edges.
			if (i % 3 == 1) {
				params.leftMargin = buttonMargin;
				params.rightMargin = buttonMargin;
			} 
		 
			currentRowLayout.addView(button, params);

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AreaResponse data = (AreaResponse) v.getTag();
					// The current city in GlobalCache changes only when the caller passed
					// "changeCurrentArea" as true.
					if(getIntent().hasExtra("changeCurrentArea") && getIntent().getBooleanExtra("changeCurrentArea",true)){
						GlobalCache.getInstance().setCurrentCityCode(data.getCity(), data.getCity_code() + "");
					}
					Intent intent = new Intent();
					intent.putExtra("selectAreaData", data);
					setResult(Activity.RESULT_OK, intent);
					finish(); 
				}
			});
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 is the request code used for SearchCityActivity; the result carries a City under
		// "city".
		if(requestCode == 10001 && resultCode == Activity.RESULT_OK){
			City city = (City)data.getSerializableExtra("city");
			if(city != null){
				AreaResponse areaResponse = new AreaResponse();
				areaResponse.setCity(city.areaName);
				// areaCode is held as a string and parsed as a decimal integer for the response.
				areaResponse.setCity_code(new Integer(city.areaCode));
				if(getIntent().hasExtra("changeCurrentArea") && getIntent().getBooleanExtra("changeCurrentArea",true)){
					GlobalCache.getInstance().setCurrentCityCode(city.areaName, city.areaCode);
				}
				Intent intent = new Intent();
				intent.putExtra("selectAreaData", areaResponse);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Breaks to the shared finish() after the switch, so the title's left area just closes the
		// picker without a result.
		case R.id.ab_standard_leftlay:
			break;
		case R.id.edittext_search:
			Intent intent = new Intent(AreaSelectActivity.this,
					SearchCityActivity.class);
			startActivityForResult(intent,10001);  

			return;
		case R.id.button_mylocation_city:
			// 选择城市后返回
			Intent intent1 = new Intent();
			AreaResponse areaResponse = new AreaResponse();
			areaResponse.setCity(LocationUtil.getCurrentLocation().getCity());
			areaResponse.setCity_code(new Integer(LocationUtil.getCurrentLocation().getCityCode()));
			 // Unlike the other selection paths, this one always updates GlobalCache, whatever
			 // "changeCurrentArea" says.
			 GlobalCache.getInstance().setCurrentCityCode(LocationUtil.getCurrentLocation().getCity(),LocationUtil.getCurrentLocation().getCityCode());
			intent1.putExtra("selectAreaData", areaResponse);
	        setResult(Activity.RESULT_OK, intent1);
			break;
		default:
			return;
		}
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		this.title = new CustomTitle(this,5);
		title.setContentLayout(R.layout.activity_area_select);
		setContentView(this.title.getMViewGroup());
		
		LocationUtil.BuLocation currentLocation = LocationUtil.getCurrentLocation();
		currentCityName = 	LocationUtil.getCurrentLocation().getCity();
		currentCityCode = 	currentLocation.getCityCode();	
		buttonHeight = (int) getResources().getDimension(
				R.dimen.edge_distance_longer_40dp);
		buttonMargin = (int) getResources().getDimension(
				R.dimen.edge_distance_normal);
		// Splits the width left after margins and edge distances into three. For example, with a
		// 1080 px screen, margin 10, long 20 and longer_more 30: (1080 - 20 - 40 - 30) / 3 = 330
		// px.
		buttonWidth = (Util.getScreenWidth(this) - 2 * buttonMargin
				- 2 * (int) getResources().getDimension(
						R.dimen.edge_distance_long) - (int) getResources()
				.getDimension(R.dimen.edge_distance_longer_more)) / 3;

		initViews();
	
		 
		cities = CityDbHelper.getInstance().getAllCitysSortByFristWord();
		String lastKey = "";
		letterPositions = new HashMap<String, Integer>();
		for(int i = 0 ; i < cities.size(); i++){
			City item = cities.get(i);
			// Cities come sorted by first letter, so recording an index only when the key changes
			// keeps the first occurrence of each letter; empty keys are skipped.
			if(!android.text.TextUtils.isEmpty(item.fristWord) && !lastKey.equalsIgnoreCase(item.fristWord)){
				letterPositions.put(item.fristWord, i);
				lastKey = item.fristWord;
			}
		}
		Collection<Integer> values =letterPositions.values();

		cityAdapter = new SortCityAdapter(this, cities,values);
		areaListView.addHeaderView(headerView);
		areaListView.setAdapter(cityAdapter);

		letterListView
				.setOnTouchingLetterChangedListener(new LetterAlistView.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String letter) {
						if(TextUtils.isEmpty(letter)){
							return;
						}
						// The touched letter is lowercased before lookup, so it only matches keys
						// stored in lowercase.
						Integer position = letterPositions.get(letter
								.toLowerCase());
						if (position != null&& position != -1) {
							// Adds 1 to skip the header view at list position 0; a letter whose
							// first city is at index 5 scrolls to row 6.
							areaListView.setSelection(position + 1);
							overlayTextView.setText(letter);
							overlayView.setVisibility(View.VISIBLE);
							// Cancelling then reposting restarts the 1.5 s timer, so the overlay
							// hides 1.5 s after the last letter change.
							handler.removeCallbacks(overlayHideTask);
							handler.postDelayed(overlayHideTask, 1500);
						}
					}
				});
		requestAreas();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list header
		int index = position - 1;
		if (index >= 0) {
			City city = cities.get(index);
			// 选择城市后返回
			Intent intent = new Intent();
			AreaResponse areaResponse = new AreaResponse();
			areaResponse.setCity(city.areaName);
			areaResponse.setCity_code(new Integer(city.areaCode));
			if(getIntent().hasExtra("changeCurrentArea") && getIntent().getBooleanExtra("changeCurrentArea",true)){
				GlobalCache.getInstance().setCurrentCityCode(city.areaName, city.areaCode);
			}
			intent.putExtra("selectAreaData", areaResponse);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Drops any pending hide before the overlay view is removed from the window.
		handler.removeCallbacks(overlayHideTask);
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlayView);
		super.onDestroy();
	}

	private class OverlayHideTask implements Runnable {

		@Override
		public void run() {
			overlayView.setVisibility(View.GONE);
		}

	}
}
