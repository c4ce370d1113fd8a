/*
 * Adds dragging and deleting to the channel grid drawn by ArticleCategoryOtherAdapter and shares
 * its list. exchange moves one entry to a new index. getView restyles each base cell: cell 0 is
 * disabled and has no delete icon, and the others are blue with a delete icon. Tapping the icon
 * calls the activity's onItemClick with id -100, which lets the activity tell a delete apart from
 * a tap on the cell, so the activity must implement OnItemClickListener.
 */
package com.bu54.teacher.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bu54.teacher.activity.ArticleCategoryEditActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.GoodVO;

import java.util.ArrayList;

/**
 * The grid of chosen channels, reordered by dragging (exchange). Position 0 is fixed and greyed;
 * every other cell has a delete icon that reports a click with id -100 to the activity.
 */
public class ArticleCategoryDragAdapter extends ArticleCategoryOtherAdapter {

    private final AdapterView.OnItemClickListener clickListener;

    public ArticleCategoryDragAdapter(ArticleCategoryEditActivity activity, ArrayList<GoodVO> channelList) {
        super(activity, channelList);
        this.clickListener = activity;
    }

    /** Moves the item at startPosition to endPosition. */
    public void exchange(int startPosition, int endPosition) {
        // The item is removed before it is inserted, so endPosition counts in the shortened list:
        // [A,B,C,D] with exchange(1,3) becomes [A,C,D,B].
        channelList.add(endPosition, channelList.remove(startPosition));
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base view already hides the delete icon and blanks any cell that is hidden or marked
        // for removal, so this method only restyles it.
        final View itemView = super.getView(position, convertView, parent);
        TextView text = (TextView) itemView.findViewById(R.id.text_item);
        View delete = itemView.findViewById(R.id.iv_delete);
        if (position == 0) {
            text.setBackgroundResource(R.drawable.selector_background_checkedview_type4);
            text.setTextColor(context.getResources().getColor(R.color.text_color_light));
            text.setEnabled(false);
        } else {
            text.setBackgroundResource(R.drawable.selector_background_checkedview_type5);
            text.setTextColor(context.getResources().getColor(R.color.text_blue));
            // Blank cells have empty text, so they get no delete icon.
            if (text.getText().length() > 0) {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The parent is cast to the grid holding this cell, and -100 marks the
                        // call as a delete.
                        clickListener.onItemClick((AdapterView<?>) itemView.getParent(), itemView, position, -100);
                    }
                });
            }
        }
        return itemView;
    }
}
