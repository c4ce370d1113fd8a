/*
 * Shows goods either as one single-choice list or as a tree-style list. In the tree list, parents
 * that have children appear as title headers, and leaves show a selected or unselected icon. The
 * mode comes from selectIndex: any value other than -1 gives single-choice mode. selectList marks
 * which leaves are selected, and lastPageSelect hides the icon on matching leaves. Each setter
 * refreshes the list.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.GoodVO;
import com.bu54.teacher.util.Util;

import java.util.List;

public class UserGoodAdapter extends BaseAdapter {

	private List<GoodVO> mList;
	private Context context;
	private List<GoodVO> selectList; // 已选择的项
	private List<GoodVO> lastPageSelect; // 其中的项不显示状态图标
	private int selectIndex = -1; // 选中的位置，-1 表示未选中

	public UserGoodAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return (Util.isNullOrEmpty(mList) ? 0 : mList.size());
	}

	@Override
	public Object getItem(int position) {
		return (Util.isNullOrEmpty(mList) ? null : mList.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public List<GoodVO> getLastPageSelect() {
		return lastPageSelect;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public List<GoodVO> getSelectList() {
		return selectList;
	}

	/**
	 * Reuses convertView and its ViewHolder when one is given; otherwise it inflates item_usergood
	 * and caches its children in a new holder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_usergood, null);
			holder.mLayoutParent = (RelativeLayout) view
					.findViewById(R.id.layout_parent);
			holder.mLayoutTitle = (LinearLayout) view
					.findViewById(R.id.layout_title);
			holder.mTextViewTitle = (TextView) view
					.findViewById(R.id.textview_title);
			holder.mTextView = (TextView) view.findViewById(R.id.textview);
			holder.mImageViewStatus = (ImageView) view
					.findViewById(R.id.imageview_status);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final GoodVO good = mList.get(position);
		holder.mTextView.setText(good.getGoodName());
		holder.mTextViewTitle.setText(good.getGoodName());
		// Single-choice mode: the row at selectIndex gets green text on white, the others black
		// text on the background color. The method then returns before any icon logic.
		if (selectIndex != -1){  
			holder.mLayoutTitle.setVisibility(View.GONE);
			holder.mLayoutParent.setVisibility(View.VISIBLE);
			holder.mImageViewStatus.setVisibility(View.GONE);
			if(selectIndex == position){
				holder.mTextView.setTextColor(context.getResources().getColor(R.color.line_green_color));
				holder.mLayoutParent.setBackgroundResource(R.color.white);
			}else{ 
				holder.mTextView.setTextColor(context.getResources().getColor(R.color.text_color_black));
				holder.mLayoutParent.setBackgroundResource(R.color.background_color);
			}
			return view;
		}
		
		// A leaf here is a good that is not a parent or has no children; it shows as a row with a
		// status icon.
		if (!good.isParent() || Util.isNullOrEmpty(good.getChildren())) {
			holder.mLayoutTitle.setVisibility(View.GONE);
			holder.mLayoutParent.setVisibility(View.VISIBLE);
			
			holder.mTextView.setTextColor(context.getResources().getColor(R.color.text_color_black));
			holder.mTextView.setTextColor(context.getResources().getColor(R.color.text_color_grey));
			holder.mLayoutParent.setBackgroundResource(R.color.white);
			holder.mImageViewStatus.setVisibility(View.VISIBLE);
			// A leaf counts as selected when some entry of selectList has the same goodId. With an
			// empty or null selectList it shows the unselected icon.
			if (!Util.isNullOrEmpty(getSelectList())) {
				//在选择列表中存在的
				boolean selected = false;
				for (GoodVO item : getSelectList()) {
					if (item.getGoodId() == good.getGoodId()) {
						selected = true;
						break;
					}
				}
				if (selected) {
					holder.mImageViewStatus.setImageResource(R.drawable.protection_su);
				} else {
					holder.mImageViewStatus.setImageResource(R.drawable.protection_unsu);
				}
			} else {
				holder.mImageViewStatus.setImageResource(R.drawable.protection_unsu);
			}
			holder.mImageViewStatus.setVisibility(View.VISIBLE);

			// A match in lastPageSelect hides the icon, overriding the visibility set just above.
			if (!Util.isNullOrEmpty(getLastPageSelect())) {
				//在最后页选择列表中存在的
				boolean inLastPage = false;
				for (GoodVO item : getLastPageSelect()) {
					if (item.getGoodId() == good.getGoodId()) {
						inLastPage = true;
						break;
					}
				}
				if (inLastPage) {
					holder.mImageViewStatus.setVisibility(View.GONE);
				} else{
					holder.mImageViewStatus.setVisibility(View.VISIBLE);
				} 
			}  
		} else {
			// A parent with children shows only the title layout, with no icon.
			holder.mLayoutParent.setVisibility(View.GONE);
			holder.mImageViewStatus.setVisibility(View.GONE);
			holder.mLayoutTitle.setVisibility(View.VISIBLE);
			
			holder.mTextView.setTextColor(context.getResources().getColor(R.color.text_color_grey));
		}
		return view;
	}

	public List<GoodVO> getmList() {
		return mList;
	}

	/**
	 * Each setter stores the new value and redraws.
	 */
	public void setLastPageSelect(List<GoodVO> lastPageSelect) {
		this.lastPageSelect = lastPageSelect;
		this.notifyDataSetChanged();
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		this.notifyDataSetChanged();
	}

	public void setSelectList(List<GoodVO> selectList) {
		this.selectList = selectList;
		this.notifyDataSetChanged();
	}

	public void setmList(List<GoodVO> mList) {
		this.mList = mList;
		this.notifyDataSetChanged();
	}

	public class ViewHolder {
		public RelativeLayout mLayoutParent;
		public LinearLayout mLayoutTitle;
		public TextView mTextViewTitle;
		public TextView mTextView;
		public ImageView mImageViewStatus;
	}

}
