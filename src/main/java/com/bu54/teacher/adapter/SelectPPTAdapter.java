/*
 * Lists courseware items, each showing size, creation time, name and a check icon. The icon
 * follows each item's own selected flag; the adapter only reads that flag. The two check drawables
 * are loaded once in the constructor and shared by every row. The divider is hidden under the last
 * row.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.LiveCoursewareVO;

import java.util.ArrayList;

public class SelectPPTAdapter extends BaseAdapter {

    private ArrayList<LiveCoursewareVO> pptList;
    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    private Context context;

    private class PptItemHolder {
        ImageView checkIconView;
        View liveDivider;
        TextView sizeView;
        TextView titleView;
    }

    public SelectPPTAdapter(ArrayList<LiveCoursewareVO> pptList, Context context) {
        this.pptList = pptList;
        this.context = context;
        this.unselectedDrawable = context.getResources().getDrawable(R.drawable.kejian_unselect);
        this.selectedDrawable = context.getResources().getDrawable(R.drawable.kejian_selected);
    }

    public int getCount() {
        // pptList must be non-null, since its size is read directly.
        return this.pptList.size();
    }

    public Object getItem(int position) {
        return this.pptList.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PptItemHolder holder;
        if (convertView == null) {
            holder = new PptItemHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.ppt_item_view, null);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.checkIconView = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.liveDivider = convertView.findViewById(R.id.v_live);
            convertView.setTag(holder);
        } else {
            holder = (PptItemHolder) convertView.getTag();
        }
        // Reset to visible first, because a reused view may have been the last row and still carry
        // GONE.
        holder.liveDivider.setVisibility(View.VISIBLE);
        LiveCoursewareVO ppt = this.pptList.get(position);
        // Size is shown in kb followed by five spaces and the creation time, e.g. size 512 gives
        // "512kb     " then the time text.
        holder.sizeView.setText(ppt.getSize() + "kb     " + ppt.getCreate_time());
        holder.titleView.setText(ppt.getCw_name());
        // Uses the two shared drawables, so switching rows only swaps references rather than
        // loading resources.
        if (ppt.isSelected()) {
            holder.checkIconView.setImageDrawable(this.selectedDrawable);
        } else {
            holder.checkIconView.setImageDrawable(this.unselectedDrawable);
        }
        // Only the final row hides its divider, so the list ends without a trailing line.
        if (position == getCount() - 1) {
            holder.liveDivider.setVisibility(View.GONE);
        }
        return convertView;
    }
}
