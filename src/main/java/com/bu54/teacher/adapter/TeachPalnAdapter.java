/*
 * Backs a single-choice list whose elements are grades, versions, volumes or units. For each row
 * getView shows the element's name and turns its id into a string. When that string equals
 * currentId, the row shows a check icon; otherwise the icon is hidden. setCurrentId stores a new
 * id and redraws, so the mark moves to the chosen row.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.TrsGradeVO;
import com.bu54.teacher.net.vo.UnitVO;
import com.bu54.teacher.net.vo.VersionVO;
import com.bu54.teacher.net.vo.VolumeVO;
import com.bu54.teacher.util.Util;

import java.util.List;

public class TeachPalnAdapter extends BaseAdapter {
    private Context context;
    /**
     * The unchecked cast accepts a list of any element type; elements outside the four known types
     * get no text set and never show the check icon.
     */
    private List<Object> items;

    /**
     * Compared as text with the id that getView builds for each row; null or empty means no row is
     * marked.
     */
    private String currentId;

    public TeachPalnAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = (List<Object>) items;
    }

    @Override
    public int getCount() {
        if (!Util.isNullOrEmpty(items)) {
            return items.size();
        }
        return 0;
    }

    public String getCurrentId() {
        return currentId;
    }

    @Override
    public Object getItem(int position) {
        if (!Util.isNullOrEmpty(items)) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_area, null);
            vh.mTextViewArea = (TextView) convertView
                    .findViewById(R.id.text_name);
            vh.mImageViewArrow = (ImageView) convertView
                    .findViewById(R.id.image_arrow);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        String id = null;
        Object object = items.get(position);
        if (object instanceof TrsGradeVO) {
            TrsGradeVO trsGradeVO = (TrsGradeVO) object;
            // Concatenating with an empty string turns the id into text, e.g. grade id 7 becomes
            // "7", so it can be compared with currentId.
            id = trsGradeVO.getGradeId() + "";
            vh.mTextViewArea.setText(trsGradeVO.getGradeName());
        } else if (object instanceof VersionVO) {
            VersionVO versionVO = (VersionVO) object;
            id = versionVO.getVersionId() + "";
            vh.mTextViewArea.setText(versionVO.getVersionName());
        } else if (object instanceof VolumeVO) {
            VolumeVO volumeVO = (VolumeVO) object;
            id = volumeVO.getVolumeId() + "";
            vh.mTextViewArea.setText(volumeVO.getVolumeName());
        } else if (object instanceof UnitVO) {
            UnitVO unit = (UnitVO) object;
            id = unit.getUnitId() + "";
            vh.mTextViewArea.setText(unit.getUnitName());
        }

        // For an unknown element type id stays null, so equals fails and the icon is hidden.
        if (!TextUtils.isEmpty(getCurrentId()) && getCurrentId().equals(id)) {
            vh.mImageViewArrow.setVisibility(View.VISIBLE);
            vh.mImageViewArrow.setImageResource(R.drawable.icon_select_bankcard);
        } else {
            vh.mImageViewArrow.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
        // Rebinding the visible rows clears the old mark and shows the new one without reloading
        // the list.
        notifyDataSetChanged();
    }

    public class ViewHolder {
        public TextView mTextViewArea;
        public ImageView mImageViewArrow;
    }
}
