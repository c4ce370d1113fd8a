/*
 * Lists account detail rows. Each row shows a DetailPayAccountsResponse's type name, update time,
 * amount and balance, with "元" added to both money values. The list comes from the constructor or
 * setData, and setData also refreshes the list.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.DetailPayAccountsResponse;

import java.util.List;

public class PaymenIncomeDetailAdapter extends BaseAdapter {
    Context context;
    List<DetailPayAccountsResponse> details;

    public PaymenIncomeDetailAdapter(Context context, List<DetailPayAccountsResponse> details) {
        this.details = details;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (this.details != null) {
            return this.details.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int arg0) {
        // Unlike getCount, there is no null check here.
        return this.details.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeDetailHolder holder;

        if (convertView == null) {
            holder = new IncomeDetailHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pay_income_detail_item, null);
            holder.typeView = (TextView) convertView.findViewById(R.id.detailType);
            holder.dateView = (TextView) convertView.findViewById(R.id.detailDate);
            holder.balanceView = (TextView) convertView.findViewById(R.id.detailBalance);
            holder.amountView = (TextView) convertView.findViewById(R.id.detailAmount);
            convertView.setTag(holder);
        } else {
            holder = (IncomeDetailHolder) convertView.getTag();
        }
        // In practice details is non-null here: the list asks only for positions below getCount,
        // which is 0 for a null list.
        DetailPayAccountsResponse detail = null;
        if (this.details != null) {
            detail = this.details.get(position);
        }
        // Values are shown exactly as supplied. For example, an amount "12.5" and a balance "100"
        // give "12.5元" and "余额：100元".
        String amountVersion4 = detail.getAmountVersion4();
        holder.balanceView.setText("余额：" + detail.getAccountBalance() + "元");
        holder.amountView.setText(amountVersion4 + "元");
        holder.dateView.setText(detail.getUpdate_time_zh());
        holder.typeView.setText(detail.getTypeName());
        return convertView;
    }

    /**
     * Caches the row's four text views in the row's tag.
     */
    private class IncomeDetailHolder {
        TextView typeView;
        TextView dateView;
        TextView balanceView;
        TextView amountView;
    }

    /**
     * Replaces the list and refreshes the view straight away.
     */
    public void setData(List<DetailPayAccountsResponse> details) {
        this.details = details;
        notifyDataSetChanged();
    }
}
