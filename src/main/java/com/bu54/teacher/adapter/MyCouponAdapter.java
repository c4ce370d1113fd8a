/*
 * Shows a user's coupons in two sections, usable first and then unusable, with a header label
 * above the first coupon of each section. Each UserCouponVO carries both section sizes, yy_num and
 * fyy_num, and getView combines them with the row position to decide where headers appear and
 * which top margin a row gets. Each row also shows the amount, title, an optional description
 * badge, remark, validity text and a used or expired stamp chosen by type. setmList swaps the list
 * and redraws.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.UserCouponVO;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

    private List<UserCouponVO> coupons;

    private Context context;

    public MyCouponAdapter(Context context, List<UserCouponVO> coupons) {
        super();
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getView is never asked to bind from it.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and kept in the holder stored as the
        // view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_mycoupon, null);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mImageViewIcon = (ImageView) convertView.findViewById(R.id.iamgeview_icon);
            holder.mTextViewJMIcon = (TextView) convertView.findViewById(R.id.textview_mj);
            holder.mTextViewPrice = (TextView) convertView.findViewById(R.id.textview_price);
            holder.mTextViewDate = (TextView) convertView.findViewById(R.id.textview_date);
            holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.textview_title);
            holder.mTextViewRemark = (TextView) convertView.findViewById(R.id.textview_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserCouponVO vo = coupons.get(position);
        // Margin and header visibility are set in every branch because a recycled row keeps
        // whatever layout it had for its previous position.
        if (vo.getYy_num() > 0) {
            // The first usable coupon sits flush at the top and carries the usable header with its
            // count.
            if (position == 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll.getLayoutParams();
                params.topMargin = 0;
                holder.ll.setLayoutParams(params);

                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText("可用代金券 (" + vo.getYy_num() + ")");
            } else if (position == vo.getYy_num()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll.getLayoutParams();
                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.edge_distance_normal);
                holder.ll.setLayoutParams(params);

                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText("不可用代金券 (" + vo.getFyy_num() + ")");
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll.getLayoutParams();
                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.edge_distance_normal);
                holder.ll.setLayoutParams(params);

                holder.tvTitle.setVisibility(View.GONE);
            }
        } else if (vo.getFyy_num() > 0) {
            if (position == 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll.getLayoutParams();
                params.topMargin = 0;
                holder.ll.setLayoutParams(params);

                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.tvTitle.setText("不可用代金券 (" + vo.getFyy_num() + ")");
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll.getLayoutParams();
                params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.edge_distance_normal);
                holder.ll.setLayoutParams(params);

                holder.tvTitle.setVisibility(View.GONE);
            }
        }

        holder.mTextViewPrice.setText(vo.getMoney());
        holder.mTextViewTitle.setText(vo.getTitle());
        // A null or blank description hides the badge instead of showing empty text.
        if (vo.getDescription() == null || "".equals(vo.getDescription().trim())) {
            holder.mTextViewJMIcon.setVisibility(View.GONE);
        } else {
            holder.mTextViewJMIcon.setVisibility(View.VISIBLE);
            holder.mTextViewJMIcon.setText(vo.getDescription());
        }
        holder.mTextViewRemark.setText(vo.getRemark());

        holder.mTextViewDate.setText(vo.getYxday());
        String type = vo.getType();
        // 1 过期 2 已使用
        if (!TextUtils.isEmpty(type) && type.equals("2")) {
            holder.mImageViewIcon.setVisibility(View.VISIBLE);
            holder.mImageViewIcon.setImageResource(R.drawable.icon_sale_used);
        } else if (!TextUtils.isEmpty(type) && type.equals("1")) {
            holder.mImageViewIcon.setVisibility(View.VISIBLE);
            holder.mImageViewIcon.setImageResource(R.drawable.icon_sale_out_date);

        } else {
            holder.mImageViewIcon.setVisibility(View.GONE);

        }

        return convertView;
    }

    public List<UserCouponVO> getmList() {
        return coupons;
    }

    /**
     * Replaces the data, null included, and redraws the list.
     */
    public void setmList(List<UserCouponVO> list) {
        this.coupons = list;
        notifyDataSetChanged();

    }

    /**
     * Holds a row's child views, found once when the row is inflated.
     */
    public class ViewHolder {
        public LinearLayout ll;
        public ImageView mImageViewIcon;
        public TextView mTextViewJMIcon;
        public TextView mTextViewPrice;
        public TextView mTextViewDate;
        public TextView mTextViewTitle;
        public TextView mTextViewRemark;
        public TextView tvTitle;
    }
}
