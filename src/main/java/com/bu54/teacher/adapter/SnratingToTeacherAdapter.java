/*
 * Lists ratings, each showing a display name, the creation date and the message text. The date is
 * parsed and reformatted with the same yyyy-MM-dd pattern. The name is the first non-empty of
 * nickname, stu_nickname and stu_cname, falling back to a fixed placeholder. setmData replaces the
 * list and redraws.
 */
package com.bu54.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.SnRatingVO;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SnratingToTeacherAdapter extends BaseAdapter {

	public class ViewHolder {
		TextView titleView;
		TextView timeView;
		TextView contentView;
		RatingBar ratingBar;
	}

	private Context context;
	private int layoutRes;
	private List<SnRatingVO> ratings = new ArrayList<SnRatingVO>();

	public SnratingToTeacherAdapter(Context context, List<SnRatingVO> ratings,
			int layoutRes) {
		this.ratings = ratings;
		this.context = context;
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		if (!Util.isNullOrEmpty(ratings)) {
			return ratings.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (!Util.isNullOrEmpty(ratings)) {
			return ratings.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutRes, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.text_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.text_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.text_content);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.rabtn_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SnRatingVO vo = ratings.get(position);
		holder.titleView.setText(vo.getNickname());
		// Because parse reads only the leading date and ignores trailing text, a value with a time
		// part is cut down to its day; an unparseable value is logged and leaves date null.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = dateFormat.parse(vo.getCreate_dt());
		} catch (ParseException e) {
			LogUtil.e(e.getMessage());
		}
		// Tried in order, nickname first; each later field is used only when all earlier ones are
		// null or empty.
		String userName = vo.getNickname();
		if (TextUtils.isEmpty(userName)) {
			userName = vo.getStu_nickname();
		}
		if (TextUtils.isEmpty(userName)) {
			userName = vo.getStu_cname();
		}

		if (TextUtils.isEmpty(userName)) {
			// Shown when none of the three name fields holds any text.
			userName = "未填写姓名用户";
		}
		holder.titleView.setText(userName);
		// A failed parse shows an empty time rather than the raw create_dt text.
		String time = date == null ? "" : dateFormat.format(date);
		holder.timeView.setText(time);

		holder.contentView.setText(vo.getMsg_content());
		// avg_score is parsed as a number and rounded; a missing or unparseable value shows as 0.
		// The bar is read-only and not shown.
		String score = vo.getAvg_score();
		int progress = 0;
		if (!TextUtils.isEmpty(score)) {
			try {
				progress = Math.round(Float.parseFloat(score));
			} catch (NumberFormatException e) {
				LogUtil.e(e.getMessage());
			}
		}
		holder.ratingBar.setProgress(progress);
		holder.ratingBar.setEnabled(false);
		holder.ratingBar.setVisibility(View.GONE);
		return convertView;
	}

	public List<SnRatingVO> getmData() {
		return ratings;
	}

	/**
	 * Replaces the backing list and redraws; a null list then yields zero rows through getCount.
	 */
	public void setmData(List<SnRatingVO> datas) {
		this.ratings = datas;
		this.notifyDataSetChanged();
	}

}
