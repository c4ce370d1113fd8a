/*
 * Shows a list of teachers from a TeacherProfileVOList, with each row giving the grade tag,
 * nickname, gender icon, avatar and a follow icon. Tapping the follow icon on a row whose
 * is_follow is "1" sends a follow-status request through updateFollow. On success the profile's
 * is_follow is flipped, the local follow record in MetaDbManager is updated, and the list is
 * redrawn from the changed profile. The list object is set only in the constructor and is read by
 * the row-count, item and view methods.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.vo.TeacherProfileVOList;
import com.bu54.teacher.net.vo.UserFollowVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Utils;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

public class LiveFollowAdapter extends BaseAdapter {

	private TeacherProfileVOList list;
	private Context context;

	public LiveFollowAdapter(Context context, TeacherProfileVOList list) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Both a null wrapper and a null inner list count as zero rows.
		if (list == null)
			return 0;
		if (list.getList() == null)
			return 0;
		return list.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return list.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			View view = View.inflate(context, R.layout.item_list_live_follow,
					null);
			holder.tvName = (TextView) view
					.findViewById(R.id.textview_username);
			holder.ivHead = (ImageView) view.findViewById(R.id.imageview_head);
			holder.ivSex = (ImageView) view.findViewById(R.id.iv_sex);
			holder.ivFollow = (ImageView) view.findViewById(R.id.iv_follow);
			holder.tvTag = (TextView) view.findViewById(R.id.tv_tag);
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Entries are cast to TeacherProfileVO, so the inner list must hold only that type.
		final TeacherProfileVO profile = (TeacherProfileVO) list.getList().get(position);
		holder.tvTag.setText(profile.getGrade());
		holder.tvName.setText(profile.getNickname());
		// Gender "M" and "F" each pick an icon; any other value, including null, hides the icon.
		if ("M".equals(profile.getGender())) {
			holder.ivSex.setImageResource(R.drawable.icon_man);
			holder.ivSex.setVisibility(View.VISIBLE);
		} else if ("F".equals(profile.getGender())) {
			holder.ivSex.setVisibility(View.VISIBLE);
			holder.ivSex.setImageResource(R.drawable.icon_weman);
		} else {
			holder.ivSex.setVisibility(View.GONE);
		}
		// Only rows with is_follow "1" get a click listener, which sends status "00". Other values
		// show the other icon and have any earlier handler cleared.
		if ("1".equals(profile.getIs_follow())) {
			holder.ivFollow.setImageResource(R.drawable.icon_live_follow);
			holder.ivFollow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateFollow("00", profile);
				}
			});
		} else {
			holder.ivFollow.setImageResource(R.drawable.follow_myylx);
			holder.ivFollow.setOnClickListener(null);
		}

		// The head view is first reset through ImageUtil by gender, and the avatar is then loaded
		// only when its URL is non-empty.
		ImageUtil.setDefaultImage(holder.ivHead, profile.getGender(),
				1);
		if (!TextUtils.isEmpty(profile.getAvatar_new())) {
			ImageLoader.getInstance(context).DisplayImage(true, true,
					profile.getAvatar_new(), holder.ivHead, 150, true, null);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tvTag, tvName;
		public ImageView ivHead, ivSex, ivFollow;
	}

	/**
	 * 用户关注/取消关注老师上行请求
	 *
	 * @param follow
	 *            关注状态
	 * @param profile
	 *            老师资料
	 */
	private void updateFollow(String follow, final TeacherProfileVO profile) {

		// A profile without a user id sends nothing, and the user's own id shows a failure toast
		// instead of sending a request.
		if (TextUtils.isEmpty(profile.getUser_id())) {
			return;
		}
		if (Utils.isMyId(profile.getUser_id())) {
			ToastUtils.show(context, "关注失败");
			return;
		}
		ZJsonRequest param = ZJsonRequest.getDefault();
		UserFollowVO userFollowVO = new UserFollowVO();
		// The current account id is turned into a string by concatenation; the target is the
		// teacher shown in the row.
		userFollowVO.setCreateUserId(GlobalCache.getInstance().getAccount()
				.getUserId() + "");
		userFollowVO.setUserId(profile.getUser_id());
		userFollowVO.setStatus(follow);
		param.setData(userFollowVO);
		// The callback runs after the request returns, so the result is applied to the same
		// profile object the row was bound to.
		HttpUtils_2.httpPost(context, "api/user/followTeacher/",
				param, new BaseRequestCallback() {

					@Override
					public void onError(int statusCode, String errorMsg) {
						super.onError(statusCode, errorMsg);
					}

					@Override
					public void onFinshed(int statusCode, Object object) {
						super.onFinshed(statusCode, object);
					}

					@Override
					public void onSuccess(int StatusCode, Object object) {
						// Success flips is_follow between "1" and "2" and mirrors the change in
						// MetaDbManager; the move from "1" to "2" also removes the teacher from
						// the EMContactManager blacklist on a new thread.
						if ("1".equals(profile.getIs_follow())) {
							profile.setIs_follow("2");
							MetaDbManager.getInstance()
									.insertOrUpdateFollow(
											profile.getUser_id());
							new Thread(
									new Runnable() {
										public void run() {
											try {
												// 需异步处理
												EMContactManager
														.getInstance()
														.deleteUserFromBlackList(
																profile.getUser_id());
											} catch (EaseMobException e) {
												e.printStackTrace();
											}
										}
									})
									.start();

						} else if ("2".equals(profile
								.getIs_follow())) {
							profile.setIs_follow("1");
							MetaDbManager.getInstance()
									.deleteFollow(
											profile.getUser_id());
						}

						// Redraws so the row's icon and click handler match the new is_follow
						// value.
						notifyDataSetChanged();
					}
				});
	}

}
