/*
 * Lists city names from AreaResponse entries and highlights one selected row in orange. The
 * selected index pos starts at -1, which matches no position. setPos only stores the index;
 * backgrounds change when getView next runs for the rows.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.AreaResponse;

import java.util.List;

public class HomepageCitySearchAdapter extends BaseAdapter{
	List<AreaResponse> cities;
	Context context;
	private int pos = -1;
	
	@Override
	public int getCount() {
		// Reads the size straight from the passed list, so the adapter sees later changes to it.
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getPos() {
		return pos;
	}

	private class CitySearchHolder{
		TextView label;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		CitySearchHolder holder;
		if(view == null){
			holder = new CitySearchHolder();
			view=  LayoutInflater.from(context).inflate(R.layout.homepage_search_item, null);
			holder.label = (TextView) view.findViewById(R.id.tv);
			view.setTag(holder);
		}else{
			holder = (CitySearchHolder) view.getTag();
		}
		// Both branches set a background, so a recycled row that was highlighted is cleared.
		// Example: with pos 2 only position 2 is orange.
		if(position == this.getPos()){
			view.setBackgroundColor(context.getResources().getColor(R.color.orange));
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		String name = cities.get(position).getCity();
		holder.label.setText(name);
		return view;
	}

	/**
	 * Stores the index without redrawing; the caller has to refresh the list.
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}

	public HomepageCitySearchAdapter(Context context,List<AreaResponse> cities){
		this.cities = cities;
		this.context = context;
	}
}
