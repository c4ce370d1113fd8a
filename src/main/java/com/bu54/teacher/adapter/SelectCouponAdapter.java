/*
 * Lists the user's coupons so that one can be picked, with usable coupons first and unusable ones
 * after them, each group under a header showing its count. Each coupon carries both counts, yy_num
 * and fyy_num, and getView uses them to decide which rows start a group. A coupon of type "2" or
 * "1" shows a fixed status badge; any other coupon shows a check badge only while it is selected.
 * As an item-click listener, the adapter keeps at most one coupon selected, and only coupons
 * inside the usable block can be picked.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.UserCouponVO;

import java.util.List;

public class SelectCouponAdapter extends BaseAdapter implements
		OnItemClickListener {

	public class ViewHolder {
		public LinearLayout ll;
		public TextView tvTitle;
		public ImageView mImageViewIcon;
		public TextView mTextViewJMIcon;
		public TextView mTextViewPrice;
		public TextView mTextViewDate;
		public TextView mTextViewTitle;
		public TextView mTextViewRemark;
	}

	private Context context;
	private List<UserCouponVO> coupons;

	public SelectCouponAdapter(Context context, List<UserCouponVO> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		if (coupons != null && coupons.size() > 0) {
			return coupons.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (coupons != null && coupons.size() > 0) {
			return coupons.get(position);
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
			convertView = View.inflate(context,
					R.layout.item_mycoupon, null);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mImageViewIcon = (ImageView) convertView
					.findViewById(R.id.iamgeview_icon);
			holder.mTextViewJMIcon = (TextView) convertView
					.findViewById(R.id.textview_mj);
			holder.mTextViewPrice = (TextView) convertView
					.findViewById(R.id.textview_price);
			holder.mTextViewDate = (TextView) convertView
					.findViewById(R.id.textview_date);
			holder.mTextViewTitle = (TextView) convertView
					.findViewById(R.id.textview_title);
			holder.mTextViewRemark = (TextView) convertView
					.findViewById(R.id.textview_remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserCouponVO vo = coupons.get(position);
		// The group layout is read from the row's own coupon. With yy_num 3, row 0 gets the usable
		// header and no top margin, rows 1–2 hide the header, and row 3, the first unusable
		// coupon, gets the unusable header with fyy_num.
		if (vo.getYy_num() > 0) {
			if (position == 0) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll
						.getLayoutParams();
				lp.topMargin = 0;
				holder.ll.setLayoutParams(lp);
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("可用代金券 (" + vo.getYy_num() + ")");
			} else if (position == vo.getYy_num()) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll
						.getLayoutParams();
				lp.topMargin = context.getResources().getDimensionPixelSize(
						R.dimen.edge_distance_normal);
				holder.ll.setLayoutParams(lp);
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("不可用代金券 (" + vo.getFyy_num() + ")");
			} else {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll
						.getLayoutParams();
				lp.topMargin = context.getResources().getDimensionPixelSize(
						R.dimen.edge_distance_normal);
				holder.ll.setLayoutParams(lp);
				holder.tvTitle.setVisibility(View.GONE);
			}
		} else if (vo.getFyy_num() > 0) {
			if (position == 0) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll
						.getLayoutParams();
				lp.topMargin = 0;
				holder.ll.setLayoutParams(lp);
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("不可用代金券 (" + vo.getFyy_num() + ")");
			} else {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ll
						.getLayoutParams();
				lp.topMargin = context.getResources().getDimensionPixelSize(
						R.dimen.edge_distance_normal);
				holder.ll.setLayoutParams(lp);
				holder.tvTitle.setVisibility(View.GONE);
			}
		}
		holder.mTextViewPrice.setText(vo.getMoney());
		holder.mTextViewTitle.setText(vo.getTitle());
		// A null or blank description hides the textview_mj label, so reused rows don't keep an
		// earlier coupon's text.
		if (vo.getDescription() == null || "".equals(vo.getDescription().trim())) {
			holder.mTextViewJMIcon.setVisibility(View.GONE);
		} else {
			holder.mTextViewJMIcon.setVisibility(View.VISIBLE);
			holder.mTextViewJMIcon.setText(vo.getDescription());
		}
		holder.mTextViewRemark.setText(vo.getRemark());
		holder.mTextViewDate.setText(vo.getYxday());
		String type = vo.getType();
		// Type "2" shows icon_sale_used and type "1" shows icon_sale_out_date whatever the
		// selection; for any other type the icon shows selection state.
		if (!TextUtils.isEmpty(type) && type.equals("2")) {
			holder.mImageViewIcon.setVisibility(View.VISIBLE);
			holder.mImageViewIcon.setImageResource(R.drawable.icon_sale_used);
		} else if (!TextUtils.isEmpty(type)
				&& type.equals("1")) {
			holder.mImageViewIcon.setVisibility(View.VISIBLE);
			holder.mImageViewIcon.setImageResource(R.drawable.icon_sale_out_date);
		} else {
			if (vo.isSelected()) {
                holder.mImageViewIcon.setVisibility(View.VISIBLE);
				holder.mImageViewIcon.setImageResource(R.drawable.icon_select_sale_quan);
            }else{
                //未选中，不显示
                holder.mImageViewIcon.setVisibility(View.GONE);
            }
		}
		return convertView;
	}

	public List<UserCouponVO> getmList() {
		return coupons;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is shifted down by one before indexing, so position 1 maps to
		// coupons[0]. The selection changes only when that index is below yy_num; with yy_num 2,
		// position 3 gives index 2, which fails 2 > 2 and is ignored.
		UserCouponVO vo = coupons.get(position - 1);
		if (vo.getYy_num() > position - 1) {
			// Read before the loop below clears every flag; otherwise a second click could not
			// deselect the coupon.
			boolean isSelected = vo.isSelected();

			for (int i = 0; i < coupons.size(); i++) {
				coupons.get(i).setSelected(false);
			}

			// Clicking the selected coupon leaves nothing selected; clicking another moves the
			// selection to it.
			if (isSelected) {
				vo.setSelected(false);
			} else {
				vo.setSelected(true);
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Replaces the backing list and redraws; selection flags live on the coupon objects, so they
	 * come with the new data.
	 */
	public void setmList(List<UserCouponVO> data) {
		this.coupons = data;
		this.notifyDataSetChanged();
	}

}
