/*
 * Shows GoodVO names, with an icon marking the selected ones. The open flag switches between
 * listing every good and a collapsed view of at most the first three. setOpen changes the flag and
 * refreshes the list so the row count is recomputed. The two-argument constructor leaves the list
 * open.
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
import com.bu54.teacher.net.vo.GoodVO;

import java.util.List;

public class ArticleCategoryListAdapter extends BaseAdapter {

	private List<GoodVO> goods;

	private Context context;

	/**
	 * True lists every good; false caps the row count at three.
	 */
	private boolean open = true;

	public ArticleCategoryListAdapter(List<GoodVO> goods, Context context) {
		super();
		this.goods = goods;
		this.context = context;
	}

	public ArticleCategoryListAdapter(List<GoodVO> goods, Context context,
			boolean open) {
		super();
		this.goods = goods;
		this.context = context;
		this.open = open;
	}

	@Override
	public int getCount() {
		if (this.goods == null) {
			return 0;
		} else {
			if (open) {
				return goods.size();
			} else {
				// In the collapsed state, 5 goods give 3 rows, while 2 goods still give 2.
				if (goods.size() > 3) {
					return 3;
				} else {
					return goods.size();
				}
			}
		}
	}

	@Override
	public Object getItem(int position) {
		// There is no null check here; the list only asks for positions below getCount, which is 0
		// when goods is null.
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
			holder = new CategoryViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.article_category_item_view, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_category_name);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.chargeArrowImage_);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		GoodVO good = goods.get(position);
		holder.nameView.setText(good.getGoodName());
		// The icon is set in both branches so a recycled row does not keep the previous row's
		// selection mark.
		if (good.isSelected()) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class CategoryViewHolder {
		TextView nameView;
		ImageView selectedIcon;
	}

	/**
	 * The notify makes the list call getCount again, so a collapse or expand takes effect right
	 * away.
	 */
	public void setOpen(boolean open) {
		this.open = open;
		notifyDataSetChanged();
	}
}
