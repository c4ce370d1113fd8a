/*
 * Shows teacher profiles as rows with an avatar and a nickname. setData swaps in a new list and
 * tells the widget to redraw; getCount and getItem read it through getData. Row height, avatar
 * size, margins and text size are scaled by the global UI height multiple once, when a row is
 * first inflated. Recycled rows keep those values and reach their views through the holder in the
 * view tag.
 */
package com.bu54.teacher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds and removes views by list index, so the list must keep its order while the pager shows it.
 */
public class FollowMeAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so getCount works before setData is called.
	 */
	List<TeacherProfileVO> data = new ArrayList<TeacherProfileVO>();
	Activity               activity;

	public FollowMeAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		if (!Util.isNullOrEmpty(getData())) {
			return getData().size();
		}
		return 0;
	}

	public List<TeacherProfileVO> getData() {
		return data;
	}

	@Override
	public Object getItem(int position) {
		if (!Util.isNullOrEmpty(getData())) {
			return getData().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowMeHolder holder = null;
		if (convertView == null) {
			holder = new FollowMeHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_followme, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.imageview_head);
			holder.nickname = (TextView) convertView.findViewById(R.id.textview_username);
			holder.root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            // Scaling happens only here, on inflation, so a later change to the multiple affects
            // only new rows. Example: with a multiple of 1.5 the row height is 65 × 1.5 = 97.5,
            // cut to 97 px by the int cast.
            LinearLayout.LayoutParams root_lp = (LinearLayout.LayoutParams) holder.root.getLayoutParams();
            root_lp.height = (int) (65*GlobalCache.getInstance().getUiHeightMultiple());
			holder.root.setLayoutParams(root_lp);
			LinearLayout.LayoutParams  avatar_lp = (LinearLayout.LayoutParams) holder.avatar.getLayoutParams();
			avatar_lp.height =(int) (50 * GlobalCache.getInstance().getUiHeightMultiple());
			avatar_lp.width = (int) (50 * GlobalCache.getInstance().getUiHeightMultiple());
			avatar_lp.leftMargin = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
			holder.avatar.setLayoutParams(avatar_lp);
			LinearLayout.LayoutParams nickname_lp = (LinearLayout.LayoutParams) holder.nickname.getLayoutParams();
			nickname_lp.leftMargin = (int) (10 * GlobalCache.getInstance().getUiHeightMultiple());
			holder.nickname.setLayoutParams(nickname_lp);
			// Text size is set in raw pixels because the multiple already scales it; with 1.5 that
			// is 16 × 1.5 = 24 px.
			holder.nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16* GlobalCache.getInstance().getUiHeightMultiple());
			convertView.setTag(holder);
		} else {
			holder = (FollowMeHolder) convertView.getTag();
		}

		// Binding happens only for a TeacherProfileVO; any other element leaves the recycled row's
		// old content in place.
		Object obj = data.get(position);
		if (obj instanceof TeacherProfileVO) {
			TeacherProfileVO profile = (TeacherProfileVO) obj;
			String avatar_new = profile.getAvatar_new();
			// Without an avatar URL, the gender default image is used. With neither, the layout's
			// default head is shown.
			if (!TextUtils.isEmpty(avatar_new)) {
				ImageLoader.getInstance(activity).DisplayHeadImage(true, avatar_new, holder.avatar);
			} else {
				String gender = profile.getGender();
				if (!TextUtils.isEmpty(gender)) {
					ImageUtil.setDefaultImage(holder.avatar, gender);
				} else {
					holder.avatar.setImageResource(R.drawable.icon_head_unlogin);
				}
			}

			String nickname = profile.getNickname();
			// An empty nickname likewise shows an empty name.
			if (!TextUtils.isEmpty(nickname)) {
				holder.nickname.setText(nickname);
			} else {
				holder.nickname.setText("");
			}
		}

		return convertView;
	}

	/**
	 * Keeps the passed list itself, not a copy, so later changes to it show after the next redraw.
	 */
	public void setData(List<TeacherProfileVO> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the root layout, avatar and nickname so recycled rows skip both the lookups and the
	 * resizing.
	 */
	private class FollowMeHolder {
		private LinearLayout root;
		private ImageView avatar;
		private TextView nickname;
	}

}
