/*
 * Binds a list of TeacherProfileVO records to list rows, one row per record, and reuses inflated
 * rows through a ViewHolder kept in each row's tag. setData swaps the list and triggers a redraw,
 * and getCount, getItem and getView all read that same list. Each row shows an avatar, a gender
 * icon, the nickname, a second line chosen by role, and a follow-state icon whose mapping depends
 * on the showMutual flag fixed at construction. A tap on the follow icon is passed with the row
 * position to the OnClickPosition callback, when one is set.
 */
package com.bu54.teacher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Util;

import java.util.List;

public class MyFollowAdapter extends BaseAdapter {
    /**
     * Callback that receives the adapter position of the row whose follow icon was tapped.
     */
    public interface OnClickPosition {
        public void onClickPosition(int position);
    }

    /**
     * When true, a record with is_follow_me "2" shows the mutual icon whatever is_follow says;
     * only the two-argument constructor sets it.
     */
    private boolean showMutual = false;

    /**
     * Starts null and is replaced by reference in setData, so the caller's list object is the one
     * read here.
     */
    List<TeacherProfileVO> data;
    Activity activity;

    /**
     * May stay null; the click handler checks it at tap time, not at bind time.
     */
    public OnClickPosition onClickPosition;

    public MyFollowAdapter(Activity activity) {
        this.activity = activity;
    }

    public MyFollowAdapter(Activity activity, boolean showMutual) {
        this.activity = activity;
        this.showMutual = showMutual;
    }

    @Override
    public int getCount() {
        // Returns 0 for a list that Util.isNullOrEmpty rejects, which covers the time before
        // setData runs, and the list size otherwise.
        if (!Util.isNullOrEmpty(getData())) {
            return getData().size();
        }
        return 0;
    }

    public List<TeacherProfileVO> getData() {
        return data;
    }

    @Override
    public Object getItem(int i) {
        if (!Util.isNullOrEmpty(getData())) {
            return getData().get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when setData supplies a reordered list.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means nothing can be reused: inflate the row and cache its child
        // views; otherwise the holder stored in the tag saves the findViewById calls.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflating with a null root drops the root's layout params, which is why the lint
            // warning is suppressed.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_myfollow, null);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.imageview_head);
            viewHolder.username = (TextView) convertView.findViewById(R.id.textview_username);
            viewHolder.school = (TextView) convertView.findViewById(R.id.textview_School);
            viewHolder.sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.follow = (ImageView) convertView.findViewById(R.id.iv_follow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reads the field directly rather than through getItem; a null entry fails the instanceof
        // test and the row is returned without binding.
        Object object = data.get(position);
        if (object instanceof TeacherProfileVO) {
            TeacherProfileVO vo = (TeacherProfileVO) object;
            String headImageUrl = vo.getAvatar_new();
            if (!TextUtils.isEmpty(headImageUrl)) {
                ImageLoader.getInstance(activity).DisplayHeadImage(true, headImageUrl, viewHolder.headImage);
            } else {
                String gender = vo.getGender();
                if (!TextUtils.isEmpty(gender)) {
                    ImageUtil.setDefaultImage(viewHolder.headImage, gender);
                }
            }

            // 性别
            String gender = vo.getGender();
            // Visibility is set on every branch because rows are recycled: "F" or "M" in any case
            // shows the matching icon, and any other value, or none, hides it.
            if (!TextUtils.isEmpty(gender)) {
                viewHolder.sex.setVisibility(View.VISIBLE);
                if ("F".equalsIgnoreCase(gender)) {
                    viewHolder.sex.setImageResource(R.drawable.icon_weman);
                } else if ("M".equalsIgnoreCase(gender)) {
                    viewHolder.sex.setImageResource(R.drawable.icon_man);
                } else {
                    viewHolder.sex.setVisibility(View.GONE);
                }
            } else {
                viewHolder.sex.setVisibility(View.GONE);
            }
            // 姓名
            String name = vo.getNickname();
            if (!TextUtils.isEmpty(name)) {
                viewHolder.username.setText(name);
            }
            // 学校专业
            String role = vo.getRole();
            // Role "1" shows the area name, hidden with INVISIBLE (space kept) when empty or equal
            // to "全国". Role "2" joins major and title with no separator, e.g. "Math" and
            // "Lecturer" become "MathLecturer". Any other role leaves the line as it was.
            if ("1".equals(role)) {
                String area_name = vo.getArea_name();
                if (!TextUtils.isEmpty(area_name) && !"全国".equals(area_name)) {
                    viewHolder.school.setText(area_name);
                    viewHolder.school.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.school.setVisibility(View.INVISIBLE);
                }
            } else if ("2".equals(role)) {
                String speciality = "";
                String major_name = vo.getMajor_name();
                if (!TextUtils.isEmpty(major_name)) {
                    speciality = speciality + major_name;
                }
                String title_name = vo.getTitle_name();
                if (!TextUtils.isEmpty(title_name)) {
                    speciality = speciality + title_name;
                }
                if (TextUtils.isEmpty(speciality)) {
                    viewHolder.school.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.school.setText(speciality);
                    viewHolder.school.setVisibility(View.VISIBLE);
                }
            }

            String is_follow = vo.getIs_follow();
            String is_follow_me = vo.getIs_follow_me();
            // With showMutual on, is_follow_me "2" gives follow_each_other, else is_follow "2"
            // gives follow_ed, else follow_add. With it off, is_follow "2" gives follow_each_other
            // and anything else gives follow_add.
            if (showMutual) {
                //处理显示关注状态
                if (!"2".equals(is_follow_me)) {
                    //非互相关注，根据是否关注显示
                    if ("2".equals(is_follow)) { //已关注
                        viewHolder.follow.setImageResource(R.drawable.follow_ed);
                    } else { //未关注
                        viewHolder.follow.setImageResource(R.drawable.follow_add);
                    }
                } else { //互相关注
                    viewHolder.follow.setImageResource(R.drawable.follow_each_other);
                }
            } else {
                //显示关注和已关注
                if (!"2".equals(is_follow)) {
                    viewHolder.follow.setImageResource(R.drawable.follow_add);
                } else {
                    viewHolder.follow.setImageResource(R.drawable.follow_each_other);
                }
            }
            // A new listener is attached on every bind so the captured position matches the row's
            // current record, not the one it showed before recycling.
            viewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickPosition != null) {
                        onClickPosition.onClickPosition(position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row.
     */
    private class ViewHolder {
        ImageView headImage;
        ImageView sex;
        TextView username;
        TextView school;
        ImageView follow;
    }

    /**
     * Replaces the list and notifies observers so the list view re-queries getCount and getView.
     */
    public void setData(List<TeacherProfileVO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnClickPosition(OnClickPosition onClickPosition) {
        this.onClickPosition = onClickPosition;
    }
}
