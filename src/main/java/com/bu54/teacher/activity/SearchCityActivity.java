/*
 * Lets the user search cities by typing and returns the chosen City to the caller as an OK result.
 * Each non-empty edit queries CityDbHelper.getAllCitysByPinyin. The result replaces both the
 * adapter's data and cityList, and onItemClick indexes cityList by position.
 */
package com.bu54.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bu54.teacher.adapter.SortCityAdapter;
import com.bu54.teacher.bean.City;
import com.bu54.teacher.db.CityDbHelper;
import com.bu54.teacher.hd.R;

import java.util.ArrayList;

public class SearchCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private EditText searchInput;
	private ListView listView;
	private View cancelButton;
	private SortCityAdapter cityAdapter;
	/**
	 * Must be the same list the adapter shows, since clicks are resolved by position into it;
	 * starts empty.
	 */
	ArrayList<City> cityList = new ArrayList<City>();

	private void initViews() {
		searchInput = (EditText) findViewById(R.id.edittext_search);
		listView = (ListView) findViewById(R.id.listview_areas);
		
		cancelButton = findViewById(R.id.textview_cancel);
		cancelButton.setOnClickListener(this);
		
		searchInput.addTextChangedListener(searchWatcher);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_cancel:/*取消*/
			finish();
			break;
		case R.id.edittext_search:
			break;
		default:
			break;
		}
	}
	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Empty text leaves the previous results on screen and in cityList.
			if (!TextUtils.isEmpty(s)) {
				ArrayList<City> temp = CityDbHelper.getInstance().getAllCitysByPinyin(s.toString());
				cityAdapter.updateListView(temp);
				cityList = temp;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_city);
		initViews();
		// Created after initViews has registered the watcher, starting with the empty cityList.
		cityAdapter = new SortCityAdapter(this, cityList, null);
		listView.setAdapter(cityAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps into cityList because that list is replaced together with the
		// adapter's data.
		City city = cityList.get(position);
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}
}
