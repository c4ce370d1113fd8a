/*
 * Shows the question-push dialog, where the user picks question type, option count and answer
 * time, and later a live result tally. `viewType` tracks which content is showing: 1 for the push
 * settings and 2 for the results. Both `initPushView` and `initResultView` resize the window and
 * replace the content view. In push mode, send collects three choices from `TeachingTestView` and
 * sends them as a `LiveQuestionTypeVo`. In result mode, send returns to push mode.
 * `refreshResultView` adds incoming answers to `resultList` and has `TeachingTestResultView`
 * redraw them.
 */
package com.bu54.teacher.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.presenters.LiveBusinessHelper;
import com.bu54.teacher.live.presenters.viewinface.LiveBusinessView;
import com.bu54.teacher.live.views.customviews.TeachingTestResultView;
import com.bu54.teacher.live.views.customviews.TeachingTestView;
import com.bu54.teacher.net.vo.LiveQuestionResponseVo;
import com.bu54.teacher.net.vo.LiveQuestionResultVo;
import com.bu54.teacher.net.vo.LiveQuestionTypeVo;
import com.bu54.teacher.net.vo.LiveQuestionUserVo;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 直播推送题目Dialog
 */
public class LiveTeachingTestDialog implements View.OnClickListener {

	private Context mContext;
	private CustomDialog dialog;

	private LiveBusinessHelper mLiveBusinessHelper;
	private LinearLayout mContentView;
	private Button mButtonSend;
	private TextView mTextViewTitle;

	/**
	 * Stays 0 until `showSendVew` or `showResultView` sets it; while it is 0, send clicks do
	 * nothing and the landscape height is left unset.
	 */
	private int viewType; // 1：推送View 2：统计结果View
	private TeachingTestView mTeachingTestPushView;
	private TeachingTestResultView mTeachingTestResultView;
	private ArrayList<LiveQuestionResponseVo> resultList;

	public LiveTeachingTestDialog(Context context, LiveBusinessView liveBusinessView) {
		mLiveBusinessHelper = new LiveBusinessHelper(context, liveBusinessView);
		this.mContext = context;
		init();
	}

	/**
	 * 推题设置信息
	 */
	private List<Map<String, Object>> getTeachingTestPushData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		
		map = new HashMap<String, Object>();
		map.put("title", "题型设置");
		map.put("list", getTestType());
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", "选项设置");
		map.put("list", getTestOptions());
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("title", "做题时间");
		map.put("list", getTestTime());
		list.add(map);
		
		return list;
	}
	
	/** 获取题目选项 */
	private List<Map<String, Object>> getTestOptions() {
		// Each value is the option count later sent as `selected_topic`; "2个" starts selected.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;

		map = new HashMap<String, Object>();
		map.put("name", "2个");
		map.put("value", "2"); // 2个选项
		map.put("status", true);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "3个");
		map.put("value", "3"); // 3个选项
		map.put("status", false);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "4个");
		map.put("value", "4"); // 4个选项
		map.put("status", false);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "5个");
		map.put("value", "5"); // 5个选项
		map.put("status", false);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "6个");
		map.put("value", "6"); // 6个选项
		map.put("status", false);
		list.add(map);

		return list;
	}

	/** 作题时间 */
	private List<Map<String, Object>> getTestTime() {
		// Values are seconds, e.g. "1分钟" is "60" and "5分钟" is "300"; "30秒" starts selected.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;

		map = new HashMap<String, Object>();
		map.put("name", "30秒");
		map.put("value", "30"); // 30秒
		map.put("status", true);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "1分钟");
		map.put("value", "60"); // 1分钟
		map.put("status", false);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "2分钟");
		map.put("value", "120"); // 2分钟
		map.put("status", false);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "3分钟");
		map.put("value", "180"); // 3分钟
		map.put("status", false);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "4分钟");
		map.put("value", "240"); // 4分钟
		map.put("status", false);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "5分钟");
		map.put("value", "300"); // 5分钟
		map.put("status", false);
		list.add(map);

		return list;
	}

	/** 题型设置 */
	private List<Map<String, Object>> getTestType() {
		// "0" and "1" are the `question_type` codes that `LiveTeachingTestAskDialog.setQuestion`
		// maps to single and multiple choice; single starts selected.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "单选");
		map.put("value", "0");
		map.put("status", true);
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("name", "多选");
		map.put("value", "1");
		map.put("status", false);
		list.add(map);

		return list;
	}

	/**
	 * Sizes the window before `initViews`; `viewType` is still 0 here, so only the width is set.
	 */
	private void init() {

		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		View mView = View.inflate(mContext, R.layout.dialog_live_teachingtest, null);
		builder.setContentView(mView);
		dialog = builder.create();
		dialog.getWindow().setWindowAnimations(R.style.animation_live_teachingtest_dialog);
		builder.setUmengShow("tixingshezhiceng_enter");
		builder.setUmengDismiss("tixingshezhiceng_dismiss");

		setDialogLayoutParams();
		initViews(mView);

	}

	/**
	 * 初始化答题推送View
	 */
	private void initPushView() {
		// A new `TeachingTestView` is built on every call, so each return to push mode starts from
		// the default selections.
		setDialogLayoutParams();

		//隐藏标题 显示发送按钮
		mTextViewTitle.setVisibility(View.GONE);
		mButtonSend.setVisibility(View.VISIBLE);
				
		// 设置弹框显示内容
		mTeachingTestPushView = new TeachingTestView(mContext, getTeachingTestPushData());
		mContentView.removeAllViews();
		mContentView.addView(mTeachingTestPushView);
	}

	/**
	 * 答题结果显示View
	 */
	private void initResultView() {
		
		// The result view gets the same `resultList` that `refreshResultView` later appends to.
		setDialogLayoutParams();
		
		//显示标题 隐藏发送按钮
		mTextViewTitle.setVisibility(View.VISIBLE);
		mButtonSend.setVisibility(View.GONE);
		
		mTeachingTestResultView = new TeachingTestResultView(mContext,resultList);
		mContentView.removeAllViews();
		mContentView.addView(mTeachingTestResultView);
		
	}

	private void initViews(View mView) {
		mView.findViewById(R.id.button_close).setOnClickListener(this);

		mButtonSend = (Button) mView.findViewById(R.id.button_send);
		mButtonSend.setOnClickListener(this);
		
		mTextViewTitle = (TextView) mView.findViewById(R.id.textview_title);
		mContentView = (LinearLayout) mView.findViewById(R.id.layout_content);
		
		 // The send button's base size of 250 by 30 is scaled by the global UI multiples; a width
		 // multiple of 1.5 gives 375.
		 RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mButtonSend
				 .getLayoutParams();
		 layoutParams.width = (int) (250 * GlobalCache.getInstance().getUiWideMultiple());
		 layoutParams.height = (int) (30 * GlobalCache.getInstance().getUiHeightMultiple());
		 mButtonSend.setLayoutParams(layoutParams);
		
	}
	
	/**
	 * Landscape sets width to 551 scaled and, in push mode only, height to 330 scaled; with a
	 * width multiple of 2.0 the width is 1102. Portrait sets width to 280 scaled and leaves height
	 * as it was.
	 */
	private void setDialogLayoutParams() {
		WindowManager.LayoutParams lp;
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp = dialog.getWindow().getAttributes();
			lp.width = (int) (551 * GlobalCache.getInstance().getUiWideMultiple());
			if (viewType == 1) {
				lp.height = (int) (330 * GlobalCache.getInstance().getUiHeightMultiple());
			}

		} else {
			lp = dialog.getWindow().getAttributes();
			lp.width = (int) (280 * GlobalCache.getInstance().getUiWideMultiple());
		}
		dialog.getWindow().setAttributes(lp);
	}

	private void show() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void close() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Reports false when no dialog was built.
	 */
	public boolean isShowing(){
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	/**
	 * Send logs an analytics event before acting, so the event is recorded even when nothing is
	 * sent.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		switch (viewId) {
		case R.id.button_close:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog.cancel();
			}
			break;
		case R.id.button_send:
			
			MobclickAgent.onEvent(mContext, "tixingshezhiceng_fabutimu_click");

			if (viewType == 1) {
				LinkedList<String> pushData = mTeachingTestPushView.getResult();
				// A result with anything other than exactly three values sends nothing.
				if (Util.isNullOrEmpty(pushData) || pushData.size() != 3) {
					return;
				}

				// 推送给服务器
				LiveQuestionTypeVo vo = new LiveQuestionTypeVo();
				
				//显示标题
				if ("0".equalsIgnoreCase(pushData.get(0))) {
					mTextViewTitle.setText("单选题");
				} else {
					mTextViewTitle.setText("多选题");
				}

				// `Integer.valueOf` parses the chosen values, e.g. "60" becomes a time of 60.
				vo.setQuestion_type(Integer.valueOf(pushData.get(0)));
				vo.setSelected_topic(Integer.valueOf(pushData.get(1)));
				vo.setTime(Integer.valueOf(pushData.get(2)));
				mLiveBusinessHelper.sendTeachingTest(mContext, vo);
			}else if (viewType == 2) {
				viewType = 1;
				initPushView();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 刷新显示结果页面
	 */
	public void refreshResultView(LiveQuestionResultVo data) {
		// 增加数值
		if (dialog == null || !dialog.isShowing()) {
			return;
		}

		if (viewType == 2) {
			if (mTeachingTestResultView == null) {
				return;
			}

			String answer = data.getSelected_value();
			if (Util.isNullOrEmpty(resultList) || TextUtils.isEmpty(answer)) {
				return;
			}

			for (LiveQuestionResponseVo vo : resultList) {
				if (answer.contains(vo.getSelected_value())) {
					LiveQuestionUserVo userVo =  new LiveQuestionUserVo();
					userVo.setNickname(data.getUser_name());
					
					if (vo.getList() == null) {
						vo.setList(new ArrayList<LiveQuestionUserVo>());
					}
					vo.getList().add(userVo);
				}
			}

			mTeachingTestResultView.refreshView(resultList);  //刷新
		}
		
	}

	/**
	 * 显示结果页面
	 * @param resultList 答题结果
	 */
	public void showResultView(ArrayList<LiveQuestionResponseVo> resultList) {

		this.resultList = resultList;
		viewType = 2;
		initResultView();
		show();
	}

	/**
	 * `initResultView` hides the send button; this reveals it only while results are showing, and
	 * a click on it then returns to push mode.
	 */
	public void showSendButton() {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}

		if (viewType == 2) {
			mButtonSend.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Switches to push mode, rebuilds the settings view and shows the dialog if it is hidden.
	 */
	public void showSendVew() {
		viewType = 1;
		initPushView();
		show();
	}

}
