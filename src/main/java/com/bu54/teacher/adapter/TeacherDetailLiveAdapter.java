/*
 * Lists a teacher's live sessions, each row a cover image, a title, a time or duration line, a
 * price and a status tag. Status "2" means live, "1" means scheduled, and anything else is treated
 * as a recording. In bindItem the status picks the time line, and in bindStatusTag it picks the
 * tag and the price rule. bindPriceText chooses between the online price and the interactive
 * price. Views are resized by GlobalCache's UI height multiple only when first inflated, and
 * recycled views are only rebound. Numeric fields arrive as strings and fall back to 0 when
 * parsing fails.
 */
package com.bu54.teacher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TeacherDetailLiveAdapter extends BaseAdapter {
	
	/**
	 * Starts empty but can be replaced with null through the constructor or setData; getCount and
	 * getItem then report nothing.
	 */
	List<LiveOnlineVO> liveList = new ArrayList<LiveOnlineVO>();
	Activity activity;
	/**
	 * timeFormat renders hours and minutes such as "14:00", and dateFormat renders month and day
	 * such as "03.15"; both are shared by every row.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");
	public TeacherDetailLiveAdapter(Activity activity) {
		this.activity = activity;
	}
	
	public TeacherDetailLiveAdapter(Activity activity, List<LiveOnlineVO> liveList) {
		this.activity = activity;
		this.liveList = liveList;
	}
	
	public void setData(List<LiveOnlineVO> liveList) {
		this.liveList = liveList;
		this.notifyDataSetChanged();
	}
	
	public List<LiveOnlineVO> getData() {
		return liveList;
	}

	@Override
	public int getCount() {
		if(!Util.isNullOrEmpty(getData())){
			return getData().size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(!Util.isNullOrEmpty(getData())){
			return getData().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        LiveViewHolder holder;
        if (convertView == null) {
            holder = new LiveViewHolder();
            // With a null parent the inflated top-level view gets no layout params from XML. The
            // casts below require rl_root to sit inside a LinearLayout and the other resized views
            // inside RelativeLayouts.
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.teacher_detail_live_item, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tagView = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.rootLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_root);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rl1);

            LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) holder.rootLayout.getLayoutParams();
            // Example: with a multiple of 1.2 the row is 120 * 1.2 = 144 px tall and the cover is
            // 120 px square.
            rootParams.height = (int) (120 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            holder.rootLayout.setLayoutParams(rootParams);

            RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) holder.rightLayout.getLayoutParams();
            headParams.height = (int) (100 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            headParams.width = (int) (100 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            headParams.leftMargin = (int) (10 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            holder.rightLayout.setLayoutParams(headParams);
            
            RelativeLayout.LayoutParams albumHeadParams = (RelativeLayout.LayoutParams) holder.headView.getLayoutParams();
            albumHeadParams.height = (int) (100 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            albumHeadParams.width = (int) (100 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            holder.headView.setLayoutParams(albumHeadParams);
            
            
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            titleParams.leftMargin = (int) (10 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            holder.titleView.setLayoutParams(titleParams);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * GlobalCache.getInstance()
                    .getUiHeightMultiple());

            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) holder.contentView
                    .getLayoutParams();
            contentParams.leftMargin = (int) (10 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            contentParams.topMargin = (int) (2 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            holder.contentView.setLayoutParams(contentParams);
            holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * GlobalCache.getInstance()
                    .getUiHeightMultiple());

            
            
            RelativeLayout.LayoutParams PriceParams = (RelativeLayout.LayoutParams) holder.priceView
                    .getLayoutParams();
            PriceParams.leftMargin = (int) (10 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            holder.priceView.setLayoutParams(PriceParams);
            holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            
            RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams) holder.tagView.getLayoutParams();
            tagParams.height = (int) (15 * GlobalCache.getInstance().getUiHeightMultiple());
            tagParams.width = (int) (30 * GlobalCache.getInstance().getUiHeightMultiple());
            holder.tagView.setLayoutParams(tagParams);
            holder.tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * GlobalCache.getInstance()
                    .getUiHeightMultiple());
            
            // setCornerRadii takes x and y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners in that order. Only the last pair is nonzero, so only the tag's
            // bottom-left corner is rounded, e.g. by 10 px at a multiple of 2.
            int radius = (int) (5 * GlobalCache.getInstance().getUiHeightMultiple());
    		int colorId = Color.parseColor("#50d8c0");
    		GradientDrawable normalBackground = new GradientDrawable();
    		normalBackground.setColor(colorId);
    		normalBackground.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0,
    				radius, radius });
    		holder.tagView.setBackgroundDrawable(normalBackground);
			
            
            
            
            
            convertView.setTag(holder);
        } else {
            holder = (LiveViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled views, so every per-row value must be set in bindItem.
        bindItem(position, holder);
		
		return convertView;
	}

	private class LiveViewHolder {
        ImageView headView;
        TextView titleView;
        TextView contentView;
        TextView priceView;
        RelativeLayout rootLayout;
        RelativeLayout rightLayout;
        TextView tagView;
	}
	
	private void bindItem(int position, LiveViewHolder holder) {
		LiveOnlineVO live = liveList.get(position);
		String title = live.getO_title();
		holder.titleView.setText(title);
		String status = live.getStatus();
		// A live row reads like "现在 14:00 - 15:30", from the actual start to the predicted end. A
		// scheduled row uses the announced start and adds its date, e.g. "03.15 14:00 - 15:30".
		if ("2".equals(status)) {
			holder.contentView.setText("现在 " + timeFormat.format(live.getStart_time()) + " - " + timeFormat.format(live.getPredict_end_time()));
		} else if ("1".equals(status)) {
			holder.contentView.setText(dateFormat.format(live.getYugao_start_time()) + " " + timeFormat.format(live.getYugao_start_time()) + " - " + timeFormat.format(live.getPredict_end_time()));
		} else {
			// Like the price fields, a null or unparseable duration falls back to 0.
			int videoDuration = 0;
			try {
				videoDuration = Integer.parseInt(live.getVideo_duration());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			holder.contentView.setText("录播时长：" + Utils.getTimeLong(videoDuration));
		}
		
		// The placeholder is set before loading, so a recycled row never shows the previous
		// session's cover, either while the new one loads or when there is none.
		holder.headView.setImageResource(R.drawable.bg_friend_circle_item);
		if (!TextUtils.isEmpty(live.getLive_cover())) {
			ImageLoader.getInstance(activity).DisplayImage(
					true,
					live.getLive_cover(),
					holder.headView,
					(int) (100 * GlobalCache.getInstance()
							.getUiHeightMultiple()));
		}

		bindStatusTag(holder.priceView, holder.tagView, live);
	}
	
	private void bindStatusTag(TextView priceView, TextView tagView, LiveOnlineVO live) {
		String status = live.getStatus();

		// 直播 or 预约中 or 其他
		if ("2".equals(status)) { // 直播中
			tagView.setText("直播");
			tagView.setVisibility(View.VISIBLE);

			bindPriceText(priceView, live);

		} else if ("1".equals(status)) { // 预约中
			tagView.setText("预播");
			bindPriceText(priceView, live);
			tagView.setVisibility(View.VISIBLE);
		} else { // 直播结束
			tagView.setVisibility(View.GONE);
			// A recording hides the tag and shows only the record price; a null or unparseable
			// price becomes 0, which displays as "免费".
			double recordMoney = 0.0;
			String recordMoneyStr = live.getPrice_record();
			try {
				recordMoney = Double.parseDouble(recordMoneyStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			setPriceAmount(recordMoney, priceView);

		}
	}
	
	/**
	 * 绑定价格textview 交互版 or 普通版
	 * 
	 * @param priceView
	 * @param live
	 */
	private void bindPriceText(TextView priceView, LiveOnlineVO live) {
		// 解析interactNum
		String interactNumStr = live.getInteract_num();
		int interactNum = 0;
		try {
			// A null or non-numeric count leaves interactNum at 0, which selects the plain online
			// price below.
			interactNum = Integer.parseInt(interactNumStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String liveMoneyStr = live.getPrice_online();
		double liveMoney = 0.0;
		try {
			liveMoney =Double.parseDouble(liveMoneyStr);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With interactive places, "0" in is_observe shows only the interactive price. Any other
		// value shows the lower of the two prices, marked "起" when they differ. Example: online 20
		// and interactive 50 give "￥20.0起"; both 30 give "￥30.0".
		if (interactNum > 0) {
			String interactMoneyStr = live.getInteract_money();
			double interactMoney = 0.0;
			try {
				interactMoney = Double.parseDouble(interactMoneyStr);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if ("0".equals(live
					.getIs_observe())) {
				setPriceAmount(interactMoney, priceView);
			} else { // 取小值显示
				if (liveMoney > interactMoney) {
					setPriceFrom(interactMoney, priceView, true);
				} else if (liveMoney == interactMoney) {
					setPriceAmount(liveMoney, priceView);
				} else {
					setPriceFrom(liveMoney, priceView, true);
				}
			}

		} else { // 设定价格
			setPriceAmount(liveMoney, priceView);
		}
	}
	
	/**
	 * 设置价格文本，isFrom 为 true 时追加“起”
	 * 
	 * @param amount
	 * @param textView
	 * @param isFrom
	 */
	private void setPriceFrom(Double amount, TextView textView, boolean isFrom) {
		try {
			// Zero and negative amounts are shown the same way, as "0元起" for a starting price or
			// "免费" for a fixed price.
			if (amount <= 0) {
				if (isFrom) {
					textView.setText("0元起");
				} else {
					textView.setText("免费");
				}
			} else {
				// The Double is printed through its default string form, so 12.5 with isFrom gives
				// "￥12.5起" and 20 gives "￥20.0".
				textView.setText("￥" + amount + (isFrom ? "起" : ""));
			}
		} catch (Exception e) {
			textView.setText("￥" + amount + (isFrom ? "起" : ""));
		}
	}

	/**
	 * 设置价格文本
	 * 
	 * @param amount
	 * @param textView
	 */
	private void setPriceAmount(Double amount, TextView textView) {
		// A fixed price: the same formatting without the "起" suffix.
		setPriceFrom(amount, textView, false);
	}
	

}
