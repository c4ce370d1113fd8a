/*
 * Feeds a list of Area rows, each showing the area's city name and an arrow. The arrow is visible
 * only when AreaDbHelper returns child areas whose parent id is that area's city code. Callers
 * hand over the rows through setmList, which also refreshes the list. Row views are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.bean.Area;
import com.bu54.teacher.db.AreaDbHelper;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.Util;

import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private Context context;
	
	private List<Area> areas;

	public AreaAdapter(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// When Util.isNullOrEmpty flags the list, zero rows are reported, so getView is never
		// asked to bind a missing list.
		if (!Util.isNullOrEmpty(getmList())) {
			return getmList().size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int arg0) {
		if (!Util.isNullOrEmpty(getmList())) {
			return getmList().get(arg0);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row view is inflated and its two child views are looked up once. They are stored
		// in the tag so recycled views skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_area, null);
			holder.mTextViewArea = (TextView) convertView
					.findViewById(R.id.text_name);
			holder.mImageViewArrow = (ImageView) convertView
					.findViewById(R.id.image_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Area area = getmList().get(position);
		holder.mTextViewArea.setText(area.getCityName());
		// This database query runs on every bind of every row; its result is not cached.
		List<Area> poiInfoList = AreaDbHelper.getInstance().getAllAreaByParentId(area.getCityCode());
		// Both branches set visibility because a recycled view keeps the arrow state of the row it
		// showed before.
		if(Util.isNullOrEmpty(poiInfoList)){
			holder.mImageViewArrow.setVisibility(View.GONE);
		}else{
			holder.mImageViewArrow.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public class ViewHolder {
		public TextView mTextViewArea;
		public ImageView mImageViewArrow;
	}

	public List<Area> getmList() {
		return areas;
	}

	/**
	 * Only the reference is stored, and the list redraws at once.
	 */
	public void setmList(List<Area> mList) {
		this.areas = mList;
		notifyDataSetChanged();
	}
	
}
