/*
 * Lists grade names from MetaGrade entries and marks the selected row with the chat background
 * color. The index pos starts at -1, so no row is marked until setPos is called. setPos does not
 * redraw; rows pick up the change the next time getView binds them.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.db.MetaGrade;
import com.bu54.teacher.hd.R;

import java.util.List;

public class HomepageGradeSearchAdapter extends BaseAdapter{
	List<MetaGrade> grades;
	Context context;
	private int pos = -1;
	@Override
	public int getCount() {
		// Uses the passed list directly, so later changes to it show here.
		return grades.size();
	}

	@Override
	public Object getItem(int position) {
		return grades.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getPos() {
		return pos;
	}

	private class GradeSearchHolder{
		TextView label;
	}
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		GradeSearchHolder holder;
		if(view == null){
			holder = new GradeSearchHolder();
			view=  LayoutInflater.from(context).inflate(R.layout.homepage_search_item, null);
			holder.label = (TextView) view.findViewById(R.id.tv);
			view.setTag(holder);
		}else{
			holder = (GradeSearchHolder) view.getTag();
		}
		// Setting a color in both branches clears a recycled row that was marked; with pos 0 only
		// the first grade gets the chat background.
		if(position == this.getPos()){
			view.setBackgroundColor(context.getResources().getColor(R.color.chat_bg));
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		String name = grades.get(position).getName();
		holder.label.setText(name);
		return view;
	}

	/**
	 * Only records the index; the list must be refreshed to show it.
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}

	public HomepageGradeSearchAdapter(Context context,List<MetaGrade> grades){
		this.grades = grades;
		this.context = context;
	}
}
