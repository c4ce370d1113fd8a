/*
 * Backs a teacher list. getView inflates item_list_teacher only when no row is passed in for
 * reuse, keeps the row's views in a ViewHolder stored as the row's tag, and fills them from the
 * TeacherProfileVO at that position. Grade names come from MetaDbManager and the distance from
 * LocationUtil's current location. setData swaps the list without calling notifyDataSetChanged, so
 * the caller must trigger the refresh. The adapter is also the list's item-click listener: a tap
 * opens TeacherDeatailActivity with the tapped teacher's user id under "teacherId", and a long
 * press only logs and returns false.
 */
package com.bu54.teacher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.activity.TeacherDeatailActivity;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.db.MetaGrade;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyTeacherAdapter extends BaseAdapter implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    Activity activity;
    /**
     * Starts as an empty list, so getCount returns 0 before setData is called. getCount and
     * getItem return 0 and null when the list is null or empty.
     */
    List<TeacherProfileVO> teachers = new ArrayList<TeacherProfileVO>();

    public MyTeacherAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if (!Util.isNullOrEmpty(teachers)) {
            return teachers.size();
        }
        return 0;
    }

    /**
     * Returns the adapter's own list rather than a copy. Edits made through it appear once the
     * list is refreshed.
     */
    public List<TeacherProfileVO> getData() {
        return this.teachers;
    }

    @Override
    public Object getItem(int position) {
        if (!Util.isNullOrEmpty(teachers)) {
            return teachers.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up with findViewById only when a row is inflated. A reused row gets
        // them back from its tag.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_list_teacher,
                    null);
            viewHolder.mImageViewHead = (ImageView) convertView
                    .findViewById(R.id.imageview_head);
            viewHolder.mImageViewTopIcon = (ImageView) convertView
                    .findViewById(R.id.top_icon);
            viewHolder.mTextViewNickName = (TextView) convertView
                    .findViewById(R.id.text_name);
            viewHolder.mTextViewSchoolAge = (TextView) convertView
                    .findViewById(R.id.text_teachage);
            viewHolder.mTextViewComment = (TextView) convertView
                    .findViewById(R.id.textview_comment);
            viewHolder.mTextViewFamstag = (TextView) convertView
                    .findViewById(R.id.text_tag);
            viewHolder.mTextViewScore = (TextView) convertView
                    .findViewById(R.id.textview_score);
            viewHolder.mTextViewDistance = (TextView) convertView
                    .findViewById(R.id.text_distance);
            viewHolder.mTextViewGrade = (TextView) convertView
                    .findViewById(R.id.text_grade);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TeacherProfileVO teacher = teachers.get(position);
        // The gender-based default is set before the loader is asked for the avatar at size 140,
        // so the head view is reset on every bind.
        ImageUtil.setDefaultImage(viewHolder.mImageViewHead, teacher.getGender(), 2);
        ImageLoader.getInstance(activity).DisplayImage(true, teacher.getAvatar_new(),
                viewHolder.mImageViewHead, 140);
        viewHolder.mTextViewNickName.setText(teacher.getNickname());
        // Each field is cleared before its conditional set because convertView may be a reused row
        // that still holds the previous teacher's text.
        viewHolder.mTextViewSchoolAge.setText("");
        if (teacher.getTech_range_id() != null) {
            // The value is shown as is with the "年" suffix; for example, 5 gives "5年".
            viewHolder.mTextViewSchoolAge.setText(teacher.getTech_range_id() + "年");
        }

        viewHolder.mTextViewFamstag.setText("");
        if (!TextUtils.isEmpty(teacher.getFamous_tag())) {
            viewHolder.mTextViewFamstag.setText(teacher.getFamous_tag());
        }

        viewHolder.mTextViewScore.setText("");
        if (!TextUtils.isEmpty(teacher.getAvg_score())) {
            // The stored score is halved for display; for example, "9" gives 4.5, shown as "4.5".
            // Float.parseFloat throws NumberFormatException on text that is not a number.
            float resultF = Float.parseFloat(teacher.getAvg_score()) / 2.0f;
            viewHolder.mTextViewScore.setText(String.valueOf(resultF));
        }

        viewHolder.mTextViewComment.setText(teacher.getComments() + "评");

        // The top icon shows only when hot is exactly "1". Any other value, including empty, hides
        // it, which also clears the icon on a reused row.
        if (!TextUtils.isEmpty(teacher.getHot()) && teacher.getHot().equals("1")) {
            viewHolder.mImageViewTopIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImageViewTopIcon.setVisibility(View.GONE);
        }

        String gradeText = "";
        if (!TextUtils.isEmpty(teacher.getGrade())) {
            // Only the first grade returned is used, cut to its first two characters. The code
            // expects at least one grade to come back, with a name of two or more characters.
            List<MetaGrade> gradeL = MetaDbManager.getInstance(activity).getGradesByIds(teacher.getGrade());
            gradeText = gradeL.get(0).getName().substring(0, 2);
        }

        if (!TextUtils.isEmpty(teacher.getSubject())) {
            // The label is built as grade prefix, then subject text, then " (level)". Any empty
            // part is simply left out.
            gradeText += Util.getTeacherSubjectString(teacher
                    .getSubject());
        }
        if (!TextUtils.isEmpty(teacher.getNewLevel())) {
            gradeText += " (" + teacher.getNewLevel() + ")";
        }

        viewHolder.mTextViewGrade.setText(gradeText);


        viewHolder.mTextViewDistance.setText("");
        // Distance is shown only when the device location has both latitude and longitude above 0
        // and the teacher has both coordinates. Otherwise the field stays blank from the line
        // above.
        LocationUtil.BuLocation location = LocationUtil.getCurrentLocation();
        if (location != null && location.getLatitude() > 0
                && location.getLongitude() > 0) {
            if (teacher.getLatitude() != null
                    && teacher.getLongitude() != null) {
                DecimalFormat f = new DecimalFormat("#0.0");
                // An empty coordinate string falls back to 0.0.
                double longitude = teacher.getLongitude() != null &&
                        !TextUtils.isEmpty(teacher.getLongitude()) ? Double.valueOf(teacher.getLongitude()) : 0.0;
                double latitude = teacher.getLatitude() != null &&
                        !TextUtils.isEmpty(teacher.getLatitude()) ? Double.valueOf(teacher.getLatitude()) : 0.0;
                // Util.getDistance takes longitude before latitude, and its result is divided by
                // 1000 and labelled km.
                double distance = Util.getDistance(longitude, latitude,
                        location.getLongitude(), location.getLatitude()) / 1000;
                // Anything under 0.1 is shown as "0.1km", so a very close teacher never shows 0.
                // Other values get one decimal; for example, 2.36 gives "2.4km".
                if (distance < 0.1) {
                    viewHolder.mTextViewDistance.setText("0.1km");
                } else {
                    viewHolder.mTextViewDistance.setText(f.format(distance)
                            + "km");
                }
            }
        }

        return convertView;
    }

    /**
     * Only a click on a view with id imageview_head does anything. It opens TeacherDeatailActivity
     * with no teacher id extra.
     */
    @Override
    public void onClick(View v) {
        LogUtil.d("onClick");
        int id = v.getId();
        switch (id) {
            case R.id.imageview_head:
                activity.startActivity(new Intent(activity,
                        TeacherDeatailActivity.class));
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        LogUtil.d("onItemLongClick");
        return false;
    }

    /**
     * The position indexes teachers directly. The tapped teacher's user id goes to the detail
     * screen as "teacherId".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(activity, TeacherDeatailActivity.class);
        intent.putExtra("teacherId", teachers.get(position).getUser_id());
        activity.startActivity(intent);
    }

    public void setData(List<TeacherProfileVO> teachers) {
        this.teachers = teachers;
    }


    /**
     * Holds the row's nine views so getView can reuse them without lookups.
     */
    public class ViewHolder {
        public ImageView mImageViewHead;
        public ImageView mImageViewTopIcon;
        public TextView mTextViewGrade;
        public TextView mTextViewNickName;
        public TextView mTextViewComment;
        public TextView mTextViewSchoolAge;
        public TextView mTextViewFamstag;
        public TextView mTextViewScore;
        public TextView mTextViewDistance;

    }

}
