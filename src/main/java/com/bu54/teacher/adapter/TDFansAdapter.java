/*
 * Shows a RecyclerView list of followers, each row an avatar and a nickname. onCreateViewHolder
 * inflates item_list_followme, and the holder's constructor resizes the row, avatar, margins and
 * text once by GlobalCache's UI height multiple. onBindViewHolder passes each position to
 * bindItem, which fills the recycled views from the element at that position. The list is untyped,
 * and only TeacherProfileVO elements are bound.
 */
package com.bu54.teacher.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;

import java.util.List;

public class TDFansAdapter extends
		RecyclerView.Adapter<TDFansAdapter.FollowerViewHolder> {

	private BaseActivity activity;
	/**
	 * Untyped list that may be null; getItemCount then reports 0 rows.
	 */
	private List fans;

	public TDFansAdapter(BaseActivity activity, List fans) {
		this.activity = activity;
		this.fans = fans;
	}

	private void bindItem(FollowerViewHolder holder, int position) {
		Object object = fans.get(position);
		// Elements of any other type are skipped entirely, so a recycled holder keeps whatever the
		// previous row put in it.
		if (object instanceof TeacherProfileVO) {
			TeacherProfileVO fansVO = (TeacherProfileVO) object;
			String avatarUrl = fansVO.getAvatar_new();
			if (!TextUtils.isEmpty(avatarUrl)) {
				ImageLoader.getInstance(activity).DisplayHeadImage(true,
						avatarUrl, holder.avatarView);
			} else {
				// If there is no avatar URL, the default image is picked by gender. If gender is
				// also empty, the avatar shows the layout's default head.
				String gender = fansVO.getGender();
				if (!TextUtils.isEmpty(gender)) {
					ImageUtil.setDefaultImage(holder.avatarView, gender);
				} else {
					holder.avatarView.setImageResource(R.drawable.icon_head_unlogin);
				}
			}

			String name = fansVO.getNickname();
			if (!TextUtils.isEmpty(name)) {
				holder.nameView.setText(name);
			} else {
				// The name is cleared explicitly because holders are reused; otherwise an earlier
				// row's nickname would stay visible.
				holder.nameView.setText("");
			}
		}
	}

	@Override
	public int getItemCount() {
		if (fans == null) {
			return 0;
		}
		return fans.size();
	}

	@Override
	public void onBindViewHolder(FollowerViewHolder viewHolder, int i) {
		bindItem(viewHolder, i);
	}

	@Override
	public FollowerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new FollowerViewHolder(LayoutInflater.from(activity).inflate(
				R.layout.item_list_followme, viewGroup, false));
	}

	class FollowerViewHolder extends RecyclerView.ViewHolder {

		ImageView avatarView;
		TextView nameView;
		LinearLayout rootLayout;

		public FollowerViewHolder(View view) {
			super(view);
			avatarView = (ImageView) view.findViewById(R.id.imageview_head);
			nameView = (TextView) view.findViewById(R.id.textview_username);

			rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
			// These casts require that ll_root, the avatar and the name each sit directly inside a
			// LinearLayout in item_list_followme, or a ClassCastException is thrown.
			LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) rootLayout
					.getLayoutParams();
			// Sizes are fixed design values scaled by the multiple and truncated to int, e.g. a
			// multiple of 1.5 gives 65 * 1.5 = 97.5, so the row is 97 px tall.
			rootParams.height = (int) (65 * GlobalCache.getInstance()
					.getUiHeightMultiple());
			rootLayout.setLayoutParams(rootParams);
			LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) avatarView
					.getLayoutParams();
			headParams.height = (int) (50 * GlobalCache.getInstance()
					.getUiHeightMultiple());
			headParams.width = (int) (50 * GlobalCache.getInstance()
					.getUiHeightMultiple());
			headParams.leftMargin = (int) (10 * GlobalCache.getInstance()
					.getUiHeightMultiple());
			avatarView.setLayoutParams(headParams);

			LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) nameView
					.getLayoutParams();
			nameParams.leftMargin = (int) (10 * GlobalCache.getInstance()
					.getUiHeightMultiple());
			nameView.setLayoutParams(nameParams);
			// The text size is given in raw pixels so it scales by the same multiple as the
			// layout, not by the user's font scale.
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * GlobalCache.getInstance()
					.getUiHeightMultiple());

		}
	}
}
