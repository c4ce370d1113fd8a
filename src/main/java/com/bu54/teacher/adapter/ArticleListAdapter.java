/*
 * Shows a flat list of ArticleVO items in a single row layout and also acts as the list's
 * item-click listener. getView reads the article at the position and hands it to
 * createContentView. That method inflates a row with a RecommendHolder in its tag or reuses a
 * recycled row's holder, then fills in teacher and article fields. onItemClick goes through
 * clickEvent to open ArticleDetailActivity with the chosen article.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.activity.ArticleDetailActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.ArticleVO;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;

import java.util.List;

public class ArticleListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	/**
	 * Null when built with the context-only constructor; getCount then reports 0 until setData
	 * supplies a list.
	 */
	private List<ArticleVO> articles;
	private Context context;
	
	public ArticleListAdapter(Context context){
		this.context = context;
	}
	
	public ArticleListAdapter(List<ArticleVO> articles, Context context) {
		this.articles = articles;
		this.context = context;
	}

	@Override
	public int getCount() {
		if(articles == null)
			return 0;
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class RecommendHolder {
		TextView nameText;
		ImageView headImage;
		TextView subjectText;
		TextView departmentText;
		TextView titleText;
		TextView typeText;
		TextView readNumText;
		TextView commentNumText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ArticleVO vo = articles.get(position);
		View contentView = createContentView(vo, convertView);
		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The click position is shifted down by one before indexing, so position 1 opens
		// articles.get(0).
		ArticleVO vo = articles.get(position - 1);
		clickEvent(vo);
	}
	
	/**
	 * Sends the same extras as the detail adapter, isOneActivity true and the article under
	 * "ArticleVO", but starts the screen without asking for a result.
	 */
	public void clickEvent(ArticleVO vo){
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.putExtra("isOneActivity", true);
		intent.putExtra("ArticleVO", vo);

		context.startActivity(intent);
	}
	
	public View createContentView(ArticleVO vo, View convertView){
		RecommendHolder holder;
		View view = null;
		// Only a null convertView inflates a new row. Any recycled view is taken to carry a
		// RecommendHolder tag, which holds while this adapter uses its single default view type.
		if(convertView == null){
			holder = new RecommendHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_main_recommend, null);
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.nameText = (TextView) view.findViewById(R.id.textview_name);
			holder.headImage = (ImageView) view.findViewById(R.id.iv_head);
			holder.subjectText = (TextView) view.findViewById(R.id.textview_subject);
			holder.departmentText = (TextView) view.findViewById(R.id.textview_department);
			holder.titleText = (TextView) view.findViewById(R.id.textview_title);
			holder.typeText = (TextView) view.findViewById(R.id.textview_type);
			holder.readNumText = (TextView) view.findViewById(R.id.textview_read_num);
			holder.commentNumText = (TextView) view.findViewById(R.id.textview_comment_num);
			view.setTag(holder);
		} else {
			holder = (RecommendHolder)convertView.getTag();
			view = convertView;
		}
		
		if(vo.getTeacherInfo() != null) {
			holder.nameText.setText(vo.getTeacherInfo().getName());
			holder.subjectText.setText(vo.getTeacherInfo().getFamousTag());
			holder.departmentText.setText(vo.getTeacherInfo().getSchoolName());
			// The default head by gender is set before any loader call, so a row with no head URL
			// drops the previous teacher's picture.
			ImageUtil.setDefaultImage(holder.headImage, vo.getTeacherInfo().getGenderStr(), 2);
			if(vo.getTeacherInfo().getHeadUrl() != null && !"".equals(vo.getTeacherInfo().getHeadUrl())) {
				ImageLoader.getInstance(context).DisplayHeadImage(true, vo.getTeacherInfo().getHeadUrl(), holder.headImage);
			}
		} else {
			holder.nameText.setText("");
			holder.subjectText.setText("");
			holder.departmentText.setText("");
			holder.headImage.setImageResource(R.drawable.icon_head_unlogin);
		}
		holder.titleText.setText(vo.getTitle());
		holder.typeText.setText(vo.getArticleTypeName());
		holder.readNumText.setText(vo.getArticleLook() + "");
		holder.commentNumText.setText(vo.getArticleComment() + "");
		return view;
	
	}
	
	/**
	 * Replaces the list without redrawing; notifyDataSetChanged must follow for the new items to
	 * appear.
	 */
	public void setData(List<ArticleVO> articles){
		this.articles = articles;
	}
}
