/*
 * Shows GoodVO names in rows that reuse the area item layout, with that layout's arrow image
 * hidden. A null or empty list counts as no rows, and getView reads the holder back from a
 * recycled row's tag.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.util.Util;

import java.util.List;

public class GoodAdapter extends BaseAdapter {

	private Context context;
	private List<GoodVO> goods;

	public GoodAdapter(Context context, List<GoodVO> goods) {
		this.context = context;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		if (!Util.isNullOrEmpty(goods)) {
			return goods.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (!Util.isNullOrEmpty(goods)) {
			return goods.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_area, null);
			holder.mTextViewArea = (TextView) convertView.findViewById(R.id.text_name);
			holder.mImageViewArrow = (ImageView) convertView.findViewById(R.id.image_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, not only on inflation, so a recycled row never shows the arrow.
		holder.mImageViewArrow.setVisibility(View.GONE);
		GoodVO vo = goods.get(position);
		holder.mTextViewArea.setText(vo.getGoodName());
		return convertView;
	}

	/**
	 * Keeps the row's name text and arrow image so a recycled row skips the lookups.
	 */
	public class ViewHolder {
		public TextView  mTextViewArea;
		public ImageView mImageViewArrow;
	}

}
