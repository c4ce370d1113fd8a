/*
 * Shows a mixed list of account records. getView checks the runtime type of each item and writes
 * either a XuedouAccountVO or a DetailPayAccountsResponse into the same four text views. Amounts
 * are coloured by whether they contain "+" or "-". setmList replaces the list and refreshes the
 * view.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.DetailPayAccountsResponse;
import com.bu54.teacher.net.vo.XuedouAccountVO;
import com.bu54.teacher.util.Util;

import java.util.List;

public class PaymentDetailAdapter extends BaseAdapter {

    /**
     * Typed as Object so one list can mix both record types. A null item, or one of any other
     * type, leaves the row's views as they were, so a reused row keeps its earlier values.
     */
    private List<Object> items;
    private Context context;

    public PaymentDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (!Util.isNullOrEmpty(items)) {
            return this.items.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        if (!Util.isNullOrEmpty(items)) {
            return this.items.get(arg0);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        DetailHolder holder;
        if (convertView == null) {
            holder = new DetailHolder();
            convertView = View.inflate(context,
                    R.layout.item_list_xuedou_detail, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.textview_name);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.textview_time);
            holder.wayView = (TextView) convertView
                    .findViewById(R.id.textview_way);
            holder.amountView = (TextView) convertView
                    .findViewById(R.id.textview_amount);
            convertView.setTag(holder);
        } else {
            holder = (DetailHolder) convertView.getTag();
        }
        Object item = items.get(position);
        if (item != null) {
            // Flow record: the liushui value goes in the name slot, the create time in the time
            // slot, and the type name in brackets, or blank when empty.
            if (item != null && item instanceof XuedouAccountVO) {
                XuedouAccountVO tempXuedouAcountVO = (XuedouAccountVO) item;
                holder.nameView.setText(tempXuedouAcountVO.getLiushui());
                holder.timeView.setText(tempXuedouAcountVO.getCreate_time());
                if (!TextUtils.isEmpty(tempXuedouAcountVO.getType_name())) {
                    holder.wayView.setText("(" + tempXuedouAcountVO.getType_name() + ")");
                } else {
                    holder.wayView.setText("");
                }

                String amount_n = tempXuedouAcountVO.getAmount_n();
                if (!TextUtils.isEmpty(amount_n)) {
                    // "+" is checked first, giving green #22d4b5, while "-" gives red #f16363. For
                    // example, "+20" is green and "-5" is red. An amount with neither sign keeps
                    // whatever colour the reused row had.
                    if (amount_n.contains("+")) {
                        holder.amountView.setTextColor(Color
                                .parseColor("#22d4b5"));
                    } else if (amount_n.contains("-")) {
                        holder.amountView.setTextColor(Color
                                .parseColor("#f16363"));
                    }
                    holder.amountView.setText(amount_n);
                } else {
                    holder.amountView.setText("");
                }
            } else if (item != null && item instanceof DetailPayAccountsResponse) {
                // Account-detail record: the type name, the update time and the remark in
                // brackets, or blank when empty.
                DetailPayAccountsResponse detail = (DetailPayAccountsResponse) item;
                holder.nameView.setText(detail.getTypeName());
                holder.timeView.setText(detail.getUpdate_time_zh());
                if (!TextUtils.isEmpty(detail.getRemark())) {
                    holder.wayView.setText("(" + detail.getRemark() + ")");
                } else {
                    holder.wayView.setText("");
                }
                // The same colour rule applies as for the flow record, but "元" is added here; for
                // example, "-30" gives a red "-30元".
                String amount_n = detail.getAmountVersion4();
                if (!TextUtils.isEmpty(amount_n)) {
                    if (amount_n.contains("+")) {
                        holder.amountView.setTextColor(Color
                                .parseColor("#22d4b5"));
                    } else if (amount_n.contains("-")) {
                        holder.amountView.setTextColor(Color
                                .parseColor("#f16363"));
                    }
                    holder.amountView.setText(amount_n + "元");
                } else {
                    holder.amountView.setText("");
                }

            }
        }


        return convertView;
    }

    /**
     * Caches the row's four text views in the row's tag.
     */
    class DetailHolder {
        TextView nameView;
        TextView timeView;
        TextView wayView;
        TextView amountView;
    }

    /**
     * Replaces the whole list, which may mix both record types, and refreshes the view.
     */
    public void setmList(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
