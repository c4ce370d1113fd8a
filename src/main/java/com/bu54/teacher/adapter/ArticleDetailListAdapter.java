/*
 * Feeds a list that mixes ArticleVO and ArticleCommentVO items, picking one of two row layouts for
 * each item by its runtime type. getView sends articles to getArticleView and comments to
 * getCommentView, and each reuses a holder kept in the row's tag. selectedPosition is the index of
 * the first comment, and it marks the one comment row that shows its top layout.
 * refreshCommentPosition recomputes it on construction, on setData and on every
 * notifyDataSetChanged. Deleting runs from the row's delete button to a confirm dialog, then to
 * deleteComment, whose reply in callBack removes the stored selectedComment. Praising posts a
 * request and flips the comment's praise state locally at once.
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
import com.bu54.teacher.net.vo.ArticleVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.TimeUtil;
import com.bu54.teacher.view.CustomDialog;

import java.util.List;

public class ArticleDetailListAdapter extends BaseAdapter {

	/**
	 * Stored by reference, not copied, so it is the list the activity passed in. Articles and
	 * comments may appear in any order; a null list makes getCount return 0.
	 */
	private List<Object> items;
	
	/**
	 * Row type ids returned by getItemViewType: 0 for anything that is not a comment, 1 for
	 * comments. VIEW_COUNT must stay equal to the number of ids.
	 */
	public static final int VIEW_TYPE_1 = 0;
	public static final int VIEW_TYPE_2 = 1;
	public static final int VIEW_COUNT = 2;
	
	/**
	 * Index of the first ArticleCommentVO in items, or -1 when there is none; e.g. items [article,
	 * comment, comment] give 1.
	 */
	private int selectedPosition = -1;
	/**
	 * Set from a delete button; deleteComment sends this comment's id, and callBack removes this
	 * same object, so only one delete is tracked at a time.
	 */
	private ArticleCommentVO selectedComment;
	
	private ArticleDetailActivity activity;
	
	public ArticleDetailListAdapter(List<Object> items, ArticleDetailActivity activity) {
		this.items = items;
		this.activity = activity;
		refreshCommentPosition();
	}
	
	/**
	 * Handles the delete reply. The progress dialog opened by deleteComment is closed on both
	 * paths, and only the exact string "success" removes selectedComment and asks the activity to
	 * update its comment count.
	 */
	public BaseRequestCallback callBack = new BaseRequestCallback() {

		@Override
		public void onError(int errorId, String statuCode) {
			activity.dismissProgressDialog();
			Toast.makeText(activity, statuCode, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int flag, Object response) {
			activity.dismissProgressDialog();
			if(response != null) {
				String result = (String) response;
				if("success".equals(result)) {
					Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
					items.remove(selectedComment);
					activity.setCommentCount();
				} else {
					Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
			// Runs even for a null or failed reply. The override recomputes selectedPosition, so
			// after the first comment is removed the next comment gets the top layout.
			notifyDataSetChanged();
		}
		
	};
	
	/**
	 * Praise replies are not applied here; the click listener has already changed hasPraised and
	 * the count before any answer arrives.
	 */
	private BaseRequestCallback praiseCallBack = new BaseRequestCallback() {

		@Override
		public void onError(int errorId, String statuCode) {
			super.onError(errorId, statuCode);
			
		}

		@Override
		public void onSuccess(int flag, Object response) {
			
		}
	};
	
	/**
	 * Builds or reuses a comment row. getView always passes a null holder, which is replaced by a
	 * new holder or by the one in the recycled view's tag.
	 */
	private View getCommentView(final int position, View convertView, CommentHolder holder) {
		
		// A recycled view whose tag is not a CommentHolder, such as an article row, is not reused,
		// so the casts below never see the wrong layout.
		if(convertView == null || !(convertView.getTag() instanceof CommentHolder)) {
			holder = new CommentHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.article_comment_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.deleteText = (TextView) convertView.findViewById(R.id.tv_del);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			holder.praiseText = (TextView) convertView.findViewById(R.id.tv_zan);
			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		
		// Only the first comment row shows the top layout; every other row must hide it, since a
		// recycled view may still have it visible.
		if(position == selectedPosition)
			holder.topLayout.setVisibility(View.VISIBLE);
		else
			holder.topLayout.setVisibility(View.GONE);
		
		final ArticleCommentVO comment = (ArticleCommentVO) items.get(position);
		holder.nameText.setText(comment.getCommentorName());
		holder.timeText.setText(TimeUtil.getChatTime(comment.getCommentDate().getTime()));
		holder.contentText.setText(comment.getCommentContent());
		
		// Delete is offered only on the logged-in user's own comments. The numeric user id is
		// turned into text and compared, e.g. id 42 matches commentorId "42".
		if(GlobalCache.getInstance().getAccount() != null && (GlobalCache.getInstance().getAccount().getUserId() + "").equals(comment.getCommentorId())) {
			holder.deleteText.setVisibility(View.VISIBLE);
			holder.deleteText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedComment = comment;
					showDeleteConfirm();
				}
			});
		} else {
			holder.deleteText.setVisibility(View.GONE);
		}
		
		if(comment.isHasPraised())
			holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_article_comment_zan_pressed), 
					null, null, null);
		else
			holder.praiseText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.icon_article_comment_zan_default), 
					null, null, null);
		
		holder.praiseText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no account, the tap opens the login screen and changes nothing else.
				if(GlobalCache.getInstance().getAccount() == null) {
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				} else {
					// The request goes out first, then local state flips without waiting for the
					// reply. An unpraised comment with 3 praises becomes praised with 4; a praised
					// one with 3 drops to 2; a praised count of 0 stays at 0.
					praiseComment(comment);
					if(comment.isHasPraised()) {
						if(comment.getPraiseCount() > 0)
							comment.setPraiseCount(comment.getPraiseCount() - 1);
					} else {
						comment.setPraiseCount(comment.getPraiseCount() + 1);
					}
					comment.setHasPraised(!comment.isHasPraised());
					notifyDataSetChanged();
				}
			}
		});
		
		// A count of zero shows an empty label rather than "0".
		if(comment.getPraiseCount() > 0)
			holder.praiseText.setText(comment.getPraiseCount() + "");
		else
			holder.praiseText.setText("");
		
		// A null or empty head URL falls back to a default image chosen from the commentor's
		// gender string.
		if(comment.getHeadUrl() != null && !"".equals(comment.getHeadUrl())) {
			ImageLoader.getInstance(activity).DisplayHeadImage(true, comment.getHeadUrl(), holder.headImage);
		} else {
			ImageUtil.setDefaultImage(holder.headImage, comment.getGenderStr());
		}
		return convertView;
	}
	
	/**
	 * Builds or reuses an article row the same way getCommentView does, but with ArticleHolder;
	 * the item is read before the holder check.
	 */
	private View getArticleView(int position, View convertView, ArticleHolder holder) {
		final ArticleVO article = (ArticleVO) items.get(position);
		
		if(convertView == null || !(convertView.getTag() instanceof ArticleHolder)) {
			holder = new ArticleHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_article_detail_list, null);
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
			holder.nameText = (TextView) convertView.findViewById(R.id.textview_name);
			holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.subjectText = (TextView) convertView.findViewById(R.id.textview_subject);
			holder.departmentText = (TextView) convertView.findViewById(R.id.textview_department);
			holder.titleText = (TextView) convertView.findViewById(R.id.textview_title);
			holder.typeText = (TextView) convertView.findViewById(R.id.textview_type);
			holder.readNumText = (TextView) convertView.findViewById(R.id.textview_read_num);
			holder.commentNumText = (TextView) convertView.findViewById(R.id.textview_comment_num);
			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_top);
			convertView.setTag(holder);
		} else {
			holder = (ArticleHolder)convertView.getTag();
		}
		
		// Only the row at index 0 shows the article's top layout.
		if(position == 0) {
			holder.topLayout.setVisibility(View.VISIBLE);
		} else {
			holder.topLayout.setVisibility(View.GONE);
		}
		
		if(article.getTeacherInfo() != null) {
			holder.nameText.setText(article.getTeacherInfo().getName());
			holder.subjectText.setText(article.getTeacherInfo().getFamousTag());
			holder.departmentText.setText(article.getTeacherInfo().getSchoolName());
			// The gender-based default is set first, so the loader replaces it when a head URL
			// exists. When there is none, a recycled row does not keep the previous teacher's
			// picture.
			ImageUtil.setDefaultImage(holder.headImage, article.getTeacherInfo().getGenderStr(), 2);
			if(article.getTeacherInfo().getHeadUrl() != null && !"".equals(article.getTeacherInfo().getHeadUrl())) {
				ImageLoader.getInstance(activity).DisplayHeadImage(true, article.getTeacherInfo().getHeadUrl(), holder.headImage);
			}
		} else {
			// With no teacher info, the texts are blanked so a recycled row shows no stale teacher
			// data.
			holder.nameText.setText("");
			holder.subjectText.setText("");
			holder.departmentText.setText("");
			holder.headImage.setImageResource(R.drawable.icon_head_unlogin);
		}
		holder.titleText.setText(article.getTitle());
		holder.typeText.setText(article.getArticleTypeName());
		holder.readNumText.setText(article.getArticleLook() + "");
		holder.commentNumText.setText(article.getArticleComment() + "");
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens another detail screen for this article with request code 122, so its
				// result returns to the hosting activity's onActivityResult.
				Intent intent = new Intent(activity, ArticleDetailActivity.class);
				intent.putExtra("isOneActivity", true);
				intent.putExtra("ArticleVO", article);
				activity.startActivityForResult(intent, 122);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Scans from the start and stops at the first comment. A null list leaves selectedPosition
	 * unchanged.
	 */
	private void refreshCommentPosition() {
		if(items != null) {
			boolean hasFound = false;
			for(int i = 0; i < items.size(); i++) {
				Object object = items.get(i);
				if(object instanceof ArticleCommentVO) {
					hasFound = true;
					selectedPosition = i;
					break;
				}
			}
			if(!hasFound)
				selectedPosition = -1;
		}
	}
	
	private class ArticleHolder {
		TextView nameText;
		ImageView headImage;
		TextView subjectText;
		TextView departmentText;
		TextView titleText;
		TextView typeText;
		TextView readNumText;
		TextView commentNumText;
		LinearLayout topLayout;
	}
	
	private class CommentHolder {
		TextView nameText;
		ImageView headImage;
		TextView deleteText;
		TextView timeText;
		TextView contentText;
		TextView praiseText;
		LinearLayout topLayout;
	}
	
	@Override
	public int getCount() {
		if(items == null)
			return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Decided for each item by its runtime type; anything other than an ArticleCommentVO is
		// shown with the article layout.
		Object object = items.get(position);
		if(object instanceof ArticleCommentVO)
			return VIEW_TYPE_2;
		else
			return VIEW_TYPE_1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		if(getItemViewType(position) == VIEW_TYPE_1) {
			view = getArticleView(position, convertView, null);
		} else {
			view = getCommentView(position, convertView, null);
		}
		
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_COUNT;
	}
	
	/**
	 * Recomputes selectedPosition before the list redraws, so each redraw uses the current index
	 * of the first comment.
	 */
	@Override
	public void notifyDataSetChanged() {
		refreshCommentPosition();
		super.notifyDataSetChanged();
	}

	/**
	 * Swaps the backing list and recomputes selectedPosition but does not redraw;
	 * notifyDataSetChanged is still needed to show the new list.
	 */
	public void setData(List<Object> items) {
		this.items = items;
		refreshCommentPosition();
	}
	
	/**
	 * Posts the comment id with the cached login token to the CMS server; praiseCallBack receives
	 * the answer.
	 */
	private void praiseComment(ArticleCommentVO comment) {
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(comment.getId());
		request.setToken(GlobalCache.getInstance().getToken());
		HttpUtils_2.httpPost(activity, "article/comment/praise", HttpUtils_2.SERVER_ADDRESS_CMS, request, praiseCallBack);
	}
	
	/**
	 * Only the positive button leads to deleteComment; cancelling leaves selectedComment set but
	 * sends nothing.
	 */
	private void showDeleteConfirm() {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setMessage("您是否确定要删除该评论？");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
	
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						deleteComment();
						dialog.dismiss();
						dialog.cancel();
					}
				});
	
		builder.create().show();
	}
	
	/**
	 * Sends selectedComment's id to the CMS server and shows a progress dialog that callBack
	 * closes on success or error.
	 */
	private void deleteComment() {
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(selectedComment.getId());
		activity.showProgressDialog();
		HttpUtils_2.httpPost(activity, "article/comment/delete", HttpUtils_2.SERVER_ADDRESS_CMS, request, callBack);
	}
}
