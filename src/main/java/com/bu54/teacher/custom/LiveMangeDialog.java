/*
 * Bottom sheet of actions a live room user can take on a chat member. The constructor starts
 * loading the report reasons and builds the dialog once; show(member) then records the target
 * member, labels the manage and silence buttons from that member's current state, and picks which
 * buttons are visible from the user's own role. While shown, it listens on EventBus for
 * orientation events to resize itself to the display width, and dismissal unregisters it again.
 * Button clicks toggle manager or silence status through LiveBusinessHelper or open the report or
 * manager list dialogs, so show must have run before any click, since every action reads the
 * stored member.
 */
package com.bu54.teacher.custom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.presenters.LiveBusinessHelper;
import com.bu54.teacher.live.presenters.viewinface.LiveBusinessView;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveInfoVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.view.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class LiveMangeDialog implements View.OnClickListener {
	private final BaseActivity mContext;
	private TextView mBtManage;
	private TextView mBtReport;
	private TextView mBtManagerList;
	private TextView mBtSilence;
	private TextView mBtCancel;
	private Dialog mManagerDialog;
	/**
	 * Filled from the network only when the response holds at least one reason; otherwise it keeps
	 * what it had, which is empty at first. The list object itself is handed to each report dialog
	 * at click time.
	 */
	private ArrayList<LiveInfoVO> reportReasons = new ArrayList<LiveInfoVO>();
	/**
	 * Set by show and used by every action button; null until the first show.
	 */
	private MemberInfo mMember4Manage;
	private LiveBusinessHelper mLiveMemberHelper;
	private LiveBusinessView mLiveBusinessView;

	public LiveMangeDialog(BaseActivity context,
			LiveBusinessView liveBusinessView) {
		mContext = context;
		mLiveBusinessView = liveBusinessView;
		mLiveMemberHelper = new LiveBusinessHelper(mContext, mLiveBusinessView);
		// The request is sent before the dialog is built and its response may arrive at any later
		// time, including after show.
		requestReportData();
		init();
	}

	private void init() {
		// The dialog is built only on the first call; init is only called from the constructor, so
		// the views below are looked up once.
		if (mManagerDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			mManagerDialog = builder.create();
			mManagerDialog.setContentView(R.layout.dialog_live_manage);
			mManagerDialog.setCanceledOnTouchOutside(true);
			Window window = mManagerDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			Display display2 = mContext.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams params = window.getAttributes();
			// Initial width matches the display; show recalculates it each time in case the
			// orientation changed.
			params.width = display2.getWidth();
			window.setAttributes(params);

			mManagerDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							MobclickAgent.onEvent(mContext,
									"zhiboguanlitanceng_dismiss");
							// Pairs with the registration in show; the check keeps dismissal from
							// unregistering a listener that show never registered.
							if (EventBus.getDefault().isRegistered(
									LiveMangeDialog.this)) {
								EventBus.getDefault().unregister(
										LiveMangeDialog.this);
							}
						}
					});
		}
		mBtManage = (TextView) mManagerDialog.findViewById(R.id.button_manage);
		mBtReport = (TextView) mManagerDialog.findViewById(R.id.button_report);
		mBtManagerList = (TextView) mManagerDialog
				.findViewById(R.id.button_manager_list);

		mBtSilence = (TextView) mManagerDialog
				.findViewById(R.id.button_silence);
		mBtCancel = (TextView) mManagerDialog.findViewById(R.id.button_cancel);
		mBtManage.setOnClickListener(this);
		mBtReport.setOnClickListener(this);
		mBtManagerList.setOnClickListener(this);
		mBtSilence.setOnClickListener(this);
		mBtCancel.setOnClickListener(this);
	}

	private void requestReportData() {
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData("0");
		HttpUtils_2.httpPost(mContext, "api/live/complain/content", request, new BaseRequestCallback() {
			@Override
			public void onSuccess(int returnCode, Object obj) {
				if (obj != null) {
					ArrayList<LiveInfoVO> reasons = (ArrayList<LiveInfoVO>) obj;
					if (reasons.size() > 0) {
						reportReasons.clear();
						reportReasons.addAll(reasons);
					}

				}
			}

			@Override
			public void onError(int errorType, String retCode) {
			}
		});
	}

	/**
	 * Sets the window width to the current display width, which is read fresh on each call so a
	 * rotation is picked up.
	 */
	private void setDialogWidrh(boolean isLandMode) {
		Display display = mContext.getWindowManager().getDefaultDisplay();
		if (isLandMode) {
			Window window = mManagerDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = display.getWidth();
			window.setAttributes(params);
			return;
		}
		Display display2 = mContext.getWindowManager().getDefaultDisplay();
		Window window = mManagerDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = display2.getWidth();
		window.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.button_manage:
			MobclickAgent.onEvent(mContext, "zhiboguanlitanceng_sheguanliyuan_click");
			// Sends the opposite of the member's current state, e.g. a member who is a manager
			// gets a request with false to remove manager rights.
			mLiveMemberHelper.setManager(mMember4Manage,
					!mMember4Manage.isManager());
			break;
		case R.id.button_report:
			LiveReportDialog mReportDialog = new LiveReportDialog(mContext,
					reportReasons);
			// Reports the stored member's user id against the current room number, passed as a
			// string.
			mReportDialog.show(mMember4Manage.getUserId(), String.valueOf(CurLiveInfo.getRoomNum()));
			break;
		case R.id.button_manager_list:
			MobclickAgent.onEvent(mContext, "zhiboguanlitanceng_guanliyuanliebiao_click");
			LiveMangerListDialog managerDialog = new LiveMangerListDialog(
					mContext, mLiveBusinessView);
			managerDialog.show();
			break;
		case R.id.button_silence:
			MobclickAgent.onEvent(mContext, "zhiboguanlitanceng_jinyan_click");
			mLiveMemberHelper.setSilence(mMember4Manage, String.valueOf(CurLiveInfo.getRoomNum()),
					!mMember4Manage.isSilence());
			break;
		case R.id.button_cancel:
			MobclickAgent.onEvent(mContext, "zhiboguanlitanceng_quxiao_click");
			
			break;
		// Clicks from unknown views return without dismissing; every listed button, including
		// cancel, closes the sheet afterwards.
		default:
			return;
		}
		mManagerDialog.dismiss();
	}

	/**
	 * Runs on the main thread because it changes window attributes; state 1 sizes for landscape,
	 * state 2 for portrait, and other states are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(EventMessage event) {
		if (mManagerDialog == null) {
			return;
		}
		int state = event.getState();
		if (state == 1) {
			setDialogWidrh(true);
		} else if (state == 2) {
			setDialogWidrh(false);
		}

	}

	public void show(MemberInfo member) {
		mMember4Manage = member;
		// Labels reflect the member's state at the time show is called and switch between enabling
		// and removing silence or manager rights.
		if (member.isSilence()) {
			mBtSilence.setText("解除禁言");
		} else {
			mBtSilence.setText("禁言");
		}
		if (member.isManager()) {
			mBtManage.setText("取消管理");
		} else {
			mBtManage.setText("设为管理");
		}
		// Role table: this branch shows manage, manager list and silence and hides report; an
		// ordinary viewer sees only report; a manager sees report and silence. Each separator line
		// follows the visibility of the button it belongs to, and cancel is always visible.
		if (MySelfInfo.getInstance().getIdStatus() == 1) {// myself is admin
			mBtManage.setVisibility(View.VISIBLE);
			mManagerDialog.findViewById(android.support.v4.R.id.line1)
					.setVisibility(View.VISIBLE);
			mBtReport.setVisibility(View.GONE);
			mManagerDialog.findViewById(R.id.line2).setVisibility(View.GONE);
			mBtManagerList.setVisibility(View.VISIBLE);
			mManagerDialog.findViewById(android.support.v4.R.id.line3)
					.setVisibility(View.VISIBLE);
			mBtSilence.setVisibility(View.VISIBLE);
			mManagerDialog.findViewById(R.id.line4).setVisibility(View.VISIBLE);

		} else if (!MySelfInfo.getInstance().isManager()) {// 普通观众
			mBtManage.setVisibility(View.GONE);
			mManagerDialog.findViewById(android.support.v4.R.id.line1)
					.setVisibility(View.GONE);
			mBtReport.setVisibility(View.VISIBLE);
			mManagerDialog.findViewById(R.id.line2).setVisibility(View.VISIBLE);
			mBtManagerList.setVisibility(View.GONE);
			mManagerDialog.findViewById(android.support.v4.R.id.line3)
					.setVisibility(View.GONE);
			mBtSilence.setVisibility(View.GONE);
			mManagerDialog.findViewById(R.id.line4).setVisibility(View.GONE);
		} else {// manager
			mBtManage.setVisibility(View.GONE);
			mManagerDialog.findViewById(android.support.v4.R.id.line1)
					.setVisibility(View.GONE);
			mBtReport.setVisibility(View.VISIBLE);
			mManagerDialog.findViewById(R.id.line2).setVisibility(View.VISIBLE);
			mBtManagerList.setVisibility(View.GONE);
			mManagerDialog.findViewById(android.support.v4.R.id.line3)
					.setVisibility(View.GONE);
			mBtSilence.setVisibility(View.VISIBLE);
			mManagerDialog.findViewById(R.id.line4).setVisibility(View.VISIBLE);
		}
		// show can run many times on the same instance, so registration happens only if it is not
		// already active.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The width is sized for the current orientation before showing; later rotations are
		// handled by onUserEvent.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			setDialogWidrh(true);
		} else {
			setDialogWidrh(false);
		}

		mManagerDialog.show();
		MobclickAgent.onEvent(mContext, "zhiboguanlitanceng_show");
	}

}
