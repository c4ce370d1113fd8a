/*
 * Lists tips received, one row per ExceptionalVO, showing the tipper's avatar, name, amount and
 * time. setmList supplies the data and redraws, and getCount treats a null or empty list as having
 * no rows. Rows are recycled through a holder kept as the view's tag.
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
import com.bu54.teacher.net.vo.ExceptionalVO;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Util;

import java.util.List;

public class MyExceptionalAdapter extends BaseAdapter {
    private Context context;
    private List<ExceptionalVO> list;

    public MyExceptionalAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        if (!Util.isNullOrEmpty(list)) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (!Util.isNullOrEmpty(list)) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExceptionalViewHolder holder;
        // Child views are found once per inflated row and then read back from the tag.
        if (convertView == null) {
            holder = new ExceptionalViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.myexceptional_item, null);
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.imageview_head);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.textview_name);
            holder.moneyView = (TextView) convertView
                    .findViewById(R.id.textview_monye);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.textview_time);
            convertView.setTag(holder);
        } else {
            holder = (ExceptionalViewHolder) convertView.getTag();
        }
        // getmList returns the same field; positions only come from below getCount, so the list is
        // non-empty here.
        ExceptionalVO vo = getmList().get(position);
        // A default avatar with an empty gender string is set before DisplayHeadImage is handed
        // avatar_new, so a recycled row starts from the default rather than the previous tipper's
        // picture.
        ImageUtil.setDefaultImage(holder.headImage, "");
        ImageLoader.getInstance(context).DisplayHeadImage(true, vo.getAvatar_new(),
                holder.headImage);
        holder.nameView.setText(vo.getReward_name());
        // Wraps the total as 打赏了 N 学豆, e.g. a total of 5 reads 打赏了5学豆.
        holder.moneyView.setText("打赏了" + vo.getReward_total() + "学豆");
        holder.timeView.setText(vo.getReward_time());

        return convertView;
    }

    public List<ExceptionalVO> getmList() {
        return list;
    }

    /**
     * Replaces the list and redraws; null leaves the adapter empty.
     */
    public void setmList(List<ExceptionalVO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ExceptionalViewHolder {
        ImageView headImage;
        TextView nameView;
        TextView moneyView;
        TextView timeView;
    }
}
