/*
 * Feeds a list widget from a list of maps, showing in each row the course name of the CourseVO
 * stored under the "CourseVO" key. A null or empty list counts as no rows, and getView reuses a
 * recycled row by reading its ViewHolder back from the view tag.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CourseVO;
import com.bu54.teacher.util.Util;

import java.util.List;
import java.util.Map;

public class CourseTreeSelectAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> items;

	public CourseTreeSelectAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// With a null or empty list this reports zero rows, so getView is never asked for a
		// position.
		if (!Util.isNullOrEmpty(items)) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (!Util.isNullOrEmpty(items)) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_addteaching_select, null);
			holder.textView = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each map is expected to hold a CourseVO under this key; a missing entry leaves vo null
		// and the next line throws.
		CourseVO vo = (CourseVO) items.get(position).get("CourseVO");
		holder.textView.setText(vo.courseName);
		return convertView;
	}

	/**
	 * Keeps the row's TextView so a recycled row skips the lookup.
	 */
	public class ViewHolder {
		TextView textView;
	}

}
