/*
 * Lists price level names from TeacherPriceVO entries, highlighting the selected row in orange. A
 * null list counts as zero rows. The index pos starts at -1, so no row is highlighted until setPos
 * is called. Each row shows the entry's new level text. setPos does not trigger a redraw.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.TeacherPriceVO;

import java.util.List;

public class HomepagePriceSearchAdapter extends BaseAdapter{
	List<TeacherPriceVO> prices;
	Context context;
	private int pos = -1;

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not called for any position.
		if(prices==null) return 0;
		if(prices.size()>0)
			return prices.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if(prices!=null){
			int size = prices.size();
		}
		return prices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getPos() {
		return pos;
	}

	private class PriceSearchHolder{
		TextView label;
	}
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		PriceSearchHolder holder;
		if(view == null){
			holder = new PriceSearchHolder();
			view=  LayoutInflater.from(context).inflate(R.layout.homepage_search_item, null);
			holder.label = (TextView) view.findViewById(R.id.tv);
			view.setTag(holder);
		}else{
			holder = (PriceSearchHolder) view.getTag();
		}
		// Both branches set the background so a recycled row loses an old highlight; with pos 3
		// only the fourth row is orange.
		if(position == this.getPos()){
			view.setBackgroundColor(context.getResources().getColor(R.color.orange));
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		// The label shows the entry's new-level text.
		String name = prices.get(position).getNewLevel();
		holder.label.setText(name);
		return view;
	}

	/**
	 * Stores the index only; rows update on the next redraw.
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}

	public HomepagePriceSearchAdapter(Context context,List<TeacherPriceVO> prices){
		this.prices = prices;
		this.context = context;
	}
}
