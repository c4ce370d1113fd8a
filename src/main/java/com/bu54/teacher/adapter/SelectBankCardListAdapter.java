/*
 * Shows the user's bank cards as a pick list in which one position is marked as chosen. Each row
 * shows the last four card digits with the holder name, the bank name, and a bank icon found by
 * trimmed bank name in MyBankCardActivity.bankIcon, falling back to a generic icon. setPositon
 * moves the mark and redraws. The divider line is hidden under the last row only.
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

public class SelectBankCardListAdapter extends BaseAdapter {

    private List<CardListPayResponse> cards;
    private Context context;
    /**
     * Index of the marked row; a value outside 0..count-1, such as -1, leaves every row unmarked.
     */
    private int selectedPosition;

    private class BankCardHolder {
        ImageView arrowIconView;
        ImageView bankIconView;
        TextView bankNameView;
        TextView cardNumView;
        View dividerView;
    }

    public SelectBankCardListAdapter(List<CardListPayResponse> cards, Context context, int selectedPosition) {
        this.cards = cards;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    public int getCount() {
        if (this.cards == null) {
            return 0;
        }
        return this.cards.size();
    }

    public Object getItem(int position) {
        return this.cards.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardHolder holder;
        // A recycled view that lacks the card-number field is not trusted to hold a BankCardHolder
        // tag, so a fresh row is inflated instead.
        if (convertView == null || convertView.findViewById(R.id.tv_bank_card_num) == null) {
            holder = new BankCardHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.select_bank_card_list_item, null);
            holder.cardNumView = (TextView) convertView.findViewById(R.id.tv_bank_card_num);
            holder.bankNameView = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.bankIconView = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
            holder.arrowIconView = (ImageView) convertView.findViewById(R.id.myback_detail);
            holder.dividerView = convertView.findViewById(R.id.back_line);
            convertView.setTag(holder);
        } else {
            holder = (BankCardHolder) convertView.getTag();
        }
        // Reset to visible first, because a reused view may have been the last row and still carry
        // GONE.
        holder.dividerView.setVisibility(View.VISIBLE);
        if (position == this.cards.size()-1) {
            holder.dividerView.setVisibility(View.GONE);
        }
        CardListPayResponse card = this.cards.get(position);
        // Needs a card number of at least four characters; for "6222000012345678" and cname "Li"
        // this shows "尾号5678 Li".
        holder.cardNumView.setText("尾号" + card.getCard_num().substring(card.getCard_num().length() - 4) + " " + card.getCname());
        holder.bankNameView.setText(card.getCard_name());
        int drawable = R.drawable.icon_bank;
        // Unknown bank names keep the generic icon_bank drawable; the name is trimmed so stray
        // spaces still match a key.
        if (MyBankCardActivity.bankIcon.get(card.getCard_name().trim()) != null) {
            drawable = MyBankCardActivity.bankIcon.get(card.getCard_name().trim()).intValue();
        }
        holder.bankIconView.setImageResource(drawable);
        // Only the row at selectedPosition gets the selected drawable; every other row is
        // explicitly reset, which matters for reused views.
        if (this.selectedPosition == position) {
            holder.arrowIconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.wallet_xuedou_selected));
        } else {
            holder.arrowIconView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.wallet_xuedou_unselect));
        }
        return convertView;
    }

    /**
     * Moves the mark to the given row and redraws so the old and new rows swap icons.
     */
    public void setPositon(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
