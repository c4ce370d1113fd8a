/*
 * Shows each string of the list as an ImageView looked up by drawable name, 36dp high and filling
 * the cell's width. Null or empty names clear the image, which leaves that cell blank.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/** An emoji grid page: each item is a drawable name (ee_N, delete_expression, or "" for a blank cell). */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> names) {
        super(context, textViewResourceId, names);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused, and any other view is replaced with a new one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        // 36dp turned into pixels: at density 2 this is 72 px.
        int size = (int) (36 * getContext().getResources().getDisplayMetrics().density);
        image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        String name = getItem(position);
        // Resource id 0 clears the image; getIdentifier also returns 0 for a name that has no
        // drawable, so such cells are blank as well.
        int resId = name == null || name.isEmpty() ? 0
                : getContext().getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        image.setImageResource(resId);
        return image;
    }
}
