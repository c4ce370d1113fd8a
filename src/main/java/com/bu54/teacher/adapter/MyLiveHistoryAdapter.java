/*
 * Shows a teacher's past live sessions as list rows and lets them switch each session's sale
 * status or share it. getView fills a cached ViewHolder per row from a LiveOnlineVO, formatting
 * price, start time and duration, and attaches click handlers. The sale button either posts the
 * flipped status at once or first asks for confirmation in a dialog. A successful post removes
 * that row from the shared data list and redraws it. The share button posts the room id and passes
 * the returned share content to the activity's share utility.
 */
package com.bu54.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LiveShareVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyLiveHistoryAdapter extends BaseAdapter {
	/**
	 * Backing list; setData stores the caller's list itself, so rows removed after a status change
	 * also disappear from that list.
	 */
	List<Object> data = new ArrayList<>();
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	BaseActivity activity;
	/**
	 * Decides in getView whether the share button is visible; setData can change it.
	 */
	private boolean showShareButton;

	public MyLiveHistoryAdapter(BaseActivity activity, boolean showShareButton) {
		this.activity=activity;
		this.showShareButton=showShareButton;
	}

	/**
	 * Asks the server for share content for the session's room and hands title, text, image and
	 * link to the activity's share utility. The progress dialog opened here is closed in
	 * onFinshed, not in onSuccess or onError.
	 */
	private void shareLiveInfo(LiveOnlineVO o) {
		activity.showProgressDialog();
		ZJsonRequest rq = ZJsonRequest.getDefault();
		LiveOnlineVO vo=new LiveOnlineVO();
		vo.setRoom_id(o.getRoom_id());
		vo.setStatus("1");
		vo.setType("104");
		rq.setData(vo);

		HttpUtils_2.httpPost(activity,"api/live/get/share/infos", rq, new BaseRequestCallback() {
			@Override
			public void onError(int errorCode, String statusDesc) {
				super.onError(errorCode,statusDesc);
			}

			@Override
			public void onFinshed(int mark, Object obj) {
				MyLiveHistoryAdapter.this.activity.dismissProgressDialog();
				super.onFinshed(mark,obj);
			}

			@Override
			public void onSuccess(int mark, Object obj) {
				// With a null result the share call is skipped.
				if(obj!=null) {
					LiveShareVO vo=(LiveShareVO)obj;
					MyLiveHistoryAdapter.this.activity.getmShareUtil().share(activity,vo.getTitle(),vo.getContent(),vo.getImgUrl(),vo.getLinkUrl());
				}
			}
		});
	}

	/**
	 * Holds a row's child views, looked up once per inflated view and stored as the view's tag, so
	 * recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView icon;
		TextView title;
		TextView xueDou;
		TextView createTime;
		// 视频时长
		TextView timeCount;
		TextView xueDouCount;
		TextView saleStartStop;
		TextView shareButton;
		// 房间密码
		RelativeLayout passwordLayout;
		TextView password;
	}

	/**
	 * The confirmation dialog on screen, or null once its disable button has cleared it.
	 */
	private CustomDialog dialog;

	/**
	 * Asks before disabling a session. The positive button only closes the dialog; the negative
	 * one sends the status change through requestData and then dismisses the dialog and drops the
	 * reference.
	 */
	private void showDisableDialog(String roomId, int position, String is_sells) {
		CustomDialog.Builder builder = new CustomDialog.Builder(activity);
		builder.setRightisBold(true);
		builder.setMessage("您确定要停用此课程吗？停用后\n学生将无法购买了哦~");
		builder.setPositiveButton("我再想想", null);
		builder.setNegativeButton("忍痛停用", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestData(roomId, position, is_sells);
				if (MyLiveHistoryAdapter.this.dialog != null) {
					MyLiveHistoryAdapter.this.dialog.dismiss();
					MyLiveHistoryAdapter.this.dialog.cancel();
					MyLiveHistoryAdapter.this.dialog = null;
				}
			}
		});
		builder.setGravity(Gravity.CENTER_HORIZONTAL);

		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 格式化普通的String格式时分秒
	 *
	 * @param duration 要格式化的时间
	 * @return hour : minute : second
	 */
	public String formatTimeText(int duration) {
		// Splits seconds into hours, minutes and seconds; e.g. 3725 gives hour 1, remainder 125,
		// minute 2, second 5, shown as 01:02:05.
		int hour = duration / 3600;
		int remainder = duration % 3600;
		int minute = remainder / 60;
		int second = remainder % 60;

		String formatHour = "0" + hour;
		String formatMinute = "0" + minute;
		String formatSecond = "0" + second;

		// 时分秒
		StringBuffer buf = new StringBuffer("");
		// Parts from 1 to 9 get a leading zero, and zero or negative parts print as 00. Hours
		// above 9 are printed in full, so 360000 seconds gives 100:00:00.
		buf.append(hour > 0 ? (hour > 9 ? hour : formatHour) : "00").append(":");
		buf.append(minute > 0 ? (minute > 9 ? minute : formatMinute) : "00").append(":");
		buf.append(second > 0 ? (second > 9 ? second : formatSecond) : "00");

		return buf.toString();
	}

	@Override
	public int getCount() {
		// Returns 0 instead of failing when Util reports the list as null or empty.
		if (!Util.isNullOrEmpty(getData())) {
			return getData().size();
		}
		return 0;
	}

	public List<Object> getData() {
		return data;
	}

	@Override
	public LiveOnlineVO getItem(int position) {
		// Each element is cast to LiveOnlineVO, so a list holding another type throws here; for an
		// empty list the result is null.
		if (!Util.isNullOrEmpty(getData())) {
			return (LiveOnlineVO) getData().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String moneyTOXueDou(String moneyStr) {
		// Strips ".00" and parses the rest as an int, so "12.00" gives "12元"; a remainder that is
		// not a whole number makes parseInt throw.
		if (moneyStr.contains(".00")) {
			int xueDou = Integer.parseInt(moneyStr.replace(".00", ""));
			return xueDou + "元";
		} else if (moneyStr.contains(".00")) {
			return "0元";
		} else {
			return moneyStr + "元";
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views looked up only when no recycled view is offered;
		// otherwise the holder is read back from the tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView =LayoutInflater.from(activity).inflate(R.layout.item_list_mylivehistory, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_user);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.xueDou = (TextView) convertView.findViewById(R.id.tvXueDou);
			holder.createTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
			holder.timeCount = (TextView) convertView.findViewById(R.id.timeCount);
			holder.xueDouCount = (TextView) convertView.findViewById(R.id.tvXueDouCount);
			holder.saleStartStop = (TextView) convertView.findViewById(R.id.sale_start_stop);
			holder.shareButton=(TextView)convertView.findViewById(R.id.tv_share);
			holder.passwordLayout = (RelativeLayout) convertView.findViewById(R.id.rl_password);
			holder.password = (TextView) convertView.findViewById(R.id.tv_passwd);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Items that are not LiveOnlineVO get no binding, and the row is returned as inflated or
		// recycled.
		Object object = data.get(position);

		if (object instanceof LiveOnlineVO) {
			final LiveOnlineVO vo = (LiveOnlineVO) object;

			String live_cover = vo.getLive_cover();

			// The cover image comes before the head image. With neither, the drawable is cleared
			// so a recycled row does not keep another session's picture.
			if (!TextUtils.isEmpty(live_cover)) {
				ImageLoader.getInstance(activity).DisplayHeadImage(true,live_cover,holder.icon);
			} else {
				String headUrl=vo.getHeadUrl();
				if (!TextUtils.isEmpty(headUrl)) {
					ImageLoader.getInstance(activity).DisplayHeadImage(true,headUrl,holder.icon);
				} else {
					holder.icon.setImageDrawable(null);
				}
			}

			String title = vo.getO_title();
			if (!TextUtils.isEmpty(title)) {
				holder.title.setText(title);
			} else {
				holder.title.setText("");
			}
			String price = vo.getPrice_record();
			if (!TextUtils.isEmpty(price)) {
				holder.xueDou.setText(price +"元");
			} else {
				holder.xueDou.setText("");
			}

			Date startTime = vo.getStart_time();
			if (!Util.isNullOrEmpty(startTime)) {
				String format = dateTimeFormat.format(startTime);
				holder.createTime.setText(format);
			}
			String duration = vo.getVideo_duration();
			if (!TextUtils.isEmpty(duration)) {
				// A duration that is not whole seconds falls back to 0.
				int time = 0;
				try {
					time = Integer.parseInt(duration);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// e.g. "3725" is shown as 01:02:05.
				holder.timeCount.setText(formatTimeText(time));
			}

			String xueDouAmount = vo.getGain_xuedou_amount();

			if (!TextUtils.isEmpty(xueDouAmount)) {
				holder.xueDouCount.setText(xueDouAmount);
			}

			final String is_sells=vo.getIs_sells();
			if (!TextUtils.isEmpty(is_sells)) {
				// For "0" the button offers enabling and for "1" disabling; any other value leaves
				// the text, colour and background from the row's earlier binding.
				if ("0".equals(is_sells)) {
					// 启用
					holder.saleStartStop.setText("启用");
					holder.saleStartStop.setTextColor(activity.getResources().getColor(R.color.white));
					holder.saleStartStop.setBackgroundResource(R.drawable.shape_myhistory_start);
				} else if ("1".equals(is_sells)) {
					// 停用
					holder.saleStartStop.setText("停用");
					holder.saleStartStop.setTextColor(activity.getResources().getColor(R.color.text_color_light1));
					holder.saleStartStop.setBackgroundResource(R.drawable.shape_myhistory_stop);
				}
			}

			// 设置密码
			if (!TextUtils.isEmpty(vo.getRoom_pwd())) {
				// Without a room password the whole password row is hidden and its text cleared.
				holder.passwordLayout.setVisibility(View.VISIBLE);
				holder.password.setText(vo.getRoom_pwd());
			} else {
				holder.password.setText("");
				holder.passwordLayout.setVisibility(View.GONE);
			}

			final String roomId = vo.getRoom_id();
			final String sellStatus = vo.getIs_sells();
			// Status "0" posts at once; every other status, empty included, goes through the
			// confirmation dialog. The position captured here is later used to find the row to
			// remove.
			holder.saleStartStop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("0".equals(sellStatus)) {
						//启用
						MobclickAgent.onEvent(activity, "wodezhibolishi_qiyong_click");
						requestData(roomId, position, sellStatus);
					} else {
						//停用
						MobclickAgent.onEvent(activity, "wodezhibolishi_tingyong_click");
						showDisableDialog(roomId, position, sellStatus);
					}
				}
			});

			if(showShareButton){
				holder.shareButton.setVisibility(View.VISIBLE);
				// The listener is set anew on each bind, so a recycled row always shares the
				// session it currently shows.
				holder.shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(activity,"wodezhibolishi_fenxiang_click");
						shareLiveInfo(vo);
					}
				});
			}else{
				holder.shareButton.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	/**
	 * 状态
	 */
	protected void requestData(String roomId, final int position, String is_sells) {
		activity.showProgressDialog();
		ZJsonRequest request = ZJsonRequest.getDefault();
		LiveOnlineVO vo = new LiveOnlineVO();
		// Sends the opposite of the given status: "0" becomes "1" and "1" becomes "0", while any
		// other value is sent unchanged.
		String sellStatus = is_sells;
		if ("0".equals(is_sells)) {
			sellStatus = "1";
		} else if ("1".equals(is_sells)) {
			sellStatus = "0";
		}
		vo.setRoom_id(roomId);
		vo.setIs_sells(sellStatus);
		request.setData(vo);

		HttpUtils_2.httpPost(activity, "api/live/update/sells/status", request, new BaseRequestCallback() {

			@Override
			public void onError(int errorCode, String statusDesc) {
				super.onError(errorCode, statusDesc);
				// On error the list is left as it is and only the progress dialog is closed.
				activity.dismissProgressDialog();
			}

			@Override
			public void onSuccess(int mark, Object obj) {
				// Removes the item found at the captured position through List.remove(Object),
				// which deletes the first equal element, then redraws the list and closes the
				// progress dialog.
				data.remove(getItem(position));
				notifyDataSetChanged();
				activity.dismissProgressDialog();
			}
		});
	}

	/**
	 * Replaces the list reference and the share flag together, then redraws every row.
	 */
	public void setData(List<Object> data, boolean showShareButton) {
		this.data = data;
		this.showShareButton=showShareButton;
		notifyDataSetChanged();
	}
}
