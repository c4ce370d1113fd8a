/*
 * Lets the user file a complaint against a live item by choosing one of the reasons fetched from
 * the server. The constructor immediately requests the reason list, and only when that succeeds
 * with a List does init build and show a bottom, full-width dialog with one button per non-empty
 * remark plus a cancel button. Tapping a reason posts it as the complaint, and on success the
 * adapter row at position is marked as already complained and the list is refreshed.
 */
package com.bu54.teacher.custom;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.adapter.LiveAdapter;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveInfoVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ComplainDialog implements View.OnClickListener {

	private CustomDialog dialog;

	/**
	 * The row at position is updated in place after a successful complaint, so the index must
	 * still point at the same LiveOnlineVO when the reply arrives.
	 */
	private LiveAdapter liveAdapterH;

	private BaseActivity mContext;

	private LiveOnlineVO mLiveOnlineVO;

	private int position;

	/**
	 * Reason entries from the server; each remark becomes a button label and is later sent back
	 * verbatim.
	 */
	private ArrayList<LiveInfoVO> aList;

	public ComplainDialog(BaseActivity context, LiveOnlineVO liveOnlineVO,
			LiveAdapter liveAdapter, int position) {
		mContext = context;
		mLiveOnlineVO =liveOnlineVO;
		liveAdapterH = liveAdapter;
		this.position = position;
		requstComplainInfo();
	}

	private void init() {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setLayoutParams(params);
		linearLayout.setPadding(0, Util.dip2px(mContext, 20), 0,
				Util.dip2px(mContext, 20));
		
		// If Util.isNullOrEmpty accepts aList, a network-error toast is shown and init returns
		// before creating a dialog, so dialog stays null and the handlers that check it skip
		// dismissal.
		if (Util.isNullOrEmpty(aList)) {
			ToastUtils.show(mContext, "网络异常");
			return;
		}

		for (int i = 0; i < aList.size(); i++) {
			String content = aList.get(i).getRemark();
			// Entries with an empty remark get no button, so three entries with one blank remark
			// give two reason buttons plus cancel.
			if(!TextUtils.isEmpty(content)){
				TextView textView =new TextView(mContext);
				textView.setText(content);
				textView.setBackgroundResource(R.drawable.complain_btn_background);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(Color.WHITE);
				android.widget.LinearLayout.LayoutParams params1 = new android.widget.LinearLayout.LayoutParams(
						Util.dip2px(mContext, 255),
						Util.dip2px(mContext, 38));
				params1.setMargins(0, 0, 0, Util.dip2px(mContext, 15));
				textView.setLayoutParams(params1);
				// Only reason buttons use this class as listener, because cancel has its own
				// anonymous one, so onClick can treat every view as a reason.
				textView.setOnClickListener(this);
				linearLayout.addView(textView);
			}
		}
		
		TextView textView = new TextView(mContext);
		textView.setText("取消");
		textView.setBackgroundResource(R.drawable.complain_btn_background);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(
				Util.dip2px(mContext, 255),
				Util.dip2px(mContext, 38));
		textView.setLayoutParams(params2);
		
		
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog != null){
					dialog.dismiss();
					dialog.cancel();
				}
			}
		});
		
		linearLayout.addView(textView);
		builder.setContentView(linearLayout);
		dialog = builder.create();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		dialogWindow.setGravity(Gravity.BOTTOM);
		Display screenDisplay = mContext.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams windowLayoutParams = dialogWindow
				.getAttributes();
		windowLayoutParams.width = screenDisplay.getWidth();
		dialogWindow.setAttributes(windowLayoutParams);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The button's visible text is the complaint reason itself, so no index into aList is
		// kept.
		TextView textView = (TextView) v;
		requstComplain(textView.getText().toString());
	}
	
	/**
	 * 申请投诉
	 */
	private void requstComplain(String content) {
		mContext.showProgressDialog();
		
		ZJsonRequest request = ZJsonRequest.getDefault();
		// The complaint body is a fresh LiveOnlineVO carrying the reason as o_title, type "1", and
		// the target's user and room ids.
		LiveOnlineVO liveOnlineVO2 = new LiveOnlineVO();
		liveOnlineVO2.setO_title(content);
		liveOnlineVO2.setType("1");
		liveOnlineVO2.setUser_id(mLiveOnlineVO.getUser_id());
		liveOnlineVO2.setRoom_id(mLiveOnlineVO.getRoom_id());
		request.setData(liveOnlineVO2);
		String method = "api/live/save/complain/content";
		HttpUtils_2.httpPost(mContext, method, request,
				new BaseRequestCallback() {
					@Override
					public void onSuccess(int what, Object result) {
						// Sets canComplain to "2" on the row and redraws it, so the list shows the
						// filed complaint without a reload.
						LiveOnlineVO item = (LiveOnlineVO)liveAdapterH.getItem(position);
						item.setCanComplain("2");
						liveAdapterH.notifyDataSetChanged();
						ToastUtils.show(mContext, "提交投诉成功！");
						
					}

					@Override
					public void onError(int what, String errMsg) {
						ToastUtils.show(mContext, errMsg);
					}

					@Override
					public void onFinshed(int what, Object response) {
						// Hides the spinner shown in requstComplain and closes the reason dialog;
						// the null check matters because a dialog exists only if init got past its
						// empty-list check.
						mContext.dismissProgressDialog();
						if(dialog != null){
							dialog.dismiss();
							dialog.cancel();
						}
					}
				});
	}

	
	/**
	 * 取投诉内容
	 */
	private void requstComplainInfo() {
		mContext.showProgressDialog();
		
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData("1");
		String method = "api/live/complain/content";
		HttpUtils_2.httpPost(mContext, method, request,
				new BaseRequestCallback() {
					@Override
					public void onSuccess(int what, Object result) {
						// A result that is not a List is ignored and no dialog appears, so only a
						// List result reaches init.
						if (result instanceof List) {
							aList = (ArrayList<LiveInfoVO>) result;
							init();
						}
					}
					
					@Override
					public void onFinshed(int what, Object response) {
						// Clears the spinner started at the top of requstComplainInfo.
						mContext.dismissProgressDialog();
					}
				});
	}

}
