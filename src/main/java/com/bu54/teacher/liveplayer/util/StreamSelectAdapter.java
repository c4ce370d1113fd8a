/*
 * Fills a list of stream choices with one row per VideoInfo showing its description, and colours
 * the row whose description equals the chosen one.
 */
package com.bu54.teacher.liveplayer.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

import java.util.List;

/** The stream choices of a video; the selected one (by description, ignoring case) is drawn blue. */
public class StreamSelectAdapter extends ArrayAdapter<VideoInfo> {
    private final int resource;
    private String select;

    public StreamSelectAdapter(Context context, int resource, List<VideoInfo> infos) {
        super(context, resource, infos);
        // Kept so getView can inflate the same row layout the adapter was built with.
        this.resource = resource;
    }

    public void setSelect(String select) {
        this.select = select;
        // Redraws the rows so the highlight moves at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only a missing row is inflated.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        TextView name = (TextView) view.findViewById(R.id.qcloud_player_stream_name);
        VideoInfo info = getItem(position);
        name.setText(info.description);
        // With no choice set nothing is highlighted; the match ignores case, so "HD" selects a row
        // described "hd".
        boolean selected = !TextUtils.isEmpty(select) && select.equalsIgnoreCase(info.description);
        name.setTextColor(getContext().getResources().getColor(selected ? R.color.right_text_color_bule : R.color.textcolor_white));
        return view;
    }
}
