/*
 * Binds TeacherProfileVO records to rows showing avatar, gender icon, nickname, grade and a
 * follow-state icon, reusing rows through a ViewHolder stored in each row's tag. The list starts
 * empty and is swapped wholesale by setData, which also triggers a redraw. A tap on a follow icon
 * is reported through the AdapterView.OnItemClickListener given to setMItemOnClickLinstener, with
 * the row position shifted by one and the follow flag passed as the id.
 */
package com.bu54.teacher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyFollowDetailAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount is 0 until setData supplies records.
     */
    List<TeacherProfileVO> data = new ArrayList<TeacherProfileVO>();
    Activity activity;
    /**
     * The follow-icon handler calls this without a null check, so it must be registered before any
     * icon can be tapped.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public MyFollowDetailAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Size of the list, or 0 when Util.isNullOrEmpty rejects it.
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
        // Returns null when the list is empty, otherwise the record at the given index.
        if (!Util.isNullOrEmpty(getData())) {
            return getData().get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the child views only for a fresh row; a recycled row brings its
        // holder in the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_list_myfollow_adapter, null);
            viewHolder.headImage = (ImageView) convertView
                    .findViewById(R.id.imageview_head);
            viewHolder.username = (TextView) convertView
                    .findViewById(R.id.textview_username);
            viewHolder.school = (TextView) convertView
                    .findViewById(R.id.textview_School);
            viewHolder.sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.follow = (ImageView) convertView
                    .findViewById(R.id.iv_is_follow);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Indexes the list directly; a null entry skips all binding below.
        Object object = data.get(position);
        if (object instanceof TeacherProfileVO) {
            TeacherProfileVO vo = (TeacherProfileVO) object;
            // 头像
            String headImageUrl = vo.getAvatar_new();
            if (!TextUtils.isEmpty(headImageUrl)) {
                ImageLoader.getInstance(activity).DisplayHeadImage(true,
                        headImageUrl, viewHolder.headImage);
            } else {
                String gender = vo.getGender();
                if (!TextUtils.isEmpty(gender)) {
                    ImageUtil.setDefaultImage(viewHolder.headImage, gender);
                }

            }

            // 性别
            String gender = vo.getGender();
            // An "F" or "M" gender, in any case, shows the matching icon; any other value or an
            // empty one hides it with GONE.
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
            // An empty nickname leaves the TextView's current text in place.
            if (!TextUtils.isEmpty(name)) {
                viewHolder.username.setText(name);
            }
            // 年级
            String grade = vo.getGrade();
            // The grade line collapses with GONE when empty, so the row has no blank gap.
            if (!TextUtils.isEmpty(grade)) {
                viewHolder.school.setVisibility(View.VISIBLE);
                viewHolder.school.setText(grade);
            } else {
                viewHolder.school.setVisibility(View.GONE);
            }

            // 是否关注
            final String isFollow = vo.getIs_follow();
            // "1" shows the add icon and "2" the followed icon. An empty flag hides the icon.
            if (!TextUtils.isEmpty(isFollow)) {
                viewHolder.follow.setVisibility(View.VISIBLE);
                // A non-empty flag other than "1" or "2" makes the icon visible but leaves its
                // current image.
                if ("1".equals(isFollow)) {
                    viewHolder.follow.setImageResource(R.drawable.follow_add);
                } else if ("2".equals(isFollow)) {
                    viewHolder.follow.setImageResource(R.drawable.follow_ed);
                }
            } else {
                viewHolder.follow.setVisibility(View.GONE);
            }

            // Rebuilt on each bind so it captures this row's position and flag.
            viewHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The parent argument is null and the position is one past the adapter
                    // position. The id is the parsed flag, e.g. "2" gives 2. An empty flag hides
                    // the icon, so it cannot be tapped here, but a non-numeric flag would make
                    // parseInt throw.
                    itemClickListener.onItemClick(null, view, position + 1,
                            Integer.parseInt(isFollow));
                }
            });
        }
        return convertView;
    }

    /**
     * Child views found once per inflated row and reused while the row is recycled.
     */
    class ViewHolder {
        ImageView headImage;
        ImageView sex;

        TextView username;
        TextView school;

        ImageView follow;

    }

    /**
     * Replaces the list by reference and notifies observers to redraw.
     */
    public void setData(List<TeacherProfileVO> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Registers the listener that receives follow-icon taps.
     */
    public void setMItemOnClickLinstener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
