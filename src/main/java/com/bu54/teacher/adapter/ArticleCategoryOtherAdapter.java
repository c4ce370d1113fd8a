/*
 * Draws channel names into a grid from a list shared with the caller, so changes made through
 * addItem and remove are seen by both. setVisible(false) blanks the last cell, and setRemove
 * blanks one chosen index. remove() then deletes that index and clears the mark, so it must follow
 * a setRemove; with no mark set it would call remove(-1).
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.GoodVO;

import java.util.List;

/**
 * The grid of channels not chosen. While hidden (setVisible(false)) the last cell is blank, and a
 * cell marked by setRemove is blank until remove() drops it.
 */
public class ArticleCategoryOtherAdapter extends BaseAdapter {

    protected final Context context;
    protected final List<GoodVO> channelList;
    protected boolean visible = true;
    /**
     * -1 means no cell is marked for removal.
     */
    protected int removePosition = -1;

    public ArticleCategoryOtherAdapter(Context context, List<GoodVO> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    public void addItem(GoodVO channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the grid; the change shows at the next redraw.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // Needs an earlier setRemove; the mark is cleared so that no later cell stays blank.
        channelList.remove(removePosition);
        removePosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public GoodVO getItem(int position) {
        // A position past the end gives null instead of throwing.
        return channelList != null && position < channelList.size() ? channelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is not reused.
        View itemView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        TextView text = (TextView) itemView.findViewById(R.id.text_item);
        itemView.findViewById(R.id.iv_delete).setVisibility(View.INVISIBLE);
        // With 5 items and visible false, position 4 is blank, and so is position removePosition.
        boolean blank = (!visible && position == channelList.size() - 1) || position == removePosition;
        text.setText(blank ? "" : getItem(position).getGoodName());
        return itemView;
    }
}
