/*
 * Shows a list of students, each with an avatar, a nickname with a gender icon, a
 * grade-and-purpose line, and a divider under every row except the last. setData swaps in a new
 * list and refreshes; getCount and getItem treat a list that Util.isNullOrEmpty flags as having no
 * rows. Items are plain Objects and only StudentProfileVO items are bound, so a row for any other
 * type keeps whatever its recycled view held.
 */
package com.bu54.teacher.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.StudentProfileVO;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Util;

import java.util.ArrayList;
import java.util.List;

public class StudentListAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount reports 0 before setData is called.
     */
    List<Object> data = new ArrayList();
    BaseActivity activity;

    public StudentListAdapter(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if (!Util.isNullOrEmpty(getData()))
        return getData().size();

        return 0;
    }

    public List<Object> getData() {
        return data;
    }

    @Override
    public Object getItem(int position) {
        if (!Util.isNullOrEmpty(getData()))
        return getData().get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentItemHolder holder = null;
        View view = null;
        // Child views are looked up only on a fresh inflate; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            holder = new StudentItemHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.mystudent_list_items, null);

            holder.headImage = (ImageView) view.findViewById(R.id.imageview_head);
            holder.nameText = (TextView) view.findViewById(R.id.textview_username);
            holder.areaText = (TextView) view.findViewById(R.id.textview_area);
            holder.divider = (View) view.findViewById(R.id.v_line);

            view.setTag(holder);
        } else {
            holder = (StudentItemHolder) convertView.getTag();
            view = convertView;
        }

        // Built from grade then purpose class: grade "G3" and purpose "Math" give "G3  Math",
        // grade alone gives "G3  " with two trailing spaces, and neither gives an empty string.
        String studentDescription = "";

        Object object = data.get(position);
        if(object instanceof StudentProfileVO){
            StudentProfileVO studentProfileVO = (StudentProfileVO)object;

            String gender = studentProfileVO.getGender();
            // Only "M" and "F" set an icon. Empty or other values show no icon.
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if(!TextUtils.isEmpty(gender)){
                if ("M".equals(gender)) {
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_man, 0);
                } else if ("F".equals(gender)) {
                    holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_weman, 0);
                }
            }

            // An empty nickname shows an empty name.
            if (!TextUtils.isEmpty(studentProfileVO.getNickname())) {
                holder.nameText.setText(studentProfileVO.getNickname());
            } else {
                holder.nameText.setText("");
            }
            String avatar = studentProfileVO.getAvatar_new();

            // Without an avatar URL, the default image is chosen from the gender as it stands,
            // even when that is empty.
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.getInstance(activity).DisplayHeadImage(true, avatar, holder.headImage);
            } else {
                ImageUtil.setDefaultImage(holder.headImage, gender, 1);
            }

            if(!TextUtils.isEmpty(studentProfileVO.getCurrent_grade())){
                studentDescription = studentProfileVO.getCurrent_grade() + "  ";
            }
            if(!TextUtils.isEmpty(studentProfileVO.getPurpose_class())){
                studentDescription += studentProfileVO.getPurpose_class();
            }
        }


        // A student's description, even an empty one, overwrites areaText.
        if(object instanceof StudentProfileVO)
            holder.areaText.setText(studentDescription);

        //最后一条数据不需要画线
        if(position != this.getCount() -1){
            holder.divider.setVisibility(View.VISIBLE);
        }else {
            holder.divider.setVisibility(View.GONE);
        }

        return view;
    }

	/**
	 * Keeps the caller's list reference and refreshes; later changes to that list show only after
	 * another notifyDataSetChanged.
	 */
	public void setData(List<Object> data) {
        this.data = data;
		notifyDataSetChanged();
	}

	private class StudentItemHolder{
		ImageView headImage;
        TextView nameText;
        TextView areaText;
        View divider;
	}
}
