/*
 * Lists subject names from MetaSubject_type entries and marks the selected row with the chat
 * background color. The index pos starts at -1, which no position equals. setPos does not redraw,
 * so the new mark shows only when getView binds rows again, such as after a data-changed
 * notification.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.db.MetaSubject_type;
import com.bu54.teacher.hd.R;

import java.util.List;

public class HomepageSubjectSearchAdapter extends BaseAdapter{
	List<MetaSubject_type> subjects;
	Context context;
	private int pos = -1;;
	@Override
	public int getCount() {
		// Reads the size from the passed list, which is held by reference, not copied.
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getPos() {
		return pos;
	}

	private class SubjectSearchHolder{
		TextView label;
	}
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		SubjectSearchHolder holder;
		if(view == null){
			holder = new SubjectSearchHolder();
			view=  LayoutInflater.from(context).inflate(R.layout.homepage_search_item, null);
			holder.label = (TextView) view.findViewById(R.id.tv);
			view.setTag(holder);
		}else{
			holder = (SubjectSearchHolder) view.getTag();
		}
		// A color is set in both branches, clearing any mark left on a recycled row; with pos 0
		// only the first subject is marked.
		if(position == this.getPos()){
			view.setBackgroundColor(context.getResources().getColor(R.color.chat_bg));
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		String name = subjects.get(position).getSubjectname();
		holder.label.setText(name);
		return view;
	}

	/**
	 * Keeps the index; the list needs a refresh to show it.
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}

	public HomepageSubjectSearchAdapter(Context context,List<MetaSubject_type> subjects){
		this.subjects = subjects;
		this.context = context;
	}
}
