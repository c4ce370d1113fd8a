/*
 * Fills a grid with label cells built from a list of string-keyed maps. getCount and getView read
 * the shared items list, and each cell is a TextView with the map's drawable resource drawn above
 * its text. The list can be swapped after construction; notifyDataSetChanged then makes the grid
 * ask again for the count and the cells.
 */
package com.bu54.teacher.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;

import java.util.List;
import java.util.Map;

/** The Mine page grid: each entry map shows its "icon" above its "text". */
public class MineGridViewAdapter extends BaseAdapter {

    private final BaseActivity activity;
    /**
     * Not final because setData replaces it; it may be null, which getCount reports as an empty
     * grid.
     */
    private List<Map<String, Object>> items;

    public MineGridViewAdapter(BaseActivity activity, List<Map<String, Object>> items) {
        this.activity = activity;
        this.items = items;
    }

    /** Replaces the entries; institution accounts (isOrg) get a list without the certification entry. */
    public void setData(List<Map<String, Object>> items, boolean isOrg) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only when it is a TextView; otherwise a fresh one is made, and
        // every property below is set again on each call.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        Map<String, Object> item = items.get(position);
        // 16 dp in pixels, e.g. 32 px at density 2.0, with half of it (16 px) between the icon and
        // the text.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setCompoundDrawablePadding(padding / 2);
        // A missing or non-Integer "icon" gives resource 0, which clears the top drawable instead
        // of leaving a recycled cell's old icon.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.get("icon") instanceof Integer ? (Integer) item.get("icon") : 0, 0, 0);
        // A non-String "text" value throws ClassCastException here.
        cell.setText((String) item.get("text"));
        return cell;
    }
}
