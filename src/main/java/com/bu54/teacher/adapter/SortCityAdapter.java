/*
 * Lists cities by area name and shows a first-letter catalog header above chosen rows. A row shows
 * the header, with its city's fristWord in upper case, only when its index is in
 * selectedPositions. updateListView swaps the city list and redraws. The position collection from
 * the constructor is kept, so its indices must still match the new list.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.bean.City;
import com.bu54.teacher.hd.R;

import java.util.Collection;
import java.util.List;

public class SortCityAdapter extends BaseAdapter {

	private List<City> cities = null;
	private Context context;
	private Collection<Integer> selectedPositions = null;

	static final class CityHolder {
		View catalogLayout;
		TextView catalogText;
		TextView titleText;
	}

	public SortCityAdapter(Context context, List<City> cities,
			Collection<Integer> selectedPositions) {
		this.context = context;
		this.cities = cities;
		this.selectedPositions = selectedPositions;
	}

	@Override
	public int getCount() {
		// cities must be non-null, since its size is read directly.
		return this.cities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHolder cityHolder;
		City city = this.cities.get(position);
		if (convertView == null) {
			cityHolder = new CityHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.layout_item_sort_city, null);
			cityHolder.titleText = (TextView) convertView
					.findViewById(android.support.v4.R.id.title);
			cityHolder.catalogText = (TextView) convertView
					.findViewById(R.id.textview_catalog);
			cityHolder.catalogLayout = convertView
					.findViewById(R.id.layout_catalog);
			convertView.setTag(cityHolder);
		} else {
			cityHolder = (CityHolder) convertView.getTag();
		}
		// The int position is boxed to Integer for contains, so the collection must hold Integer
		// indices; a null or empty collection hides every header.
		if (selectedPositions != null && selectedPositions.size() > 0
				&& selectedPositions.contains(position)) {
			cityHolder.catalogLayout.setVisibility(View.VISIBLE);
			// The header letter comes from the row's city, e.g. fristWord "b" shows "B".
			cityHolder.catalogText.setText(city.fristWord.toUpperCase());
		} else {
			cityHolder.catalogLayout.setVisibility(View.GONE);
		}
		// The area name is set on every row, header or not, so reused views never keep an earlier
		// city's name.
		cityHolder.titleText.setText(city.areaName);
		return convertView;
	}

	public void updateListView(List<City> list) {
		this.cities = list;
		this.notifyDataSetChanged();
	}
}
