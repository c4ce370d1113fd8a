/*
 * Feeds a list with one row per bank card from the list given at construction, which is held by
 * reference and has no setter. getView inflates or recycles a row, caches its child views in a
 * holder kept as the view's tag, and fills it with the masked card number, holder name, bank name
 * and an icon looked up by bank name on MyBankCardActivity.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.activity.MyBankCardActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CardListPayResponse;

import java.util.List;

public class MyBankCardListAdapter extends BaseAdapter {

    private List<CardListPayResponse> cards;

    private Context context;

    /**
     * Keeps the caller's list as is; a null list gives zero rows through getCount.
     */
    public MyBankCardListAdapter(List<CardListPayResponse> cards, Context context) {
        super();
        this.cards = cards;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (cards == null) {
            return 0;
        }
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder;
        // A recycled view without the card-number child is not one of these rows, so a fresh row
        // is inflated instead of casting its tag.
        if(convertView == null || convertView.findViewById(R.id.tv_bank_card_num) == null) {
            holder = new BankCardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bank_item_view, null);
            holder.cardNumView = (TextView) convertView.findViewById(R.id.tv_bank_card_num);
            holder.bankNameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.bankIcon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
            holder.detailArrow = (ImageView) convertView.findViewById(R.id.myback_detail);
            holder.lineView =  convertView.findViewById(R.id.back_line);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }

        // Reset to visible first because a recycled row may have been the last one; only the final
        // card hides its separator.
        holder.lineView.setVisibility(View.VISIBLE);
        if(position == cards.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        }

        CardListPayResponse card = cards.get(position);
        // Shows 尾号 with the last four characters of card_num, then a space and cname, e.g.
        // 6222000011112222 gives 尾号2222; card_num needs at least four characters or substring
        // throws.
        holder.cardNumView.setText("尾号" + card.getCard_num().substring(
                card.getCard_num().length() - 4) + " " + card.getCname());
        holder.bankNameView.setText(card.getCard_name());

        // The icon comes from MyBankCardActivity.bankIcon keyed by the trimmed card_name, and a
        // missing entry falls back to icon_bank.
        holder.bankIcon.setImageResource(MyBankCardActivity.bankIcon.get(card.getCard_name().trim()) == null ? R.drawable.icon_bank : MyBankCardActivity.bankIcon.get(card.getCard_name().trim()));

        return convertView;
    }

    private class BankCardViewHolder {
        TextView cardNumView;
        TextView bankNameView;
        ImageView bankIcon;
        ImageView detailArrow;
        View lineView;
    }
}
