/*
 * Lists order names from Order entries, highlighting the selected row in orange. The index pos
 * starts at -1, matching no position. setPos only stores the new index, and each getView compares
 * its position with it to pick orange or transparent.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.db.Order;
import com.bu54.teacher.hd.R;

import java.util.List;

public class HomepageOrderSearchAdapter extends BaseAdapter{
	List<Order> orders;
	Context context;
	private int pos = -1;

	@Override
	public int getCount() {
		// Counts straight from the passed list, which is held by reference, not copied.
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getPos() {
		return pos;
	}

	private class OrderSearchHolder{
		TextView label;
	}
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		OrderSearchHolder holder;
		if(view == null){
			holder = new OrderSearchHolder();
			view=  LayoutInflater.from(context).inflate(R.layout.homepage_search_item, null);
			holder.label = (TextView) view.findViewById(R.id.tv);
			view.setTag(holder);
		}else{
			holder = (OrderSearchHolder) view.getTag();
		}
		// Recycled rows get a background in both cases, so an old highlight never carries over;
		// with pos 1 only the second order is orange.
		if(position == this.getPos()){
			view.setBackgroundColor(context.getResources().getColor(R.color.orange));
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		
		String name = orders.get(position).getName();
		holder.label.setText(name);
		return view;
	}

	/**
	 * Does not redraw; a refresh of the list applies the new highlight.
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}

	public HomepageOrderSearchAdapter(Context context,List<Order> orders){
		this.orders = orders;
		this.context = context;
	}
}
