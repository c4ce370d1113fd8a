/*
 * Binds article comments for ArticleDetailActivity. Users can delete their own comments after a
 * confirmation dialog and can toggle praise on any comment. A delete click stores the row's
 * comment in pendingComment and opens confirmDelete. Its confirm button calls deleteComment, which
 * posts the comment id and shows a progress dialog. callBack then dismisses the dialog and, when
 * the reply is "success", removes pendingComment and updates the activity's comment count. Praise
 * is applied locally at once, and its server reply is not used.
 */
package com.bu54.teacher.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.ArticleDetailActivity;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ArticleCommentVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.view.CustomDialog;

import java.util.List;

public class ArticleCommentListAdapter extends BaseAdapter {

	/**
	 * The list passed in by the caller is used as is, so removing a deleted comment changes the
	 * caller's list too.
	 */
	private List<ArticleCommentVO> comments;

	private ArticleDetailActivity activity;

	/**
	 * Holds the comment whose delete button was last tapped. deleteComment and callBack both read
	 * it later.
	 */
	private ArticleCommentVO pendingComment;

	/**
	 * Handles the delete reply. The progress dialog shown by deleteComment is dismissed on both
	 * error and success.
	 */
	public BaseRequestCallback callBack = new BaseRequestCallback() {

		@Override
		public void onError(int errorCode, String msg) {
			activity.dismissProgressDialog();

			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onSuccess(int statusCode, Object result) {
			activity.dismissProgressDialog();

			if (result != null) {
				// Only the exact string "success" counts as deleted; any other string shows the
				// failure toast. A null result shows no toast but still refreshes.
				String deleteResult = (String) result;

				if ("success".equals(deleteResult)) {
					Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
					comments.remove(pendingComment);
					activity.setCommentCount();
				} else {
					Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
				}

			}
			notifyDataSetChanged();
		}
	};

	public ArticleCommentListAdapter(List<ArticleCommentVO> comments,
			ArticleDetailActivity activity) {
		super();
		this.comments = comments;
		this.activity = activity;
	}
	
	/**
	 * Cancel only closes the dialog. Confirm starts the delete request first and then closes the
	 * dialog.
	 */
	private void confirmDelete() {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setMessage("您是否确定要删除该评论？");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});

		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteComment();
						dialog.dismiss();
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	/**
	 * Errors go to the base handling; success is ignored because the click handler has already
	 * updated the count and flag.
	 */
	private BaseRequestCallback praiseCallback = new BaseRequestCallback(){
		@Override
		public void onError(int errorCode, String msg) {

			super.onError(errorCode, msg);
		}
		@Override
		public void onSuccess(int statusCode, Object result) {
		}
	};
	
	/**
	 * Posts the comment id together with the current login token.
	 */
	private void praiseComment(ArticleCommentVO comment ){
		ZJsonRequest request = ZJsonRequest.getDefault();
		
		request.setData( comment.getId());

		request.setToken(GlobalCache.getInstance().getToken());

		HttpUtils_2.httpPost(activity, "article/comment/praise", HttpUtils_2.SERVER_ADDRESS_CMS, request, praiseCallback);
	}
	
	/**
	 * Must run after pendingComment is set; the progress dialog shown here is closed by callBack.
	 */
	private void deleteComment() {
		ZJsonRequest request = ZJsonRequest.getDefault();

		String commentId = pendingComment.getId();

		request.setData(commentId);

		activity.showProgressDialog();

		HttpUtils_2.httpPost(activity, "article/comment/delete", HttpUtils_2.SERVER_ADDRESS_CMS, request, callBack);

	}

	@Override
	public int getCount() {
		if (comments == null) {
			return 0;
		} else {
			return comments.size();
		}

	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.article_comment_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.deleteView = (TextView) convertView.findViewById(R.id.tv_del);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.praiseView = (TextView) convertView
					.findViewById(R.id.tv_zan);
			holder.topLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_top);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// The top layout appears only above the first comment.
		if (position == 0) {
			holder.topLayout.setVisibility(View.VISIBLE);
		} else {
			holder.topLayout.setVisibility(View.GONE);
		}
		final ArticleCommentVO comment = comments.get(position);
		holder.nameView.setText(comment.getCommentorName());
		holder.timeView
				.setText(TimeUtil.getChatTime(comment.getCommentDate()
						.getTime()));
		holder.contentView.setText(comment.getCommentContent());

		// 删除（仅限自己的评论）
		if (GlobalCache.getInstance().getAccount() != null
			&& (GlobalCache.getInstance().getAccount().getUserId() + "")
				.equals(comment.getCommentorId())) {
			// Delete is offered only when the logged-in user's id, as a string, equals the
			// comment's author id. The listener captures this row's comment.
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.deleteView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pendingComment = comment;
					confirmDelete();
				}
			});
		} else {
			// The row's old listener stays attached, but the view is hidden so it cannot be
			// tapped.
			holder.deleteView.setVisibility(View.GONE);
		}
		
		//赞
		if(comment.isHasPraised()){
			// The drawable reflects whether the user has already praised this comment.
			holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_article_comment_zan_pressed),
																		  null ,null,null);
		}else{
			holder.praiseView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_article_comment_zan_default),
																		  null, null,null);
		}
		holder.praiseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检查是否登陆
				if (GlobalCache.getInstance().getAccount() == null) {
					// 转到登陆
					Intent intent = new Intent(activity,
							LoginActivity.class);
					// A user who is not logged in is sent to the login screen, and the comment is
					// left unchanged.
					activity.startActivity(intent);
				} else {
					// 赞这条评论
					praiseComment(comment );
					
					// The request is sent first, then the change is applied locally without
					// waiting for the reply. A praised comment with count 3 becomes 2 and
					// unpraised; the count never drops below 0. An unpraised comment with count 0
					// becomes 1.
					if(comment.isHasPraised()){
						if(comment.getPraiseCount() >0){
							comment.setPraiseCount(comment.getPraiseCount() - 1);
						}
					}else {
						comment.setPraiseCount(comment.getPraiseCount() + 1);
					}
					// The flag is flipped after the count update, which relied on the old flag.
					comment.setHasPraised(!comment.isHasPraised());
					notifyDataSetChanged();
				}
			}
		});
		// A count of 0 shows empty text, while 5 shows "5".
		holder.praiseView.setText(comment.getPraiseCount()>0? (comment.getPraiseCount()+"") : "");

		// A null or empty head URL falls back to a default image chosen by gender.
		if (comment.getHeadUrl() == null || "".equals(comment.getHeadUrl())) {
			ImageUtil.setDefaultImage(holder.headView, comment.getGenderStr());
		} else {
			ImageLoader.getInstance(activity).DisplayHeadImage(true,
					comment.getHeadUrl(), holder.headView);
		}
		return convertView;
	}

	/**
	 * The list is swapped without a refresh, so the caller must call notifyDataSetChanged.
	 */
	public void setData(List<ArticleCommentVO> comments) {
		this.comments = comments;
	}

	private class CommentViewHolder {
		TextView nameView;
		ImageView headView;
		TextView deleteView;
		TextView timeView;
		TextView contentView;
		TextView praiseView;
		LinearLayout topLayout;
	}

}
