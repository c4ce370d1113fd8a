/*
 * Lists student levels by name, showing a check arrow only beside levels whose isSelected() is
 * true; rows reuse convertView and a LayerItemHolder stored in its tag.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.StudentLevelVO;

import java.util.List;

public class StuLayerListAdapter extends BaseAdapter {
	private List<StudentLevelVO> levels;
	private Context context;

	public StuLayerListAdapter(List<StudentLevelVO> list, Context context) {
		super();
		this.levels = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (levels == null)
			return 0;
		return levels.size();
	}

	@Override
	public Object getItem(int position) {
		return levels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayerItemHolder holder = null;
		View view;
		// Only a fresh inflate looks up the child views; recycled rows take them from the tag.
		if (convertView == null) {
			holder = new LayerItemHolder();
			view = LayoutInflater.from(context).inflate(R.layout.layer_item,
					null);
			holder.nameText = (TextView) view.findViewById(R.id.tv_layer_name);
			holder.checkArrow = (ImageView) view
					.findViewById(R.id.chargeArrowImage_);
			view.setTag(holder);
		} else {
			holder = (LayerItemHolder) convertView.getTag();
			view = convertView;
		}
		StudentLevelVO studentLevelVO = levels.get(position);
		holder.nameText.setText(studentLevelVO.getStudentLevelName());
		// Both branches set visibility, so a recycled row does not keep the arrow of its previous
		// level; GONE also frees the arrow's space.
		if (studentLevelVO.isSelected()) {
			holder.checkArrow.setVisibility(View.VISIBLE);
		} else {
			holder.checkArrow.setVisibility(View.GONE);
		}
		return view;
	}

	private class LayerItemHolder {
		TextView nameText;
		ImageView checkArrow;
	}
}
