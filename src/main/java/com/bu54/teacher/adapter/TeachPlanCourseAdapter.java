/*
 * Shows a checkbox list of courses in which each row is a map holding a CourseVO under "CourseVO"
 * and Boolean flags under "HistorySelect" and "Select". setmList supplies the rows. getView shows
 * the course name, a marker when HistorySelect is true, and the checkbox state from Select. The
 * adapter also serves as the list's item click listener: a click toggles the checkbox, writes the
 * new state into Select and reports it to the CountChange callback. getSeleted, cleanSelect and
 * removeSelect read or reset Select across the whole list.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bu54.teacher.activity.TeachPlanAddStep1Activity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.CourseVO;
import com.bu54.teacher.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeachPlanCourseAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Null until setmList is called; the adapter then reports no rows.
     */
    private List<Map<String, Object>> itemList;
    private TeachPlanAddStep1Activity.CountChange countChangeCallback;

    public TeachPlanCourseAdapter(Context context) {
        this.context = context;
    }

    public void cleanSelect() {
        // On a null or empty list nothing is reset and no redraw is requested.
        if (!Util.isNullOrEmpty(getmList())) {
            for (int i = 0; i < getmList().size(); i++) {
                Map<String, Object> m = getmList().get(i);
                m.put("Select", false);
                // Writes the same map back to its index, so the change is made in place on the
                // caller's list.
                getmList().set(i, m);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (!Util.isNullOrEmpty(getmList())) {
            return getmList().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (!Util.isNullOrEmpty(getmList())) {
            return getmList().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List<Map<String, Object>> getSeleted() {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!Util.isNullOrEmpty(getmList())) {
            for (Map<String, Object> map : getmList()) {
                // Unboxes the flag directly, so a row without a "Select" entry throws a
                // NullPointerException here, as it also does in getView.
                boolean select = (boolean) map.get("Select");
                if (select) list.add(map);
            }
        }
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseViewHolder holder;
        if (convertView == null) {
            holder = new CourseViewHolder();
            convertView = View.inflate(context, R.layout.item_teachplan_course, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_select);
            holder.contentView = (TextView) convertView.findViewById(R.id.textview_content);
            holder.selectView = (TextView) convertView.findViewById(R.id.textview_select);

            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }

        Map<String, Object> map = getmList().get(position);
        CourseVO course = (CourseVO) map.get("CourseVO");
        holder.contentView.setText(course.courseName);

        boolean history = (boolean) map.get("HistorySelect");
        // The marker is hidden first because rows are recycled; without this reset a previous
        // row's marker would stay visible.
        holder.selectView.setVisibility(View.GONE);
        if (history) holder.selectView.setVisibility(View.VISIBLE);

        boolean select = (boolean) map.get("Select");
        holder.checkBox.setChecked(select);

        return convertView;
    }

    public List<Map<String, Object>> getmList() {
        return itemList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view's tag must be the CourseViewHolder set in getView. The map is then updated from
        // the checkbox's new state, so the view and the data stay in step without a full redraw.
        CourseViewHolder holder = (CourseViewHolder) view.getTag();
        holder.checkBox.toggle();
        holder.checkBox.setChecked(holder.checkBox.isChecked());

        Map<String, Object> m = getmList().get(position);
        m.put("Select", holder.checkBox.isChecked());
        getmList().set(position, m);

        // Passes true when the row became checked and false when it became unchecked, so the
        // activity can keep a running count.
        if (countChangeCallback != null) countChangeCallback.select(holder.checkBox.isChecked());
    }

    /**
     * For each row whose course has the same courseId as the given map's course, the given map is
     * marked unselected and stored at that index, replacing the row's own map. The list is then
     * redrawn.
     */
    public void removeSelect(Map<String, Object> map) {
        if (!Util.isNullOrEmpty(getmList())) {
            CourseVO mapCourseVO = (CourseVO) map.get("CourseVO");

            for (int i = 0; i < getmList().size(); i++) {
                Map<String, Object> localMap = getmList().get(i);
                CourseVO localCourseVO = (CourseVO) localMap.get("CourseVO");
                if (mapCourseVO.courseId == localCourseVO.courseId) {
                    map.put("Select", false);
                    getmList().set(i, map);
                }
            }

            notifyDataSetChanged();
        }
    }

    public void setSeletCountCallBack(TeachPlanAddStep1Activity.CountChange change) {
        this.countChangeCallback = change;
    }

    public void setmList(List<Map<String, Object>> list) {
        this.itemList = list;
        notifyDataSetChanged();
    }

    class CourseViewHolder {
        CheckBox checkBox;
        TextView contentView;
        TextView selectView;
    }

}
