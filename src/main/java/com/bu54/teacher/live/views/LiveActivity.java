/*
 * Runs a live-class room screen in two modes chosen by MySelfInfo's idStatus: value 1 takes the
 * host branch, which shows hostBottomLayout, and any other value takes the viewer branch. onCreate
 * builds and lays out the views, creates the presenter helpers and starts entering the room. The
 * helpers then call back through the view interfaces this class implements: enterRoomComplete,
 * member updates, chat text, gifts, teaching tests, timers and payment results. Room and user
 * state lives in the CurLiveInfo and MySelfInfo singletons, which onSaveInstanceState writes out
 * and recoverData copies back. Leaving goes through liveHelper.perpareQuitRoom, readyToQuit and
 * then quiteRoomComplete or quiteRoomError, which pick between the end dialog, finish() and a
 * global message.
 */
package com.bu54.teacher.live.views;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.custom.LiveAnchorEndDialog;
import com.bu54.teacher.custom.LiveErrorDialog;
import com.bu54.teacher.custom.LivePayDialog;
import com.bu54.teacher.custom.LivePresentDialog;
import com.bu54.teacher.custom.LiveRoomInputDialog;
import com.bu54.teacher.custom.LiveTeachingTestAskDialog;
import com.bu54.teacher.custom.LiveTeachingTestDialog;
import com.bu54.teacher.custom.LiveUserDetailDialog;
import com.bu54.teacher.custom.MessageChatDialog;
import com.bu54.teacher.custom.MessageListDialog;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.interfaces.Bu54ShareListener;
import com.bu54.teacher.live.adapters.ChatMsgListAdapter;
import com.bu54.teacher.live.adapters.LiveRommMembersAdapter;
import com.bu54.teacher.live.avcontrollers.AVUIControl;
import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.live.model.ChatEntity;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.model.Present;
import com.bu54.teacher.live.model.SHARE_PLATFORM;
import com.bu54.teacher.live.presenters.EnterLiveHelper;
import com.bu54.teacher.live.presenters.LiveBusinessHelper;
import com.bu54.teacher.live.presenters.LiveHelper;
import com.bu54.teacher.live.presenters.LiveTimerHelper;
import com.bu54.teacher.live.presenters.PPTHelper;
import com.bu54.teacher.live.presenters.ProfileInfoHelper;
import com.bu54.teacher.live.presenters.viewinface.EnterQuiteRoomView;
import com.bu54.teacher.live.presenters.viewinface.LiveBusinessView;
import com.bu54.teacher.live.presenters.viewinface.LiveTimerView;
import com.bu54.teacher.live.presenters.viewinface.LiveView;
import com.bu54.teacher.live.presenters.viewinface.ProfileView;
import com.bu54.teacher.live.utils.GlideCircleTransform;
import com.bu54.teacher.live.views.customviews.CustomBarrage;
import com.bu54.teacher.live.views.customviews.HeartLayout;
import com.bu54.teacher.live.views.customviews.MemberBottomView;
import com.bu54.teacher.live.views.customviews.PresentShowBigView;
import com.bu54.teacher.live.views.customviews.PresentShowView;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.music.util.MusicUtils;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.net.vo.LiveEndResponseVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LivePresentVO;
import com.bu54.teacher.net.vo.LiveQuestionResponseVo;
import com.bu54.teacher.net.vo.LiveQuestionResultVo;
import com.bu54.teacher.net.vo.LiveQuestionTypeVo;
import com.bu54.teacher.net.vo.LiveQuestionpptAndPicVo;
import com.bu54.teacher.net.vo.LiveShareVO;
import com.bu54.teacher.net.vo.MusicInfo;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherLiveInfoVO;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.zjson.JsonUtil;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.FastBlur;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.NetUtil;
import com.bu54.teacher.util.TextUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.HorizontalListView;
import com.bu54.teacher.view.LiveExplandView;
import com.bu54.teacher.view.RadioButtonWithTitle1;
import com.bu54.teacher.view.TeacherTestView;
import com.bu54.teacher.view.WaitTeacherBackTextView;
import com.bu54.teacher.view.WriteBroadView;
import com.bumptech.glide.Glide;
import com.tencent.TIMElem;
import com.tencent.TIMUserProfile;
import com.tencent.av.TIMAvManager;
import com.tencent.av.utils.PhoneStatusTools;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the single view for every presenter it owns (enter, live, profile, business, timer,
 * PPT), so most public methods here are callbacks those helpers invoke rather than entry points
 * for other screens.
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener,
		AVUIControl.SendGroupMsgListener, PPTHelper.CameraCallBack, PPTHelper.PPTDataSaveCallBack,
		EnterQuiteRoomView, LiveBusinessView, LiveTimerView, LiveView,
		ProfileView {
	private ImageView expandButton;
	private LinearLayout hostBottomLayout;
	private Dialog detailDialog;// 直播详情
	private WriteBroadView writeBroadView;// 电子白板
	private MemberBottomView memberBottomView;
	private View controlUiView;
	private ImageView blurBackground;
	private CustomDialog quitDialog;
	private EnterLiveHelper enterHelper;
	private LiveHelper liveHelper;
	private ProfileInfoHelper profileHelper;
	private LiveBusinessHelper businessHelper;
	private LiveTimerHelper timerHelper;
	private PPTHelper pptHelper;
	/**
	 * Summary of the ended class, stored by catchLiveDetailOnEnding and read by the quit paths; it
	 * stays null until that callback runs, and the quit callbacks then just finish instead of
	 * showing the end dialog.
	 */
	private LiveEndResponseVO liveEndResponse2;
	private LivePayDialog payDialog;
	private HorizontalListView membersListView;
	private LiveRommMembersAdapter membersAdapter;
	private TextView membersText;
	private TextView payedMembersText;
	private CheckBox videoCanPlayCheckBox;
	private RadioGroup shareRadioGroup;
	private Bu54ShareListener shareListener;
	/**
	 * Makes the host's hidden invite hint appear only on the first openLiveWebView call; it is
	 * never set back to true.
	 */
	private boolean firstWaitShow = true;
	private WaitTeacherBackTextView waitMemberText;
	/**
	 * True while a 500 ms flush cycle of the chat list is running; addChatEntity only queues
	 * messages while it is set, so a burst of messages causes one adapter refresh per cycle.
	 */
	private boolean listRefreshing = false;
	/**
	 * Set by addChatEntity and cleared when refreshChatList moves the queue into chatEntities; a
	 * timer tick that finds it false ends the flush cycle.
	 */
	private boolean hasPendingMessages = false;
	/**
	 * Runs refreshTask off the main thread; the task only posts refreshChatListWhat to uiHandler,
	 * so the list itself is always touched on the UI thread. onDestroy cancels it and sets it to
	 * null.
	 */
	private Timer refreshTimer2 = new Timer();
	/**
	 * Messages that arrived since the last flush; emptied into chatEntities in one batch by
	 * refreshChatList.
	 */
	private ArrayList<ChatEntity> pendingChatEntities = new ArrayList<ChatEntity>();
	private TimerTask refreshTask = null;

	private RadioButtonWithTitle1 messageButton;
	private RadioButtonWithTitle1 teachingTestHostButtonView;
	private View avVideoLayer;

	private LinearLayout bottomLinear;
	LiveRoomInputDialog inputDialog;
	/**
	 * Records that state 6 of onUserEvent hid memberPositionView, so a later state 6 with true
	 * reshows it only if this event was what hid it.
	 */
	boolean memberPositionHidden;
	private ListView chatListView;
	private ArrayList<ChatEntity> chatEntities;
	private ChatMsgListAdapter chatAdapter;
	private TeacherTestView teacherTestMsgView;
	public TextView mTextViewLiveLength;

	private View closeInteractionSureButton;
	private View closeInteractionCancelButton;
	private View lookAtPayButton;
	private View interactionCloseLayout;
	private View inviteViews;
	private View inviteViewsHide;
	private View portraitWeightView;
	private View bottomLayoutsView;
	private LinearLayout memberBottomLinear;
	private TextView titleText;
	private TextView broadcastingTime;
	private ImageView headIcon;
	private TextView roomTitle;
	private TextView memberCounts;

	private LinearLayout headUpLayout;

	private TextView xuedouText;
	private View btnSendGift;
	private View pptButton;
	private View chatButton;
	private View shareButton;
	private View musicButton;
	private View memberPositionView;
	private View showViewIcon;
	private ImageView experienceIcon;
	private LivePresentDialog presentDialog;
	private PresentShowView presentShowView;
	private PresentShowBigView presentShowBigView;

	private View titleTextView;

	private TextView incomeXuedouText;
	private TextView incomeTeacherText;

	private ImageView closeMemberVideoIcon;
	private LiveErrorDialog errorDialog;
	private Button followButton;

	private AudioManager audioManager = null;
	private TextView startCountdownText;
	private CustomBarrage barrageView;
	private TextView readyCountdownText;

	private LiveAnchorEndDialog anchorEndDialog;

	private LiveTeachingTestDialog teachingTestDialog;
	/**
	 * True while a teaching-test question is open for answers; set by the send, receive and load
	 * callbacks and cleared by teachingTestOver or after the viewer answers.
	 */
	private boolean teachingTestActive;
	/**
	 * Id of the most recent teaching-test question; an empty value makes the host's test button
	 * open the send view instead of fetching results.
	 */
	private String questionId;

	private LiveTeachingTestAskDialog teachingTestAskDialog;
	private TextView interacterNameText;
	private TextView qavTipsMsg;
	private TextView unreadCountText;

	private LiveExplandView expandButtonsView;

	private Dialog inviteDialog = null;

	private View pptBottomView;
	private HeartLayout heartLayout;
	/**
	 * Id whose video fills the main view; starts as the host id, changes on ACTION_SWITCH_VIDEO or
	 * when the host accepts an interaction request, and is compared in refreshUI.
	 */
	private String currentViewerId;

	private MessageListDialog messageListDialog;
	private View musicController;

	/**
	 * Count of chat flushes that landed while the list was not scrolled near its end; shown as the
	 * unread badge and reset when the user taps it or state 5 arrives.
	 */
	private int unreadCount;

	private final String logTag = "fbb";
	private View flashView;
	private View switchCamView;
	private View beautyView;
	private View webview2View;
	private TextView backButton;

	/**
	 * Static, so the last chosen PPT id set in onActivityResult outlives this activity instance
	 * and is visible to other classes.
	 */
	public static String pptid;

	/**
	 * Lets the window draw past the screen insets in landscape; adjustVideoLayout adds it in
	 * landscape and clears it in portrait.
	 */
	private final int noLimitsFlag = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

	// Handler message codes
	private final int inviteTimeoutWhat = 2;
	private final int refreshChatListWhat = 5;
	/**
	 * Sent to uiHandler by CountdownTask on every tick while countdownSeconds is above 1.
	 */
	private final int countdownUpdateWhat = 9;

	/**
	 * Shows teaching-test results: the host branch fills the send dialog and re-enables sending
	 * when no question is open, and the viewer branch fills the answer dialog.
	 */
	@Override
	public void getTeachingTestQuestion(ArrayList<LiveQuestionResponseVo> vo) {
		// A null or empty result list leaves both dialogs unchanged.
		if (Util.isNullOrEmpty(vo)) {
			return;
		}
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			teachingTestDialog.showResultView(vo);
			if (!teachingTestActive) {
				teachingTestDialog.showSendButton();
			}
		} else {
			teachingTestAskDialog.showResultView(vo);
		}
	}

	public LiveActivity() {
	}

	/**
	 * Builds a new end dialog from the stored summary and timer each time, sized to the current
	 * screen with a fully dark dim, which is why onConfigurationChanged rebuilds it after a
	 * rotation.
	 */
	private void showAnchorEndDialog() {
		anchorEndDialog = new LiveAnchorEndDialog(LiveActivity.this,
				liveEndResponse2, timerHelper);
		WindowManager.LayoutParams params = anchorEndDialog.getWindow()
				.getAttributes();
		params.dimAmount = 1F;
		params.width = Util.getScreenWidth(this);
		params.height = Util.getScreenHeights(this);
		anchorEndDialog.getWindow().setAttributes(params);
		anchorEndDialog.show();
	}

	/**
	 * Builds the host's bottom sheet with camera, beauty, flash and music actions; each action
	 * first dismisses the sheet, and the labels are set from beautyOn and flashOff so they match
	 * the current state.
	 */
	private void initBottomDialog() {
		expandDialog = new CustomDialog.Builder(this).create();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.live_bottom_view, null);
		TextView imageview_switch_cam = (TextView) layout
				.findViewById(R.id.imageview_switch_cam);
		beautyText = (TextView) layout.findViewById(R.id.imageview_beauty);
		flashText = (TextView) layout.findViewById(R.id.imageview_flash);
		TextView textview_music_open = (TextView) layout
				.findViewById(R.id.textview_music_open);
		musicCloseText = (TextView) layout
				.findViewById(R.id.textview_music_close);
		musicCloseHText = (TextView) layout
				.findViewById(R.id.textview_music_close_h);
		musicCloseLayout = (LinearLayout) layout
				.findViewById(R.id.visibel_music_close);
		expandDialog.setCanceledOnTouchOutside(true);
		expandDialog.setContentView(layout);
		Window w = expandDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.dimAmount = 0.5f;
		expandDialog.getWindow().setAttributes(lp);
		w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		w.setWindowAnimations(R.style.dialogWindowAnim);
		w.setGravity(Gravity.BOTTOM);
		imageview_switch_cam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(LiveActivity.this,
						"zhiboshi_qiehuanjingtou_click");
				// Only camera switching is guarded by Util.quickClick here, so fast repeated taps
				// cannot switch the camera twice.
				if (Util.quickClick()) {
					return;
				}
				if (expandDialog != null && expandDialog.isShowing()) {
					expandDialog.dismiss();
				}
				liveHelper.switchCamera();
			}
		});
		beautyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(LiveActivity.this,
						"zhiboshi_guanbimeiyan_click");
				if (expandDialog != null && expandDialog.isShowing()) {
					expandDialog.dismiss();
				}
				// openBeauty receives the opposite of the current flag before switchBeauty flips
				// it, so both the camera effect and the label move to the same new state.
				liveHelper.openBeauty(!beautyOn);
				switchBeauty();
			}
		});
		flashText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(LiveActivity.this,
						"zhiboshi_kaiqishanguang_click");
				if (expandDialog != null && expandDialog.isShowing()) {
					expandDialog.dismiss();
				}
				// The flash is refused on the front camera and only a toast is shown; on the rear
				// camera the light is toggled and the label flipped by swithFlash.
				enterHelper.removeCallBack();
				if (liveHelper.isFrontCamera()) {
					Toast.makeText(LiveActivity.this, "当前是前置摄像头，启动闪光灯会影响直播体验！",
							Toast.LENGTH_SHORT).show();
				} else {
					liveHelper.toggleFlashLight();
					swithFlash();
				}
			}
		});
		textview_music_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(LiveActivity.this, "zhiboshi_yinyue_click");
				if (expandDialog != null && expandDialog.isShowing()) {
					expandDialog.dismiss();
				}
				MusicUtils.srearchMusic(LiveActivity.this);
				musicController.setVisibility(View.GONE);
			}
		});
		musicCloseText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(LiveActivity.this, "zhiboshi_yinyue_click");
				if (expandDialog != null && expandDialog.isShowing()) {
					expandDialog.dismiss();
				}
				MusicUtils.stop();
				musicController.setVisibility(View.GONE);
			}
		});
		musicCloseHText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(LiveActivity.this, "zhiboshi_yinyue_click");
				if (expandDialog != null && expandDialog.isShowing()) {
					expandDialog.dismiss();
				}
				MusicUtils.stop();
				musicController.setVisibility(View.GONE);
			}
		});

		// The layout must take focus to receive key events, so any key press while the sheet is
		// open dismisses it.
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		layout.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (expandDialog != null && expandDialog.isShowing()) {
					expandDialog.dismiss();
				}
				return false;
			}
		});
		// Syncs the labels with the current flags when the sheet is built; both flags start true,
		// so the first sheet offers to turn beauty off and the flash on.
		if (beautyOn) {
			beautyText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.live_beauty_closed_selector, 0, 0);
			beautyText.setText("关闭美颜");
		} else {
			beautyText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.live_beauty_open_selector, 0, 0);
			beautyText.setText("开启美颜");
		}
		if (flashOff) {
			flashText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.live_flash_open_selector, 0, 0);
			flashText.setText("开启闪光灯");
		} else {
			flashText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.live_flash_closed_selector, 0, 0);
			flashText.setText("关闭闪光灯");
		}
		// Returns false so a touch that dismisses the sheet still reaches the child views.
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (expandDialog != null && expandDialog.isShowing()) {
					expandDialog.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * Host-branch button spacing: margins scale with screen width over 360, so a 1080-pixel-wide
	 * screen gets 10 * 1080 / 360 = 30 pixel left and bottom margins. It touches musicButton,
	 * which only the host branch of initViews looks up.
	 */
	private void adjustButtonSizeTo360() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(34 * GlobalCache.getInstance()
				.getScreenWidth() / 360, 34 * GlobalCache.getInstance()
				.getScreenWidth() / 360);
		lp.leftMargin = 10 * GlobalCache.getInstance().getScreenWidth() / 360;
		lp.bottomMargin = 10 * GlobalCache.getInstance().getScreenWidth() / 360;
		// Width and height end up as WRAP_CONTENT, so of the values computed above only the
		// margins take effect.
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		expandButton.setLayoutParams(lp);
		chatButton.setLayoutParams(lp);
		messageButton.setLayoutParams(lp);
		musicButton.setLayoutParams(lp);
		shareButton.setLayoutParams(lp);
		teachingTestHostButtonView.setLayoutParams(lp);
		pptButton.setLayoutParams(lp);
	}

	/**
	 * Viewer-branch spacing with margins scaled over 768, so a 1080-pixel-wide screen gets 10800 /
	 * 768 = 14 pixels. It touches screenShotButton and the keep-screen buttons, which only the
	 * viewer branch of initViews looks up.
	 */
	private void adjustButtonSizeTo768() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(34 * GlobalCache.getInstance()
				.getScreenWidth() / 360, 34 * GlobalCache.getInstance()
				.getScreenWidth() / 360);
		lp.leftMargin = 10 * GlobalCache.getInstance().getScreenWidth() / 768;
		lp.bottomMargin = 10 * GlobalCache.getInstance().getScreenWidth() / 768;
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		expandButton.setLayoutParams(lp);
		chatButton.setLayoutParams(lp);
		videoInteractView.setLayoutParams(lp);
		messageButton.setLayoutParams(lp);
		screenShotButton.setLayoutParams(lp);

		shareButton.setLayoutParams(lp);
		teachingTestHostButtonView.setLayoutParams(lp);
		btnSendGift.setLayoutParams(lp);
		lookAtPayButton.setLayoutParams(lp);

		teacherTestMsgView.setLayoutParams(lp);
		flashView.setLayoutParams(lp);
		switchCamView.setLayoutParams(lp);
		beautyView.setLayoutParams(lp);
		keepLandscapeButton.setLayoutParams(lp);
		keepPortraitButton.setLayoutParams(lp);
	}

	/**
	 * Beauty starts on; switchBeauty flips it and the sheet labels follow it.
	 */
	private boolean beautyOn = true;
	private TextView beautyText;
	/**
	 * True when the flash is off; swithFlash flips it after the light is toggled.
	 */
	private boolean flashOff = true;
	private TextView flashText;
	private TextView musicCloseText;
	private TextView musicCloseHText;
	private View videoInteractView;
	private LinearLayout musicCloseLayout;
	private CustomDialog expandDialog;
	private View screenShotButton;
	private View keepLandscapeButton;
	private View keepPortraitButton;

	/**
	 * Flips beautyOn and relabels the sheet item, showing the close icon and text while beauty is
	 * on and the open ones while it is off.
	 */
	public void switchBeauty() {
		beautyOn = !beautyOn;
		if (beautyOn) {
			beautyText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.live_beauty_closed_selector, 0, 0);
			beautyText.setText("关闭美颜");
		} else {
			beautyText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.live_beauty_open_selector, 0, 0);
			beautyText.setText("开启美颜");
		}
	}

	/**
	 * Aligns the whiteboard, invite overlays and show-view icon with the video surface area that
	 * AVUIControl computed, and sets the window flags for the current orientation.
	 */
	private void adjustVideoLayout() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams layoutParms = (RelativeLayout.LayoutParams) webview2View
					.getLayoutParams();
			// In landscape the overlays start at the video's own top margin and the window goes
			// full screen, so there is no title bar to add.
			layoutParms.topMargin = AVUIControl.topM;
			layoutParms.width = AVUIControl.glWidth;
			layoutParms.height = AVUIControl.glHeight;
			webview2View.setLayoutParams(layoutParms);
			RelativeLayout.LayoutParams inviteViewParams = (RelativeLayout.LayoutParams) inviteViews
					.getLayoutParams();
			inviteViewParams.width = AVUIControl.glWidth;
			inviteViewParams.leftMargin = AVUIControl.leftM;
			inviteViewParams.topMargin = AVUIControl.topM;
			inviteViews.setLayoutParams(inviteViewParams);
			RelativeLayout.LayoutParams inviteViewHideParams = (RelativeLayout.LayoutParams) inviteViewsHide
					.getLayoutParams();
			inviteViewHideParams.width = AVUIControl.glWidth;
			inviteViewHideParams.leftMargin = AVUIControl.leftM;
			inviteViewHideParams.topMargin = AVUIControl.topM;
			inviteViewsHide.setLayoutParams(inviteViewHideParams);
			RelativeLayout.LayoutParams showIconParms = (RelativeLayout.LayoutParams) showViewIcon
					.getLayoutParams();
			showIconParms.topMargin = AVUIControl.topM;
			showViewIcon.setLayoutParams(showIconParms);
			ViewGroup.LayoutParams params = barrageView.getLayoutParams();
			params.width = Util.getScreenWidth(this);
			barrageView.setLayoutParams(params);
			findViewById(R.id.chenjin).setVisibility(View.GONE);
			findViewById(R.id.chenjin2).setVisibility(View.GONE);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// FLAG_FULLSCREEN and noLimitsFlag are both set here and both cleared in the portrait
			// branch, so repeated rotations do not pile up flags.
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(noLimitsFlag);
		} else {
			RelativeLayout.LayoutParams layoutParms = (RelativeLayout.LayoutParams) webview2View
					.getLayoutParams();
			// In portrait the overlays sit below the title bar, so its height is added to the
			// video top margin.
			layoutParms.topMargin = AVUIControl.getTitleBarHeight()
					+ AVUIControl.topM;
			layoutParms.width = AVUIControl.glWidth;
			layoutParms.height = AVUIControl.glHeight;
			webview2View.setLayoutParams(layoutParms);
			RelativeLayout.LayoutParams inviteViewHideParams = (RelativeLayout.LayoutParams) inviteViewsHide
					.getLayoutParams();
			inviteViewHideParams.width = AVUIControl.glWidth;
			inviteViewHideParams.leftMargin = AVUIControl.leftM;
			inviteViewHideParams.topMargin = AVUIControl.getTitleBarHeight()
					+ AVUIControl.topM;
			inviteViewsHide.setLayoutParams(inviteViewHideParams);
			RelativeLayout.LayoutParams showIconParms = (RelativeLayout.LayoutParams) showViewIcon
					.getLayoutParams();
			showIconParms.topMargin = AVUIControl.getTitleBarHeight()
					+ AVUIControl.topM;
			showViewIcon.setLayoutParams(showIconParms);
			RelativeLayout.LayoutParams inviteViewParams = (RelativeLayout.LayoutParams) inviteViews
					.getLayoutParams();
			inviteViewParams.width = AVUIControl.glWidth;
			inviteViewParams.leftMargin = AVUIControl.leftM;
			inviteViewParams.topMargin = AVUIControl.getTitleBarHeight()
					+ AVUIControl.topM;
			inviteViews.setLayoutParams(inviteViewParams);
			ViewGroup.LayoutParams params = barrageView.getLayoutParams();
			params.width = Util.getScreenWidth(this);
			barrageView.setLayoutParams(params);
			findViewById(R.id.chenjin).setVisibility(View.VISIBLE);
			findViewById(R.id.chenjin2).setVisibility(View.VISIBLE);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(noLimitsFlag);
		}
	}

	/**
	 * Always shows a freshly built message list; an existing one is dismissed if showing, or has
	 * onDestroy called if not, before it is replaced.
	 */
	private void showMessageListDialog() {
		if (messageListDialog == null) {
			messageListDialog = new MessageListDialog(this);
			messageListDialog.show();
		} else {
			if (messageListDialog.isShowing()) {
				messageListDialog.dismiss();
				messageListDialog = new MessageListDialog(this);
			} else {
				messageListDialog.onDestroy();
				messageListDialog = new MessageListDialog(this);
			}
			messageListDialog.show();
		}
	}

	/**
	 * Handles the teaching-test button. Host branch: an open question closes the dialog and
	 * fetches results, no question yet rebuilds the dialog in send mode and returns, and an
	 * answered question fetches results. Viewer branch: an open question shows the answer view,
	 * otherwise results are fetched for questionId.
	 */
	private void showTeachingTestDialog() {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			teachingTestHostButtonView.setRemindVisibility(View.INVISIBLE);
			if (teachingTestActive) {
				if (teachingTestDialog.isShowing()) {
					teachingTestDialog.close();
				}
			} else {
				// With no question id there is nothing to fetch, so a new dialog in send mode
				// replaces any old one and the method returns before the results request.
				if (TextUtils.isEmpty(questionId)) {
					if (teachingTestDialog == null) {
						teachingTestDialog = new LiveTeachingTestDialog(this,
								this);
						teachingTestDialog.showSendVew();
					} else {
						if (teachingTestDialog.isShowing()) {
							teachingTestDialog.close();
							teachingTestDialog = new LiveTeachingTestDialog(
									this, this);
						} else {
							teachingTestDialog = new LiveTeachingTestDialog(
									this, this);
						}
						teachingTestDialog.showSendVew();
					}
					return;
				} else {
					if (teachingTestDialog.isShowing()) {
						teachingTestDialog.close();
					}
				}
			}
		} else {
			if (teachingTestActive) {
				teachingTestAskDialog.showAskView();
				return;
			}
		}
		// Results arrive asynchronously through getTeachingTestQuestion, which chooses the host or
		// viewer dialog.
		businessHelper.getTeachingTestResults(this, questionId);
	}

	/**
	 * Viewer-branch only: in landscape the arrow row and bottom bar go horizontal and
	 * right-aligned, in portrait vertical and left-aligned.
	 */
	private void adjustBottomLayoutOrientation() {
		if (MySelfInfo.getInstance().getIdStatus() != 1) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				LinearLayout lv = (LinearLayout) findViewById(R.id.linear_arrow_show_view);
				lv.setOrientation(LinearLayout.HORIZONTAL);
				lv.setGravity(Gravity.RIGHT);
				bottomLinear.setOrientation(LinearLayout.HORIZONTAL);
				bottomLinear.setGravity(Gravity.RIGHT);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomLayoutsView
						.getLayoutParams();
				// The bar width follows the full screen height, so a 1920-pixel height gives 34 *
				// 1920 / 360 = 181 pixels after the float result is cut to int.
				lp.width = (int) (34 * GlobalCache.getInstance()
						.getScreenAllHeight() / 360f);
				bottomLayoutsView.setLayoutParams(lp);
			} else {
				LinearLayout lv = (LinearLayout) findViewById(R.id.linear_arrow_show_view);
				lv.setOrientation(LinearLayout.VERTICAL);
				lv.setGravity(Gravity.LEFT);
				bottomLinear.setOrientation(LinearLayout.VERTICAL);
				bottomLinear.setGravity(Gravity.LEFT);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomLayoutsView
						.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				bottomLayoutsView.setLayoutParams(lp);
			}
		}
	}

	// Orientation pinned to the host's picture; -1 while the device rotation is followed freely
	private int forcedOrientation = -1;

	/**
	 * Maps the host picture angle (0 to 3) to the matching screen orientation, for example 1 to
	 * reverse portrait; any other value falls back to the current requested orientation.
	 */
	private int hostOrientation() {
		switch (QavsdkControl.getInstance().getHostImageAngle()) {
		case 0:
			return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		case 1:
			return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		case 2:
			return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		case 3:
			return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		default:
			return getRequestedOrientation();
		}
	}

	/**
	 * Pins the screen to the host picture's angle and remembers it in forcedOrientation so the
	 * listener stops following the sensor until the device reaches that orientation; angles 0 to 3
	 * set SDK rotations 0, 90, 180 and 270.
	 */
	private void rotateToHostAngle() {
		switch (QavsdkControl.getInstance().getHostImageAngle()) {
		case 0:
			forcedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			QavsdkControl.getInstance().setRotation(0);
			break;
		case 1:
			forcedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			QavsdkControl.getInstance().setRotation(90);
			break;
		case 2:
			forcedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			QavsdkControl.getInstance().setRotation(180);
			break;
		case 3:
			forcedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			QavsdkControl.getInstance().setRotation(270);
			break;
		}
	}

	/**
	 * Follows device rotation and, in the viewer branch, shows the keep-host-screen button
	 * whenever the requested orientation and the host picture disagree.
	 */
	class OrientationListener extends OrientationEventListener {
		boolean isTablet = false;
		int lastOrientation = 0;
		/**
		 * Starts below zero, so the first known reading resets it to 0 before the threshold check.
		 */
		int lastAngle = -25;

		public OrientationListener(Context context, int rate) {
			super(context, rate);
			isTablet = PhoneStatusTools.isTablet(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			Log.d("bbf", "onOrientationChanged " + orientation);
			// An unknown reading is stored, so the next known reading resets lastAngle to 0.
			if (orientation == ORIENTATION_UNKNOWN) {
				lastAngle = orientation;
				return;
			}
			if (lastAngle < 0) {
				lastAngle = 0;
			}
			// Readings less than 20 degrees from lastAngle return early; with lastAngle at 0,
			// angles 0 to 19 are ignored.
			if ((orientation - lastAngle >= 20)
					|| (orientation - lastAngle <= -20)) {
			} else {
				return;
			}
			if (QavsdkControl.getInstance() != null) {
				// Free mode: the requested orientation and the SDK rotation change together.
				if (forcedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
					// Ranges: 45 to 134 gives reverse landscape and 90, 135 to 224 reverse
					// portrait and 180, 225 to 314 landscape and 270, and anything else portrait
					// and 0. For example 200 fails the 45-to-134 test and lands in 135 to 224, so
					// reverse portrait with 180.
					if (orientation <= 314 && orientation >= 45) {
						int rotation = 0;
						if (orientation <= 44 || orientation >= 135) {
							if (orientation <= 134 || orientation >= 225) {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
								rotation = 270;
							} else {
								setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
								rotation = 180;
							}
						} else {
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
							rotation = 90;
						}
						QavsdkControl.getInstance().setRotation(rotation);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						QavsdkControl.getInstance().setRotation(0);
					}
				} else {
					// Pinned mode uses the same ranges only to see whether the device has reached
					// forcedOrientation; the screen itself stays pinned.
					int orientationSet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					if (orientation <= 314 && orientation >= 45) {
						if (orientation <= 44 || orientation >= 135) {
							if (orientation <= 134 || orientation >= 225) {
								orientationSet = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
							} else {
								orientationSet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
							}
						} else {
							orientationSet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
						}
					} else {
						orientationSet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					}
					// Device reached the pinned orientation: follow rotation again
					if (orientationSet == forcedOrientation) {
						forcedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
					}
				}
			}

			// Compares the requested orientation with hostOrientation(): portrait against a
			// landscape host, or landscape against a portrait host, shows the keep button; a match
			// hides both buttons.
			if (MySelfInfo.getInstance().getIdStatus() != 1) {
				int rotation = getRequestedOrientation();
				int host = hostOrientation();
				if ((rotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
						&& (host == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || host == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
					setKeepHostScreenVisible(true);
				} else if ((host == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || host == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
						&& (rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
					setKeepHostScreenVisible(true);
				} else {
					setKeepHostScreenVisible(false);
				}
			}
		}
	}

	/**
	 * Formats whole seconds as HH:MM:SS, leaving out the hour when it is zero: 3725 gives 01:02:05
	 * and 125 gives 02:05.
	 */
	private String formatDuration(long duration) {
		long hour = duration / 3600;
		duration = duration % 3600;
		long minute = duration / 60;
		long second = duration % 60;
		String hourStr = ((hour < 10) ? "0" : "") + hour;
		String minuteStr = ((minute < 10) ? "0" : "") + minute;
		String secondStr = ((second < 10) ? "0" : "") + second;
		String time = (hourStr.equals("00")) ? "" : (hourStr + ":");
		time = time + minuteStr + ":" + secondStr;
		return time;
	}

	/**
	 * Places the test-experience hint near the anchor: in landscape at the bottom right above the
	 * PPT button, in portrait at the bottom left centred on the anchor.
	 */
	private void showTestExperienceIcon(View viewAnchor, boolean show) {
		int[] location = new int[2];

		if (show) {
			viewAnchor.getLocationOnScreen(location);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
						RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				experienceIcon
						.setImageResource(R.drawable.test_experience_icon_two);
				// The landscape offset is the PPT button height plus two page margins from the
				// bottom, and 44/360 of the screen width from the right.
				layoutParams.bottomMargin = (int) (pptButton.getHeight() + 2 * getResources()
						.getDimension(R.dimen.global_pager_margin));
				layoutParams.rightMargin = 44 * GlobalCache.getInstance()
						.getScreenWidth() / 360;
				experienceIcon.setLayoutParams(layoutParams);
			} else {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
						RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);
				// In portrait the left margin is anchor x plus half the anchor width minus 90% of
				// the icon width; an anchor at x 300 and 100 wide with a 200-wide icon gives 300 +
				// 50 - 180 = 170.
				layoutParams.leftMargin = location[0] + viewAnchor.getWidth()
						/ 2 - (int) (experienceIcon.getWidth() * 0.9);
				layoutParams.bottomMargin = (int) (viewAnchor.getHeight() + getResources()
						.getDimension(R.dimen.global_pager_margin));
				experienceIcon.setImageResource(R.drawable.test_experience_icon);
				experienceIcon.setLayoutParams(layoutParams);
			}
			experienceIcon.setVisibility(View.VISIBLE);
		} else {
			experienceIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty URL gets the default head image; otherwise Glide loads a circle-cropped image, and
	 * any exception while setting up the load is only printed.
	 */
	private void loadHeadIcon(ImageView headIcon, String url) {
		if (TextUtils.isEmpty(url)) {
			headIcon.setImageResource(R.drawable.icon_head_unlogin);
		} else {
			try {
				Glide.with(this)
						.load(url)
						.transform(new GlideCircleTransform(this))
						.into(headIcon);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Queues the message and starts a flush unless a 500 ms cycle is already running, in which
	 * case the running cycle picks it up on its next tick.
	 */
	private void addChatEntity(ChatEntity chatEntity) {
		hasPendingMessages = true;
		pendingChatEntities.add(chatEntity);
		if (listRefreshing) {
			return;
		}
		refreshChatList();
	}

	// Flushes pending chat messages at most every 500 ms
	private void refreshChatList() {
		// Example: a message at 0 ms flushes right away; messages at 100 and 300 ms wait and are
		// flushed together at about 500 ms; if nothing new is queued by 1000 ms, listRefreshing
		// goes false and the next message flushes at once.
		if (hasPendingMessages) {
			listRefreshing = true;
			hasPendingMessages = false;
			chatEntities.addAll(pendingChatEntities);
			pendingChatEntities.clear();
			chatAdapter.notifyDataSetChanged();
			// Only one pending tick exists at a time; the previous task is cancelled before a new
			// one is scheduled.
			if (refreshTask != null) {
				refreshTask.cancel();
			}
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					Log.v("fbb",
							"doRefreshListView->task enter with need:"
									+ hasPendingMessages);
					uiHandler.sendEmptyMessage(refreshChatListWhat);
				}
			};
			refreshTimer2.schedule(refreshTask, 500);

			// If the list shows one of its last two rows, it scrolls to the end and clears the
			// badge; otherwise the badge counts one per flush, not one per message.
			if (chatListView.getLastVisiblePosition() >= chatListView
					.getCount() - 2) {
				unreadCount = 0;
				unreadCountText.setVisibility(View.GONE);
				chatListView.setSelection(chatListView.getCount() - 1);
			} else {
				unreadCount++;
				// Counts above 99 are shown as 99+.
				if (unreadCount > 99) {
					unreadCountText.setText("99+条新消息");
				} else {
					unreadCountText.setText(unreadCount + "条新消息");
				}

				unreadCountText.setVisibility(View.VISIBLE);
			}
		} else {
			// No messages queued since the last flush ends the cycle, so the next addChatEntity
			// flushes at once.
			listRefreshing = false;
		}
	}

	/**
	 * Maps the checked radio button in the detail dialog to a share platform, keeping the default
	 * for any other id, and shares the server-supplied title, text, image and link.
	 */
	private void shareLive(LiveShareVO shareLive) {
		SHARE_PLATFORM platform = SHARE_PLATFORM.PENGYOUQUAN;
		switch (shareRadioGroup.getCheckedRadioButtonId()) {
		case R.id.rb_weixin:
			platform = SHARE_PLATFORM.WEIXIN;
			break;
		case R.id.rb_weixin_circle:
			platform = SHARE_PLATFORM.PENGYOUQUAN;
			break;
		case R.id.rb_qq:
			platform = SHARE_PLATFORM.QQ;
			break;
		case R.id.rb_weibo:
			platform = SHARE_PLATFORM.WEIBO;
			break;
		default:
			break;
		}
		shareListener = new Bu54ShareListener() {

			@Override
			public void onShareSuccess() {
			}
		};
		if (null != platform) {
			getmShareUtil().sharePlatform(this, shareLive.getTitle(),
					shareLive.getContent(), shareLive.getImgUrl(),
					shareLive.getLinkUrl(), platform, shareListener);
		}
	}

	/**
	 * System messages are chat entries of type 3 with an empty sender id.
	 */
	private void showSystemMessage(String text) {
		refreshTextListView("系统消息", text, 3, "");
	}

	/**
	 * Looks up the waiting text view on first use, because processSelfCase can call this before it
	 * is cached.
	 */
	private void setWaitMemberHidden(boolean hidden) {
		if (waitMemberText == null) {
			waitMemberText = (WaitTeacherBackTextView) findViewById(R.id.tv_wait_memeber);
		}
		if (hidden) {
			waitMemberText.setVisibility(View.GONE);
		} else {
			waitMemberText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true only when a non-null event lies outside both the expand panel and the expand
	 * button, so a tap on either one keeps the panel open; a null event or an exception gives
	 * false.
	 */
	private boolean isTouchOutsideExpand(MotionEvent e) {
		int[] ll = { 0, 0 };
		int[] bb = { 0, 0 };
		try {
			if (e != null) {
				expandButtonsView.getLocationInWindow(ll);
				int l = ll[0];
				int t = ll[1];
				int b = t + expandButtonsView.getHeight();
				int r = expandButtonsView.getWidth() + l;
				expandButton.getLocationInWindow(bb);
				int l1 = bb[0];
				int t1 = bb[1];
				int b1 = t1 + expandButton.getHeight();
				int r1 = l1 + expandButton.getWidth();
				if ((e.getX() > l) && (e.getX() < r)
						&& (e.getY() > t && e.getY() < b)) {
					return false;
				} else {
					if ((e.getX() > l1) && (e.getX() < r1)
							&& (e.getY() > t1 && e.getY() < b1)) {
						return false;
					} else {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Case-insensitive lookup in members; an empty id or the host id always returns null, so
	 * callers get no MemberInfo for the host.
	 */
	private MemberInfo findMemberById(String id) {
		if (!TextUtils.isEmpty(id) && !id.equalsIgnoreCase(CurLiveInfo.getHostID())) {
			for (MemberInfo member : members) {
				if (id.equalsIgnoreCase(member.getUserId())) {
					return member;
				}
			}
		}
		return null;
	}

	/**
	 * Re-lays the bottom bars, chat text area, unread badge row and heart column for the given
	 * orientation, using the host or viewer bar depending on idStatus.
	 */
	private void adjustLayoutForOrientation(boolean landscape) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomLinear
				.getLayoutParams();
		if (landscape) {
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				hostBottomLayout.setOrientation(LinearLayout.VERTICAL);
				hostBottomLayout.setGravity(Gravity.RIGHT);
			} else {
				memberBottomLinear.setOrientation(LinearLayout.VERTICAL);
				memberBottomLinear.setGravity(Gravity.RIGHT);
				memberBottomView.setGravity(Gravity.RIGHT);
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) memberBottomView
						.getLayoutParams();
				lp2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				memberBottomView.setLayoutParams(lp2);
			}
			expandButton.setImageResource(R.drawable.live_room_expland__left_selector);
			portraitWeightView.setVisibility(View.GONE);
		} else {
			lp.leftMargin = 0;
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				hostBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
			} else {
				memberBottomLinear.setOrientation(LinearLayout.HORIZONTAL);
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) memberBottomView
						.getLayoutParams();
				lp2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				memberBottomView.setLayoutParams(lp2);
			}
			expandButton.setImageResource(R.drawable.live_room_expland_selector);
			portraitWeightView.setVisibility(View.VISIBLE);
		}
		lp.topMargin = 10 * GlobalCache.getInstance().getScreenWidth() / 360;
		lp.rightMargin = 10 * GlobalCache.getInstance().getScreenWidth() / 360;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLinear.setLayoutParams(lp);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_bottom_text_content);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (landscape) {
			layoutParams.bottomMargin = (int) getResources().getDimension(
					R.dimen.edge_distance_normal);
		} else {
			// In portrait the chat text area sits above the buttons: the UI height multiple times
			// 34 plus three edge distances.
			layoutParams.bottomMargin = (int) (GlobalCache.getInstance()
					.getUiHeightMultiple()
					* 34 + getResources().getDimension(
					R.dimen.edge_distance_normal) * 3);
		}
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		linearLayout.setGravity(Gravity.BOTTOM);
		linearLayout.setLayoutParams(layoutParams);

		// Runs after the bottom bar params are set, so the viewer's arrow row and bar width match
		// the new orientation.
		adjustBottomLayoutOrientation();

		LinearLayout ll = (LinearLayout) findViewById(R.id.linear_msg_unread_count);
		if (landscape) {
			ll.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			ll.setOrientation(LinearLayout.VERTICAL);
		}

		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) heartLayout
				.getLayoutParams();
		if (landscape) {
			// In landscape the hearts move left by one chat button width plus a page margin so
			// they do not cover the button column.
			lp2.rightMargin = (int) (chatButton.getWidth() + getResources()
					.getDimension(R.dimen.global_pager_margin));
		} else {
			lp2.rightMargin = 0;
		}
		heartLayout.setLayoutParams(lp2);

	}

	/**
	 * Same test as isTouchOutsideExpand, using the music button and the music controller as the
	 * two areas a tap may hit without closing the controller.
	 */
	private boolean isTouchOutsideMusic(MotionEvent e) {
		int[] ll = { 0, 0 };
		int[] bb = { 0, 0 };
		try {
			if (e != null) {
				musicButton.getLocationInWindow(ll);
				int l = ll[0];
				int t = ll[1];
				int b = t + musicButton.getHeight();
				int r = musicButton.getWidth() + l;
				musicController.getLocationInWindow(bb);
				int l1 = bb[0];
				int t1 = bb[1];
				int b1 = t1 + musicController.getHeight();
				int r1 = l1 + musicController.getWidth();
				if ((e.getX() > l) && (e.getX() < r)
						&& (e.getY() > t && e.getY() < b)) {
					return false;
				} else {
					if ((e.getX() > l1) && (e.getX() < r1)
							&& (e.getY() > t1 && e.getY() < b1)) {
						return false;
					} else {
						return true;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	private String interacterId;

	/**
	 * Hides both keep-screen buttons, then shows only the one for the current orientation when
	 * visible is true; these buttons exist only in the viewer branch, where the orientation
	 * listener calls this.
	 */
	private void setKeepHostScreenVisible(boolean visible) {
		keepPortraitButton.setVisibility(View.GONE);
		keepLandscapeButton.setVisibility(View.GONE);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (visible) {
				keepLandscapeButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (visible) {
				keepPortraitButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reset to 0 in onDestroy along with CurLiveInfo's request count.
	 */
	private int requestedCount = 0;

	/**
	 * Creates the helpers, then, only on the first call, registers the broadcast receiver and
	 * starts entering the room; enterRoomComplete or enterRoomError reports the result.
	 */
	private void initHelpers() {
		enterHelper = new EnterLiveHelper(this, this);
		liveHelper = new LiveHelper(this, this);
		profileHelper = new ProfileInfoHelper(this);
		businessHelper = new LiveBusinessHelper(this, this);
		timerHelper = new LiveTimerHelper(this);
		// PPTHelper needs avVideoLayer, which initViews looks up, so onCreate must run initViews
		// before this method.
		pptHelper = new PPTHelper(this, avVideoLayer);
		// Guards against entering the room twice; a second call still rebuilds the helpers but
		// skips registration and entry.
		if (roomEntered1) {
			LogUtil.e("bbf", "重复进入房间");
			return;
		}
		roomEntered1 = true;
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		registerActionReceiver();
		currentViewerId = CurLiveInfo.getHostID();
		enterHelper.startEnterRoom();
		liveHelper.setCameraPreviewChangeCallback();
	}

	private boolean roomEntered1 = false;

	/**
	 * The host branch can always speak; a trial viewer can until the trial timer sets
	 * memberTasteOver, and paid viewers always can.
	 */
	private boolean canSpeak() {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			return true;
		}
		if (CurLiveInfo.isTaste()) {
			return CurLiveInfo.isTaste() && !memberTasteOver;
		} else {
			return true;
		}

	}

	/**
	 * Listens for this app's live actions: surface ready, camera opened, video switched, host
	 * leaving, hearts and forced close.
	 */
	private void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.bu54.teacher.live.ACTION_SURFACE_CREATED");
		filter.addAction("com.bu54.teacher.live.ACTION_HOST_ENTER");
		filter.addAction("com.bu54.teacher.live.ACTION_CAMERA_OPEN_IN_LIVE");
		filter.addAction("com.bu54.teacher.live.ACTION_SWITCH_VIDEO");
		filter.addAction("com.bu54.teacher.live.ACTION_HOST_LEAVE");
		filter.addAction("com.bu54.teacher.live.ACTION_SEND_HEART");
		filter.addAction("com.bu54.teacher.live.ACTION_ADMIN_FORCE_CLOSE");
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps'
		// broadcasts do not reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(actionReceiver, filter);
		}
	}

	private void unregisterActionReceiver() {
		unregisterReceiver(actionReceiver);
	}

	/**
	 * Reacts to the live actions one after another; a single intent carries one action, so at most
	 * one branch runs.
	 */
	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.d("bbf", "receiver action:" + action);
			// The host opens camera and microphone only once the video surface exists.
			if (action.equals("com.bu54.teacher.live.ACTION_SURFACE_CREATED")) {
				LogUtil.d("bbf", "ACTION_SURFACE_CREATED");
				if (MySelfInfo.getInstance().getIdStatus() == 1) {
					liveHelper.openCameraAndMic();
				}
			}
			if (action.equals("com.bu54.teacher.live.ACTION_CAMERA_OPEN_IN_LIVE")) {
				LogUtil.d("bbf", "有人打开摄像头");
				ArrayList<String> ids = intent
						.getStringArrayListExtra("ids");
				// If the opened cameras include this user's own id, the local video is shown and
				// the remaining ids are not requested.
				for (String id : ids) {
					if (id.equals(MySelfInfo.getInstance().getId())) {
						showVideoView(true, id);
						return;
					}
				}
				// Otherwise the remote views are requested and the pending request count grows by
				// the number of ids, for example 2 pending plus 3 ids gives 5.
				int currrentNum = CurLiveInfo.getCurrentRequestCount();
				liveHelper.requestViewList(ids);
				CurLiveInfo.setCurrentRequestCount(currrentNum + ids.size());
			}
			if (action.equals("com.bu54.teacher.live.ACTION_SWITCH_VIDEO")) {
				// The member position overlay shows for the host branch only when its own video is
				// in front, and in the viewer branch only when the host is in front and local
				// video exists.
				currentViewerId = intent.getStringExtra("identifier");
				if (MySelfInfo.getInstance().getIdStatus() == 1) {
					if (!currentViewerId.equals(MySelfInfo.getInstance()
							.getId())) {
						memberPositionView.setVisibility(View.GONE);
					} else {
						memberPositionView.setVisibility(View.VISIBLE);
					}
				} else {
					boolean hasVideo = QavsdkControl.getInstance()
							.isLocalHasVideo();
					if (!currentViewerId.equals(CurLiveInfo.getHostID())
							|| !hasVideo) {
						memberPositionView.setVisibility(View.GONE);
					} else {
						memberPositionView.setVisibility(View.VISIBLE);
					}
				}
			}
			// The host leaving starts a passive quit, which makes quiteRoomComplete take the
			// non-deliberate path.
			if (action.equals("com.bu54.teacher.live.ACTION_HOST_LEAVE")) {
				quitPassively();
			}
			// A forced close logs the host branch out, releases the room resources and finishes
			// without waiting for the quit callbacks.
			if (action.equals("com.bu54.teacher.live.ACTION_ADMIN_FORCE_CLOSE")) {
				if (MySelfInfo.getInstance().getIdStatus() == 1) {
					LoginManager.getInstance().logOut();
				}
				forceClose();
				finish();
			}
			// Viewers (idStatus 0) add a heart and send group message 3 at most every 500 ms;
			// other users run auto-focus instead.
			if (action.equals("com.bu54.teacher.live.ACTION_SEND_HEART")) {
				if (MySelfInfo.getInstance().getIdStatus() == 0) {
					heartLayout.addFavor();
					if (isClickAllowed()) {
						liveHelper.sendGroupMessage(3, "");
					}
				} else {
					liveHelper.postAutoFocus();
				}
			}
		}
	};
	/**
	 * Runs on the main thread; handles the invite timeout posted by CountdownTask and the chat
	 * flush ticks posted by refreshTask.
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unused")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case inviteTimeoutWhat: {
				String id = msg.obj + "";
				// On invite timeout the pending request UI is closed and C2C message 2057 is sent
				// to the host.
				cancelRequestInteractView();
				liveHelper.sendC2CMessage(2057, "", CurLiveInfo.getHostID());
				break;
			}
			case refreshChatListWhat: {
				refreshChatList();
				break;
			}
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Looks up and wires every view; the host branch and the viewer branch pick different button
	 * ids, so later code must use the branch-specific views only for the matching idStatus.
	 */
	private void initViews() {
		initBottomDialog();
		pptBottomView = findViewById(R.id.ll_ppt_bottom);
		writeBroadView = (WriteBroadView) findViewById(R.id.live_webview);
		webview2View = findViewById(R.id.ll_webview2);
		blurBackground = (ImageView) findViewById(R.id.v_pd);
		if (CurLiveInfo.getLiveOnlineVO() != null
				&& !TextUtils.isEmpty(CurLiveInfo.getLiveOnlineVO()
						.getHeadUrl())) {
			// A blurred copy of the host's head image is the background until showVideoView hides
			// it once video arrives.
			ImageLoader.getInstance(this).downLoadBitmap(
					CurLiveInfo.getLiveOnlineVO().getHeadUrl(),
					new ImageLoader.ImageLoadCallBack() {

						@Override
						public void onComplete(Bitmap bitmap, String url) {
							if (bitmap != null) {
								Bitmap fb = FastBlur.blur(bitmap);
								blurBackground.setImageBitmap(fb);
							}
						}

						@Override
						public void onFail(String error) {
						}
					}, true);
		}
		bottomLayoutsView = findViewById(R.id.layout_bottom_layouts);
		mTextViewLiveLength = (TextView) findViewById(R.id.textview_live_length);
		// Shows the planned class length in minutes when the online record carries it.
		if (CurLiveInfo.getLiveOnlineVO() != null
				&& CurLiveInfo.getLiveOnlineVO().getLive_length() != null) {
			mTextViewLiveLength.setText("时长："
					+ CurLiveInfo.getLiveOnlineVO().getLive_length() + "分钟");
		}
		titleText = (TextView) findViewById(R.id.tv_title);
		startCountdownText = (TextView) findViewById(R.id.tv_start_time_countdown);
		hostBottomLayout = (LinearLayout) findViewById(R.id.host_bottom_layout);
		memberBottomView = (MemberBottomView) findViewById(R.id.member_bottom_layout);
		videoInteractView = findViewById(R.id.video_interact);
		heartLayout = (HeartLayout) findViewById(R.id.heart_layout);
		heartLayout.bringToFront();
		broadcastingTime = (TextView) findViewById(R.id.broadcasting_time);
		headIcon = (ImageView) findViewById(R.id.head_icon);
		roomTitle = (TextView) findViewById(R.id.room_title);
		memberCounts = (TextView) findViewById(R.id.member_counts);
		closeMemberVideoIcon = (ImageView) findViewById(R.id.close_member_video);
		lookAtPayButton = findViewById(R.id.btn_look_at_pay);
		bottomLinear = (LinearLayout) findViewById(R.id.linear_bottom);
		qavTipsMsg = (TextView) findViewById(R.id.qav_tips_msg);
		qavTipsMsg.setTextColor(Color.GREEN);
		membersListView = (HorizontalListView) findViewById(R.id.listview_numbers);
		membersAdapter = new LiveRommMembersAdapter(this);
		membersAdapter.setData(members);
		membersListView.setAdapter(membersAdapter);
		membersListView.setOnItemClickListener(membersAdapter);
		musicController = findViewById(R.id.layout_music_controller);
		findViewById(R.id.textview_music_close).setOnClickListener(this);
		findViewById(R.id.textview_music_open).setOnClickListener(this);

		memberPositionView = findViewById(R.id.member_position);
		memberPositionView.setVisibility(View.GONE);
		expandButtonsView = (LiveExplandView) findViewById(R.id.layout_expland_buttons);
		barrageView = (CustomBarrage) findViewById(R.id.barrage_view);
		teacherTestMsgView = (TeacherTestView) findViewById(R.id.btn_teachingtest_msg);
		teacherTestMsgView.setOnClickListener(this);
		teachingTestHostButtonView = (RadioButtonWithTitle1) findViewById(R.id.btn_teachingtest_host);
		teachingTestHostButtonView.setOnClickListener(this);

		// Host-branch wiring: host bottom bar, PPT bar, detail dialog, teaching-test send dialog
		// and the test-experience icon.
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			webview2View.setOnClickListener(this);
			pptBottomView.setVisibility(View.VISIBLE);
			portraitWeightView = findViewById(R.id.view_portrait_weight);
			hostBottomLayout.setVisibility(View.VISIBLE);
			memberBottomView.setVisibility(View.GONE);
			chatButton = findViewById(R.id.btn_chat);
			chatButton.setVisibility(View.GONE);
			messageButton = (RadioButtonWithTitle1) findViewById(R.id.btn_message);
			shareButton = findViewById(R.id.btn_share);
			musicButton = findViewById(R.id.btn_music);
			expandButton = (ImageView) findViewById(R.id.btn_expland);

			chatButton.setOnClickListener(this);
			messageButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			musicButton.setOnClickListener(this);
			initDetailDialog();
			loadHeadIcon(headIcon, MySelfInfo.getInstance().getAvatar());
			teachingTestDialog = new LiveTeachingTestDialog(this, this);
			experienceIcon = (ImageView) findViewById(R.id.iv_test_experience);
		} else {
			// Viewer-branch wiring: member bottom bar, screenshot, keep-screen buttons, the
			// interaction button and the answer dialog.
			pptBottomView.setVisibility(View.GONE);
			expandButton = (ImageView) findViewById(R.id.btn_expland_member);
			memberBottomView.setVisibility(View.VISIBLE);
			hostBottomLayout.setVisibility(View.GONE);
			chatButton = findViewById(R.id.btn_member_chat);
			messageButton = (RadioButtonWithTitle1) findViewById(R.id.btn_member_message);
			shareButton = findViewById(R.id.btn_member_share);
			screenShotButton = findViewById(R.id.btn_screen_shot);
			chatButton.setOnClickListener(this);
			messageButton.setOnClickListener(this);
			shareButton.setOnClickListener(this);
			screenShotButton.setOnClickListener(this);

			portraitWeightView = findViewById(R.id.view_portrait_weight_member);
			memberBottomLinear = (LinearLayout) findViewById(R.id.member_bottom_linearlayout);
			keepLandscapeButton = findViewById(R.id.btn_keephostscreen_landscape);
			keepPortraitButton = findViewById(R.id.btn_keephostscreen_portrait);
			keepLandscapeButton.setOnClickListener(this);
			keepPortraitButton.setOnClickListener(this);
			videoInteractView.setOnClickListener(this);
			ArrayList<String> hostIcon = new ArrayList<String>();
			hostIcon.add(CurLiveInfo.getHostID());
			String hostName = CurLiveInfo.getHostName();
			// Host names longer than 5 characters are cut to 5 and followed by an ellipsis, so a
			// 7-character name shows its first 5 characters and the ellipsis.
			if (hostName != null && hostName.length() > 5) {
				hostName = hostName.substring(0, 5) + "...";
			}
			roomTitle.setText(hostName);
			loadHeadIcon(headIcon, CurLiveInfo.getHostAvator());
			teachingTestAskDialog = new LiveTeachingTestAskDialog(this, this);
		}

		// Interaction controls start hidden; updateInteractionLayout below shows them when the
		// viewer's record allows it.
		memberBottomView.showInteractionLayout(false);
		expandButtonsView.setVisibility(View.INVISIBLE);
		flashView = expandButtonsView.findViewById(R.id.imageview_flash);
		switchCamView = expandButtonsView.findViewById(R.id.imageview_switch_cam);
		beautyView = expandButtonsView.findViewById(R.id.imageview_beauty);
		unreadCountText = (TextView) findViewById(R.id.tv_msg_unread_count);
		unreadCountText.setOnClickListener(this);

		flashView.setOnClickListener(this);
		switchCamView.setOnClickListener(this);
		beautyView.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		headUpLayout = (LinearLayout) findViewById(R.id.head_up_layout);
		headUpLayout.setOnClickListener(this);
		avVideoLayer = findViewById(R.id.av_video_layer_ui);
		avVideoLayer.findViewById(R.id.btn_ceshi1).setOnClickListener(this);
		backButton = ((TextView) findViewById(R.id.btn_back));
		backButton.setOnClickListener(this);
		chatListView = (ListView) findViewById(R.id.im_msg_listview);
		chatEntities = new ArrayList<ChatEntity>();
		chatAdapter = new ChatMsgListAdapter(this, chatListView, chatEntities);
		chatListView.setAdapter(chatAdapter);
		// The member count label is set from the current members list and updated each time the
		// list changes.
		memberCounts.setText(members.size() + "人");
		controlUiView = findViewById(R.id.controll_ui);
		updateInteractionLayout();
		btnSendGift = findViewById(R.id.btn_send_gift);
		btnSendGift.setOnClickListener(this);
		presentShowView = (PresentShowView) findViewById(R.id.present_show_view);
		presentShowBigView = (PresentShowBigView) findViewById(R.id.present_show_image);
		presentDialog = new LivePresentDialog(LiveActivity.this, this,
				chatListView, bottomLayoutsView);
		xuedouText = (TextView) findViewById(R.id.textview_xuedou);
		errorDialog = new LiveErrorDialog(LiveActivity.this);
		readyCountdownText = (TextView) findViewById(R.id.textview_ready_countdown);
		followButton = (Button) findViewById(R.id.button_follow);
		followButton.setOnClickListener(this);

		interacterNameText = (TextView) findViewById(R.id.textview_interacter_name);

		interactionCloseLayout = findViewById(R.id.layout_interactiion_close);
		closeInteractionSureButton = findViewById(R.id.button_close_interaction_sure);
		closeInteractionCancelButton = findViewById(R.id.button_close_interaction_cancel);
		inviteViews = findViewById(R.id.invite_views);
		inviteViewsHide = findViewById(R.id.invite_views_hide_view);
		showViewIcon = findViewById(R.id.iv_show_view);

		closeInteractionSureButton.setOnClickListener(this);
		closeInteractionCancelButton.setOnClickListener(this);
		lookAtPayButton.setOnClickListener(this);

		pptButton = findViewById(R.id.btn_ppt);
		pptButton.setOnClickListener(this);
		initQuitDialog();
		// The look-at-pay button shows only for trial viewing.
		if (!CurLiveInfo.isTaste()) {
			lookAtPayButton.setVisibility(View.GONE);
		} else {
			lookAtPayButton.setVisibility(View.VISIBLE);
		}
		adjustBottomLayoutOrientation();
		// Picks the spacing method whose views exist in this branch.
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			adjustButtonSizeTo360();
		} else {
			adjustButtonSizeTo768();
		}

		// Lays out for whatever orientation the activity starts in; later rotations go through
		// onConfigurationChanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			adjustLayoutForOrientation(true);
		} else {
			adjustLayoutForOrientation(false);
		}
		adjustChatListWidth();
	}

	/**
	 * The chat list takes 590/720 of the screen width, so a 1080-wide screen gives 885 pixels.
	 */
	private void adjustChatListWidth() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) chatListView
				.getLayoutParams();
		lp.width = 590 * GlobalCache.getInstance().getScreenWidth() / 720;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		chatListView.setLayoutParams(lp);
	}

	/**
	 * A stored setting named present_switch with value 0 hides the gift button and the bean
	 * counter; a missing setting leaves both visible.
	 */
	private void checkPresentSwitch() {
		List<ItemVO> setting = MetaDbManager.getInstance(this).getSetting();
		if (!Util.isNullOrEmpty(setting)) {
			for (ItemVO item : setting) {
				if ("present_switch".equalsIgnoreCase(item.getItemName())
						&& "0".equals(item.getItemValue())) {
					findViewById(R.id.btn_send_gift).setVisibility(View.GONE);
					xuedouText.setVisibility(View.GONE);
					return;
				}
			}
		}
	}

	/**
	 * Viewers whose online record has is_call_m equal to 0 see the interaction controls; the host
	 * branch, or any other value, hides them; a missing record leaves them unchanged.
	 */
	private void updateInteractionLayout() {
		if (MySelfInfo.getInstance().getIdStatus() != 1) {
			if (CurLiveInfo.getLiveOnlineVO() == null) {
				return;
			}
			if ("0".equalsIgnoreCase(CurLiveInfo.getLiveOnlineVO().getIs_call_m())) {
				memberBottomView.showInteractionLayout(true);
				return;
			}
		}
		memberBottomView.showInteractionLayout(false);
	}

	/**
	 * Builds the confirm dialog once; its positive button stops music in the host branch and
	 * starts a deliberate quit through liveHelper.
	 */
	private void initQuitDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(
				this);
		builder.setMessage((MySelfInfo.getInstance().getIdStatus() == 1) ? "确定结束直播？"
				: "确定要退出精彩直播吗？");
		builder.setPositiveButton(getResources().getString(R.string.sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MobclickAgent.onEvent(LiveActivity.this,
								"zhiboshi_dismiss");
						// If liveHelper is not yet created the dialog just closes and no quit
						// starts.
						if (liveHelper != null) {
							showProgressDialog();
							if (MySelfInfo.getInstance().getIdStatus() == 1) {
								MusicUtils.stop();
							}
							liveHelper.perpareQuitRoom(true);
						}
						dialog.cancel();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancle),
				null);
		builder.setGravity(Gravity.CENTER);
		builder.setRightisBold(true);
		quitDialog = builder.create();
	}

	/**
	 * Marks whether the quit was chosen by the user; quiteRoomComplete and quiteRoomError use it
	 * to choose between the end dialog, finish() and the global end message.
	 */
	private boolean quitByPurposeFlag = false;

	/**
	 * Setting the flag before showing means a later quit callback treats the quit as deliberate
	 * even if the dialog is then cancelled.
	 */
	private void showQuitDialog() {
		quitByPurposeFlag = true;
		LogUtil.d("bbf", "quiteLiveByPurpose");
		if (!quitDialog.isShowing()) {
			quitDialog.show();
		}
	}

	/**
	 * Quit started by a host-leave broadcast; clears the deliberate flag and shows a progress
	 * dialog only in the host branch.
	 */
	private void quitPassively() {
		LogUtil.d("bbf", "quiteLivePassively");
		quitByPurposeFlag = false;
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			showProgressDialog();
			MusicUtils.stop();
		}
		liveHelper.perpareQuitRoom(false);
	}

	/**
	 * Shows the pay dialog once a trial is over; the look-at-end flag makes its back button leave
	 * the room rather than just closing the dialog.
	 */
	private void showPayDialogLookAtEnd() {
		if (!CurLiveInfo.isTaste()) {
			return;
		}
		if (liveOverMemberDialog != null && liveOverMemberDialog.isShowing()) {
			return;
		}
		// An open message list is dismissed and dropped first so the pay dialog is not stacked
		// under it.
		if (messageListDialog != null && messageListDialog.isShowing()) {
			messageListDialog.dismiss();
			messageListDialog = null;
		}
		if (payDialog == null) {
			// The dialog is built once with the live record, after writing the current member
			// count into that shared record, and then reused until onConfigurationChanged clears
			// it.
			CurLiveInfo.getLiveOnlineVO().setPerson_num("" + members.size());
			payDialog = new LivePayDialog(this, CurLiveInfo.getLiveOnlineVO());
			WindowManager.LayoutParams params = payDialog.getWindow()
					.getAttributes();
			params.dimAmount = 1F;
			params.width = Util.getScreenWidth(this);
			params.height = Util.getScreenHeights(this);
			payDialog.getWindow().setAttributes(params);
			payDialog.setLivePayListener(payListener);
			// The back listener reads the look-at-end flag at click time, so the same dialog
			// behaves per whichever method last showed it.
			payDialog.getButtonBack().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (payDialog.is_look_at_end()) {
						noDialogQuitRoom();
					} else {
						payDialog.dismiss();
					}
				}
			});
		}
		// Not shown while finishing; an open quit dialog is closed first, and exceptions from show
		// are only printed.
		if (!payDialog.isShowing() && !isFinishing()) {
			payDialog.setIs_look_at_end(true);
			try {
				if (quitDialog.isShowing()) {
					quitDialog.dismiss();
				}
				payDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as showPayDialogLookAtEnd but built with mode 1 and with the look-at-end flag false, so
	 * back only closes the dialog and the trial goes on.
	 */
	private void showPayDialogTrial() {
		if (!CurLiveInfo.isTaste()) {
			return;
		}
		if (liveOverMemberDialog != null && liveOverMemberDialog.isShowing()) {
			return;
		}
		if (payDialog == null) {
			CurLiveInfo.getLiveOnlineVO().setPerson_num("" + members.size());
			payDialog = new LivePayDialog(this, CurLiveInfo.getLiveOnlineVO(),
					1);
			WindowManager.LayoutParams params = payDialog.getWindow()
					.getAttributes();
			params.dimAmount = 1F;
			params.width = Util.getScreenWidth(this);
			params.height = Util.getScreenHeights(this);
			payDialog.getWindow().setAttributes(params);
			payDialog.setLivePayListener(payListener);

			payDialog.getButtonBack().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (payDialog.is_look_at_end()) {
						noDialogQuitRoom();
					} else {
						payDialog.dismiss();
					}
				}
			});
		}
		if (!payDialog.isShowing() && !isFinishing()) {
			payDialog.setIs_look_at_end(false);
			try {

				if (quitDialog.isShowing()) {
					quitDialog.dismiss();
				}
				payDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the host's class detail dialog with member, income and share options; share buttons
	 * for apps Util reports as missing are hidden.
	 */
	private void initDetailDialog() {

		detailDialog = new Dialog(this, R.style.dialog);
		detailDialog.setContentView(R.layout.dialog_live_detail);
		membersText = ((TextView) detailDialog.findViewById(R.id.tv_members));

		payedMembersText = ((TextView) detailDialog
				.findViewById(R.id.payed_members));
		incomeXuedouText = ((TextView) detailDialog
				.findViewById(R.id.income_xuedou));
		incomeTeacherText = ((TextView) detailDialog
				.findViewById(R.id.income_of_teacher));
		videoCanPlayCheckBox = ((CheckBox) detailDialog
				.findViewById(R.id.checkbox_video_can_play));
		shareRadioGroup = (RadioGroup) detailDialog.findViewById(R.id.rg);
		titleTextView = detailDialog.findViewById(R.id.textview_title);

		// Hides rb_qq when the returned string lacks 1, and both rb_weixin buttons when it lacks
		// 2.
		String installName = Util.isInstallQQAndWX();
		if (!installName.contains("1")) {
			detailDialog.findViewById(R.id.rb_qq).setVisibility(View.GONE);
		}
		if (!installName.contains("2")) {
			detailDialog.findViewById(R.id.rb_weixin).setVisibility(View.GONE);
			detailDialog.findViewById(R.id.rb_weixin_circle).setVisibility(
					View.GONE);
		}
		// Picking any share option first asks the server for share data, which then flows into
		// shareLive.
		shareRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_weixin:
						case R.id.rb_weixin_circle:
						case R.id.rb_qq:
						case R.id.rb_weibo:
							fetchShareInfo();
							break;
						default:
							break;
						}
					}
				});
		// The dialog can only be closed through its cancel button, which also ends the activity.
		detailDialog.setCancelable(false);

		TextView cancelButton = ((TextView) detailDialog
				.findViewById(R.id.btn_cancel));
		// If the can-play box is visible and unchecked when the dialog closes, the sells status is
		// posted before finishing.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				detailDialog.dismiss();
				if (videoCanPlayCheckBox.getVisibility() == View.VISIBLE
						&& !videoCanPlayCheckBox.isChecked()) {
					updateSellsStatus();
				}
				finish();
			}
		});

	}

	/**
	 * Requests share data of type 103 only while the can-play box is visible; a null result shares
	 * nothing.
	 */
	private void fetchShareInfo() {
		if (videoCanPlayCheckBox.getVisibility() == View.VISIBLE) {
			ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
			LiveOnlineVO vo = new LiveOnlineVO();
			vo.setRoom_id("" + CurLiveInfo.getRoomNum());
			vo.setStatus("1");
			vo.setType("103");
			jsonRequest.setData(vo);
			HttpUtils_2.httpPost(this, "api/live/get/share/infos",
					jsonRequest, new BaseRequestCallback() {

						@Override
						public void onSuccess(int resultCode, Object result) {
							if (null != result) {
								LiveShareVO linveShareVO = (LiveShareVO) result;
								shareLive(linveShareVO);
							}
						}
					});
		}
	}

	/**
	 * Writes is_sells 0 and the room id into the shared online record itself, then posts it to the
	 * server.
	 */
	private void updateSellsStatus() {
		LiveOnlineVO onlineVO = CurLiveInfo.getLiveOnlineVO();
		onlineVO.setIs_sells("0");
		onlineVO.setRoom_id("" + CurLiveInfo.getRoomNum());
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(onlineVO);
		HttpUtils_2.httpPost(this, "api/live/update/sells/status", request,
				new BaseRequestCallback() {

					@Override
					public void onSuccess(int resultCode, Object result) {

					}

					@Override
					public void onError(final int error, final String msg) {
						super.onError(error, msg);
					}

					@Override
					public void onFinshed(int resultCode, Object result) {
						super.onFinshed(resultCode, result);
					}

				});
	}

	/**
	 * Opens a detail card built from the current host fields; its @ action opens the input dialog
	 * prefilled with the host's name.
	 */
	private void showHostDetail() {
		MemberInfo info = new MemberInfo();
		info.setAvatar(CurLiveInfo.getHostAvator());
		info.setUserName(CurLiveInfo.getHostName());
		info.setUserId(CurLiveInfo.getHostID());
		LiveUserDetailDialog liveUserDetailDialog = new LiveUserDetailDialog(
				this);
		liveUserDetailDialog
				.setListener(new LiveUserDetailDialog.ATTaListener() {

					@Override
					public void atTa(MemberInfo info) {
						inputMsgDialog("@" + info.getUserName() + " ");
					}
				});
		liveUserDetailDialog.show(info);
	}

	private final int clickIntervalMs = 500;
	private long lastQuickClickTime = 0L;

	/**
	 * Allows one action per 500 ms window: the first call always passes, then a call at +300 ms
	 * fails and one at +500 ms passes and restarts the window.
	 */
	private boolean isClickAllowed() {
		long now = 0L;
		if (0L == lastQuickClickTime) {
			lastQuickClickTime = System.currentTimeMillis();
			return true;
		} else {
			now = System.currentTimeMillis();
			if (now >= (lastQuickClickTime + clickIntervalMs)) {
				lastQuickClickTime = now;
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Asks the server for share data of type 101 and opens the share sheet; a completed share
	 * sends group message 4111 through either the share listener or the QQ UI listener.
	 */
	private void shareLiveRoom() {

		showProgressDialog();

		ZJsonRequest jsonRequest = ZJsonRequest.getDefault();
		LiveOnlineVO vo = new LiveOnlineVO();
		vo.setRoom_id("" + CurLiveInfo.getRoomNum());
		vo.setStatus("1");
		vo.setType("101");
		jsonRequest.setData(vo);
		HttpUtils_2.httpPost(this, "api/live/get/share/infos", jsonRequest,
				new BaseRequestCallback() {

					@Override
					public void onSuccess(int resultCode, Object result) {
						if (null != result) {
							LiveShareVO linveShareVO = (LiveShareVO) result;
							getmShareUtil().share(LiveActivity.this,
									linveShareVO.getTitle(),
									linveShareVO.getContent(),
									linveShareVO.getImgUrl(),
									linveShareVO.getLinkUrl(),
									new Bu54ShareListener() {

										@Override
										public void onShareSuccess() {
											liveHelper
													.sendGroupMessage(
															4111,
															"");
										}
									}, qqUiListener);
						}
					}

					@Override
					public void onError(final int error, final String msg) {
						super.onError(error, msg);
					}

					@Override
					public void onFinshed(int resultCode, Object result) {
						super.onFinshed(resultCode, result);
						// onFinshed closes the progress dialog opened above whatever the request
						// result.
						dismissProgressDialog();
					}

				});
	}

	/**
	 * Puts the host video back in front for both branches, restores the bottom bar and hides the
	 * member position overlay.
	 */
	private void resetRoleView() {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			currentViewerId = CurLiveInfo.getHostID();
			hostBottomLayout.setVisibility(View.VISIBLE);
		} else {
			currentViewerId = CurLiveInfo.getHostID();
			memberBottomView.setVisibility(View.VISIBLE);
			expandButton.setVisibility(View.GONE);
		}
		memberPositionView.setVisibility(View.GONE);
	}

	/**
	 * Reuses one input dialog; bullet-style messages are allowed only for managers or the host
	 * branch.
	 */
	private void showDanmuInputDialog() {
		if (inputDialog == null) {
			inputDialog = new LiveRoomInputDialog(this, liveHelper);
		}
		inputDialog
				.setDanmuEnable(MySelfInfo.getInstance().isManager()
						|| MySelfInfo.getInstance().getIdStatus() == 1);
		inputDialog.show();
	}

	/**
	 * Runs once the room is entered: attaches the video layer, listens for room messages and
	 * starts the branch's timers, requests and welcome message, then loads members and PPT data.
	 */
	@Override
	public void enterRoomComplete() {
		LogUtil.d("bbf", "LiveActivity enterRoomComplete success");
		enterHelper.initAvUILayer(avVideoLayer);
		liveHelper.setCameraPreviewChangeCallback();
		liveHelper.initTIMListener("" + CurLiveInfo.getRoomNum());
		businessHelper.liveWathchExitRecord(this);
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			businessHelper.getTeachingTest(this);
			timerHelper.startHeartBeatTimer();
			// The host's stream push is started 10 seconds after entry.
			uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					liveHelper.pushAction();
				}
			}, 10 * 1000);
			showSystemMessage("老师好是一个有思想、有深度、有温度的直播平台，分享您的直播课，播撒知识的种子，让更多的观众观看您的直播吧！");
		} else {
			// Viewers load the host's profile, mute their microphone, announce entry with group
			// message 1 and report the trial start.
			businessHelper.getUserInfor(this, CurLiveInfo.getHostID());
			if (teacherTestMsgView.getVisibility() != View.VISIBLE) {
				businessHelper.getTeachingTest(this);
			}
			liveHelper.muteMic();
			liveHelper.sendGroupMessage(1, "");
			businessHelper.notifyServerMemberTaste(this,
					MySelfInfo.getInstance().getId(), CurLiveInfo
							.getLiveOnlineVO().getO_id());
			showSystemMessage("您现在正在观看“" + CurLiveInfo.getHostName()
					+ "”开启的“" + CurLiveInfo.getLiveOnlineVO().getO_title()
					+ "”学习之旅，分享直播会有意想不到的惊喜哦！");
			businessHelper.liveWathchEnterRecord(this);
			if (!NetUtil.isWifi(this)) {
				ToastUtils.showLong(this, "非wifi环境下观看直播\n会产生流量消耗");
			}
		}
		// Both branches load real members, add virtual ones when needsVirtualMembers is true, and
		// fetch saved PPT data.
		businessHelper.getRealMembers(this);
		if (needsVirtualMembers()) {
			businessHelper.getVirtualMembers(this);
		}
		pptHelper.getPPtDataResults();
		dismissProgressDialog();
	}

	/**
	 * Returns false for a missing record or room type 2, false when the interact number is above 0
	 * and is_observe is 0, and true otherwise; an unparsable interact number counts as 0.
	 */
	private boolean needsVirtualMembers() {
		boolean flag = false;
		LiveOnlineVO vo = CurLiveInfo.getLiveOnlineVO();
		if (vo != null) {
			if ("2".equals(vo.getRoom_type())) {
				return flag;
			}
			String interNum = vo.getInteract_num();
			int num = 0;
			try {
				num = Integer.parseInt(interNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String is_observe = vo.getIs_observe();
			if (num > 0 && "0".equals(is_observe)) {
				flag = false;
			} else {
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * Maps entry failures to an error dialog text; the host branch's pre-enter sub-error 1003 and
	 * the viewer's join sub-errors 10015 and 10010 get their own texts.
	 */
	@Override
	public void enterRoomError(final int error, int subError, String erroeMsg) {
		dismissProgressDialog();
		LogUtil.e("bbf", "LiveActivity enterRoomError");
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (error == EnterLiveHelper.ERROR_TYPE_CREATE_CHATROOM) {
				errorDialog.show(error, subError, "创建直播间出错，请重新创建!", 2);
			} else if (error == EnterLiveHelper.ERROR_TYPE_PREENTER_AVROOM) {
				if (subError == 1003) {
					errorDialog.show(error, subError, "您有未结束的直播课!", 2);
					return;
				}
			}
			errorDialog.show(error, subError, "创建直播间出错，请重新创建!", 2);
		} else {
			if (error == EnterLiveHelper.ERROR_TYPE_JOIN_CHATROOM) {
				if (subError == 10015 || subError == 10010) {
					errorDialog.show(error, subError, "直播房间不存在!", 2);
					return;
				} else {
					errorDialog.show(error, subError, "进入直播间出错，请重新进入!", 2);
					return;
				}
			} else if (error == EnterLiveHelper.ERROR_TYPE_ENTER_AVROOM) {
				if (subError == 10003) {
					errorDialog.show(error, subError, "直播房间不存在!", 2);
					return;
				}
			} else if (error == EnterLiveHelper.ERROR_TYPE_PREENTER_AVROOM) {
				errorDialog.show(error, subError, "进入直播间出错，请重新进入!", 2);
				return;
			}
			errorDialog.show(error, subError, "进入直播间出错，请重新进入!", 2);
		}
	}

	/**
	 * Seconds left on the invite countdown; reset to 90 when it runs out.
	 */
	private long countdownSeconds = 90;
	private CountdownTask countdownTask;

	/**
	 * Timer task that ticks the invite countdown: above 1 it decrements and posts
	 * countdownUpdateWhat; at 1 it cancels requestTimer, resets to 90 and posts inviteTimeoutWhat
	 * with this user's id.
	 */
	private class CountdownTask extends TimerTask {
		LiveActivity owner;

		@Override
		public void run() {
			if (owner.countdownSeconds > 1) {
				owner.countdownSeconds--;
				owner.uiHandler.sendEmptyMessage(owner.countdownUpdateWhat);
			} else {
				if (owner.requestTimer != null) {
					owner.requestTimer.cancel();
					owner.requestTimer = null;
				}
				owner.countdownSeconds = 90;
				Message msg = new Message();
				msg.what = owner.inviteTimeoutWhat;
				msg.obj = MySelfInfo.getInstance().getId();
				owner.uiHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Same as showDanmuInputDialog but prefills the text, as used for @ mentions.
	 */
	public void inputMsgDialog(String content) {
		if (inputDialog == null) {
			inputDialog = new LiveRoomInputDialog(this, liveHelper);
		}
		inputDialog
				.setDanmuEnable(MySelfInfo.getInstance().isManager()
						|| MySelfInfo.getInstance().getIdStatus() == 1);
		inputDialog.setContent(content);
		inputDialog.show();
	}

	/**
	 * Order matters: views first, then video layout and helpers (which need the views), then the
	 * orientation listener and EventBus registration.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.d("bbf",
				"--------------------------------------------LiveActivityCreate------------------------------------------------------------------");
		// The transparent action bar is requested before super.onCreate.
		useTransparentActionBar();
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "zhiboshi_enter");
		setContentView(R.layout.activity_live);
		PushManager.getInstance().addUnreadMsgCountChangeListener(unreadListener);
		LogUtil.d("bbf", "onCreate roomId:" + CurLiveInfo.getRoomNum());
		initViews();
		adjustVideoLayout();
		checkPresentSwitch();
		initHelpers();
		initOrientationListener();
		enableOrientationListener();
		// Registers only once, since EventBus would throw for a second registration of the same
		// subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Every exit path, including the end dialog and errors, ends here: music stops, the in-live
	 * flag clears and gift animations are cleared.
	 */
	@Override
	public void finish() {
		super.finish();
		MusicUtils.stop();
		CurLiveInfo.setIsInLive(false);
		presentShowBigView.clearPresent();
		presentShowView.clearPresent();
		LogUtil.d("bbf",
				"--------------------------------------------LiveActivityFinish------------------------------------------------------------------");
	}

	/**
	 * Clears the in-live flag and releases both helpers' resources without the normal quit
	 * callbacks.
	 */
	public void forceClose() {
		LogUtil.e("bbf", "forceClose");
		CurLiveInfo.setIsInLive(false);
		liveHelper.forceCloseRes();
		enterHelper.forceCloseRes();
	}

	/**
	 * Refreshes the unread message badge and resumes the live session each time the screen becomes
	 * visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		PushManager.getInstance().updateUnreadMsgCount();
		if (liveHelper != null) {
			liveHelper.resume();
		}
	}

	/**
	 * Pauses the live session while the screen is hidden; onStart resumes it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (liveHelper != null) {
			liveHelper.pause();
		}
	}

	/**
	 * Keeps the screen bright while the room is in front; the wake lock is created and acquired on
	 * each resume and released in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (MySelfInfo.getInstance().getIdStatus() != 1) {
			businessHelper.getUserInfor(this, CurLiveInfo.getHostID());
		}
		powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "fbb");
		wakeLock.acquire();
		QavsdkControl.getInstance().onResume();
	}

	/**
	 * Releases the wake lock from onResume and pauses the video SDK.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		QavsdkControl.getInstance().onPause();
		if (wakeLock != null) {
			wakeLock.release();
		}
		if (QavsdkControl.getInstance() != null) {
			QavsdkControl.getInstance().onPause();
		}
	}

	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	/**
	 * Copies the singleton room state into the bundle so recoverData can rebuild it if the process
	 * is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.e("bbf", "onSaveInstanceState " + this.getClass().getSimpleName());
		outState.putSerializable("LiveShareVO", CurLiveInfo.getLiveShareVO());
		outState.putSerializable("LiveOnlineVO", CurLiveInfo.getLiveOnlineVO());
		outState.putSerializable("MySelfInfo", MySelfInfo.getInstance());
		outState.putBoolean("isTaste", CurLiveInfo.isTaste());
		outState.putBoolean("isInLive", CurLiveInfo.isInLive());
		outState.putBoolean("isReJoin", CurLiveInfo.isReJoin());
		outState.putLong("tasteDuration", CurLiveInfo.getTasteDuration());
		outState.putLong("myTasteDuration", CurLiveInfo.getMyTasteDuration());
		outState.putString("title", CurLiveInfo.getTitle());
		outState.putLong("roomNum", CurLiveInfo.getRoomNum());
		outState.putString("hostID", CurLiveInfo.getHostID());
		outState.putString("hostName", CurLiveInfo.getHostName());
		outState.putString("hostAvator", CurLiveInfo.getHostAvator());
		outState.putInt("currentRequestCount",
				CurLiveInfo.getCurrentRequestCount());
	}

	/**
	 * Restores the fields onSaveInstanceState wrote; MySelfInfo is copied field by field into the
	 * existing instance rather than replaced.
	 */
	@Override
	protected void recoverData(Bundle savedInstanceState) {
		super.recoverData(savedInstanceState);
		if (savedInstanceState != null) {
			Serializable obj = savedInstanceState.getSerializable("MySelfInfo");
			if (null != obj && obj instanceof MySelfInfo) {
				LogUtil.e("bbf", "MySelfInfo " + obj.toString());
				MySelfInfo oMySelfInfo = (MySelfInfo) obj;
				MySelfInfo.getInstance().setId(oMySelfInfo.getId());
				MySelfInfo.getInstance().setNickName(oMySelfInfo.getNickName());
				MySelfInfo.getInstance().setAvatar(oMySelfInfo.getAvatar());
				MySelfInfo.getInstance().setUserSig(oMySelfInfo.getUserSig());
				MySelfInfo.getInstance().setIdStatus(oMySelfInfo.getIdStatus());
				MySelfInfo.getInstance()
						.setIsManager(oMySelfInfo.isManager());
				MySelfInfo.getInstance().setIsSilence(oMySelfInfo.isSilence());
				MySelfInfo.getInstance().setMyRoomNum(
						oMySelfInfo.getMyRoomNum());
			}
			CurLiveInfo.setLiveOnlineVO((LiveOnlineVO) savedInstanceState
					.getSerializable("LiveOnlineVO"));
			CurLiveInfo.setLiveShareVO((LiveShareVO) savedInstanceState
					.getSerializable("LiveShareVO"));
			CurLiveInfo.setIsTaste(savedInstanceState.getBoolean("isTaste"));
			CurLiveInfo.setIsInLive(savedInstanceState.getBoolean("isInLive"));
			CurLiveInfo
					.setIsReJoin(savedInstanceState.getBoolean("isReJoin"));
			CurLiveInfo.setTasteDuration(savedInstanceState
					.getLong("tasteDuration"));
			CurLiveInfo.setMyTasteDuration(savedInstanceState
					.getLong("myTasteDuration"));
			CurLiveInfo.setTitle(savedInstanceState.getString("title"));
			// stored with putLong, so it has to be read back as a long
			CurLiveInfo.setRoomNum((int) savedInstanceState.getLong("roomNum"));
			CurLiveInfo.setHostID(savedInstanceState.getString("hostID"));
			CurLiveInfo.setHostName(savedInstanceState.getString("hostName"));
			CurLiveInfo.setHostAvator(savedInstanceState
					.getString("hostAvator"));
			CurLiveInfo.setCurrentRequestCount(savedInstanceState
					.getInt("currentRequestCount"));
		}
	}

	/**
	 * Back never closes the screen directly; it always goes through the quit confirmation.
	 */
	@Override
	public void onBackPressed() {
		showQuitDialog();
	}

	/**
	 * Forwards a successful payment to onPaySuccess; result code 7501 opens the quit dialog.
	 */
	private LivePayDialog.LivePayListener payListener = new LivePayDialog.LivePayListener() {

		@Override
		public void paySuccess(PayOrderResponseVO vo) {
			LiveActivity.this.onPaySuccess(vo);
		}

		@Override
		public void payFail(int resultCode) {
			if (resultCode == 7501) {
				showQuitDialog();
			}
		}

	};
	/**
	 * Makes the first video from the host start the live timer only once per activity.
	 */
	private boolean firstHostEnter = true;
	private MusicInfo selectedMusic = null;
	/**
	 * Set when the trial timer ends; canSpeak and onConfigurationChanged use it to pick the pay
	 * dialog mode.
	 */
	private boolean memberTasteOver = false;

	/**
	 * A QQ share completed through Tencent's callback sends group message 4111, the same as the
	 * share listener does.
	 */
	IUiListener qqUiListener = new IUiListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
			liveHelper.sendGroupMessage(4111, "");
		}

		@Override
		public void onError(UiError error) {
		}
	};

	/**
	 * Shows the message button's dot when the pushed unread count parses above zero and hides it
	 * otherwise.
	 */
	PushManager.UnreadMsgCountChangeListener unreadListener = new PushManager.UnreadMsgCountChangeListener() {

		@Override
		public void onUnreadMsgCountUpdate(String count) {
			if (messageButton != null && !TextUtils.isEmpty(count)
					&& Integer.parseInt(count) > 0) {
				messageButton.setRemindVisibility(View.VISIBLE);
			} else {
				messageButton.setRemindVisibility(View.GONE);
			}
		}
	};

	/**
	 * Central click handler for all wired buttons; Util.quickClick drops rapid repeats before any
	 * case runs.
	 */
	@Override
	public void onClick(final View view) {
		if (Util.quickClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.close_member_video: {
			interactionCloseLayout.setVisibility(View.VISIBLE);
			break;
		}
		// Closing an interaction targets the remembered interacter in the host branch and this
		// user's own id in the viewer branch.
		case R.id.button_close_interaction_sure: {
			interactionCloseLayout.setVisibility(View.GONE);
			String id = this.interacterId;
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				id = interacterId;
			} else {
				updateInteractionLayout();
				id = MySelfInfo.getInstance().getId();
			}
			cancelMemberView(id);
			break;
		}
		case R.id.button_close_interaction_cancel: {
			interactionCloseLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.button_follow: {
			businessHelper.requestFollow(this, CurLiveInfo.getHostID());
			break;
		}
		// Shown only when the online record exists, so the trial pay dialog never opens without a
		// record.
		case R.id.btn_look_at_pay:
			if (CurLiveInfo.getLiveOnlineVO() == null) {
				return;
			}
			showPayDialogTrial();
			break;
		case R.id.btn_ppt:
			pptHelper.showBottomMenu();
			break;

		// The host branch opens the bottom sheet with music labels fitted to the orientation; the
		// viewer branch toggles the expand panel and closes the music controller.
		case R.id.btn_expland_member:
		case R.id.btn_expland:
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				// In landscape both close-music labels show while music plays and the portrait row
				// stays hidden; in portrait the close text sits in its own row.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (MusicUtils.isPlaying()) {
						musicCloseText.setVisibility(View.VISIBLE);
						musicCloseHText.setVisibility(View.VISIBLE);
					} else {
						musicCloseHText.setVisibility(View.GONE);
						musicCloseText.setVisibility(View.INVISIBLE);
					}
					musicCloseLayout.setVisibility(View.GONE);
				} else {
					if (MusicUtils.isPlaying()) {
						musicCloseText.setVisibility(View.VISIBLE);
						musicCloseHText.setVisibility(View.GONE);
						musicCloseLayout.setVisibility(View.VISIBLE);
					} else {
						musicCloseHText.setVisibility(View.GONE);
						musicCloseText.setVisibility(View.INVISIBLE);
						musicCloseLayout.setVisibility(View.GONE);
					}
				}
				expandDialog.show();
			} else {
				// The viewer's bar orientation is re-applied before the panel opens.
				adjustBottomLayoutOrientation();
				if (musicController != null
						&& musicController.getVisibility() == View.VISIBLE) {
					musicController.setVisibility(View.GONE);
				}
				if (expandButtonsView.getVisibility() == View.VISIBLE) {
					expandButtonsView.setVisibility(View.INVISIBLE);
				} else {
					expandButtonsView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.btn_back:
			showQuitDialog();
			break;
		case R.id.btn_chat:
		case R.id.btn_member_chat:
			// Silenced users get a toast instead of the input dialog.
			if (MySelfInfo.getInstance().isSilence()) {
				ToastUtils.show(this, "您已被管理员禁言");
				return;
			}
			showDanmuInputDialog();
			break;
		case R.id.head_up_layout:
			MobclickAgent
					.onEvent(LiveActivity.this, "zhiboshi_laoshitouxiang_click");
			showHostDetail();
			break;
		// Tapping the video area sends a heart only for idStatus 0, throttled by isClickAllowed.
		case R.id.controll_ui: {
			if (MySelfInfo.getInstance().getIdStatus() == 0) {
				heartLayout.addFavor();
				if (isClickAllowed()) {
					liveHelper.sendGroupMessage(3, "");
				}
			}
			break;
		}
		case R.id.btn_share:
		case R.id.btn_member_share: {
			MobclickAgent.onEvent(LiveActivity.this, "zhiboshi_fenxiang_click");
			shareLiveRoom();
			break;
		}
		// Either keep-screen button pins the screen to the host picture's angle.
		case R.id.btn_keephostscreen_portrait:
		case R.id.btn_keephostscreen_landscape: {
			rotateToHostAngle();
			break;
		}
		case R.id.btn_message:
		case R.id.btn_member_message: {
			MobclickAgent.onEvent(LiveActivity.this, "zhiboshi_xiaoxi_click");
			showMessageListDialog();
			break;
		}
		// Tapping the unread badge clears it and jumps to the last chat row.
		case R.id.tv_msg_unread_count: {

			unreadCount = 0;
			unreadCountText.setVisibility(View.GONE);
			chatListView.setSelection(chatListView.getCount() - 1);
			break;
		}
		// Tapping the whiteboard while it is visible hides the controls and shrinks the video to
		// the small view.
		case R.id.ll_webview2:
			if (findViewById(R.id.ll_webview2).getVisibility() == View.VISIBLE) {
				controlUiView.setVisibility(View.INVISIBLE);
				QavsdkControl.getInstance().setSmallGlView();
			}
			break;
		case R.id.btn_screen_shot:
			break;
		case R.id.btn_send_gift: {
			if (presentDialog != null) {
				presentDialog.show();
			}
			break;
		}
		// All three test buttons open the same teaching-test flow; only the analytics event name
		// differs.
		case R.id.btn_ceshi1:
		case R.id.btn_teachingtest_host:
		case R.id.btn_teachingtest_msg:
			MobclickAgent.onEvent(LiveActivity.this,view.getId() == R.id.btn_ceshi1 ? "baibanceng_tixingshezhi_click":"zhiboshi_suitangceshi_click");
			
			showTeachingTestDialog();
			break;
		default:
			break;
		}
	}

	// Last value handled for the unread-count padding event
	private int lastInputHeight = 0;

	/**
	 * Flips flashOff after the light was toggled and relabels the sheet item to match.
	 */
	public void swithFlash() {
		flashOff = !flashOff;
		if (flashOff) {
			flashText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.live_flash_open_selector, 0, 0);
			flashText.setText("开启闪光灯");
		} else {
			flashText.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.live_flash_closed_selector, 0, 0);
			flashText.setText("关闭闪光灯");
		}
	}

	/**
	 * The activity handles rotation itself: it posts EventMessage 1 for landscape or 2 for
	 * portrait, then resizes the video and layouts and rebuilds size-bound dialogs.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			EventBus.getDefault().post(
					new EventMessage(1, null));
			// Calls showTeachingTestDialog again for an open dialog, so it is closed or rebuilt
			// for the new orientation.
			if (teachingTestDialog != null && teachingTestDialog.isShowing()) {
				showTeachingTestDialog();
			}
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				if (MusicUtils.isPlaying()) {
					musicCloseText.setVisibility(View.VISIBLE);
					musicCloseHText.setVisibility(View.VISIBLE);
				} else {
					musicCloseHText.setVisibility(View.GONE);
					musicCloseText.setVisibility(View.INVISIBLE);
				}
				musicCloseLayout.setVisibility(View.GONE);
			}
			// If the GL view has the full video width it goes to the small view; otherwise a
			// visible whiteboard brings back the big one.
			if (((RelativeLayout.LayoutParams) findViewById(
					R.id.av_video_glview).getLayoutParams()).width == AVUIControl.glWidth) {
				QavsdkControl.getInstance().setSmallGlView();
			} else if (webview2View.getVisibility() == View.VISIBLE) {
				QavsdkControl.getInstance().setBigGlView();
			}
			adjustVideoLayout();
			adjustLayoutForOrientation(true);
		} else {
			EventBus.getDefault().post(
					new EventMessage(2, null));
			if (teachingTestDialog != null && teachingTestDialog.isShowing()) {
				showTeachingTestDialog();
			}
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				if (MusicUtils.isPlaying()) {
					musicCloseText.setVisibility(View.VISIBLE);
					musicCloseHText.setVisibility(View.GONE);
					musicCloseLayout.setVisibility(View.VISIBLE);
				} else {
					musicCloseHText.setVisibility(View.GONE);
					musicCloseText.setVisibility(View.INVISIBLE);
					musicCloseLayout.setVisibility(View.GONE);
				}
			}
			if (((RelativeLayout.LayoutParams) findViewById(
					R.id.av_video_glview).getLayoutParams()).width == AVUIControl.glWidth) {
				QavsdkControl.getInstance().setSmallGlView();
			} else if (webview2View.getVisibility() == View.VISIBLE) {
				QavsdkControl.getInstance().setBigGlView();
			}
			adjustVideoLayout();
			adjustLayoutForOrientation(false);
		}
		// The end dialog is rebuilt because showAnchorEndDialog sizes it to the screen.
		if (anchorEndDialog != null && anchorEndDialog.isShowing()) {
			anchorEndDialog.dismiss();
			showAnchorEndDialog();
		}
		// The pay dialog is dropped and rebuilt in the mode that fits the trial state, so it fits
		// the new screen size.
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
			payDialog = null;
			if (memberTasteOver) {
				showPayDialogLookAtEnd();
			} else {
				showPayDialogTrial();
			}
		}
		// The host's experience hint is moved to its new spot if it is showing.
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (experienceIcon.getVisibility() == View.VISIBLE) {
				showTestExperienceIcon(teachingTestHostButtonView, true);
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Frees listeners, receivers, helpers, timers and pending handler messages; the receiver is
	 * unregistered here, so initHelpers must have registered it.
	 */
	@Override
	protected void onDestroy() {
		if (messageListDialog != null) {
			messageListDialog.onDestroy();
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// The whiteboard is destroyed and the orientation listener disabled before
		// super.onDestroy.
		writeBroadView.destory();
		// disableOrientationListener disables the orientation listener.
		LiveActivity.this.disableOrientationListener();
		PushManager.getInstance().removeUnreadMsgCountChangeListener(
				unreadListener);
		MusicUtils.stop();
		// Clears the video request counts so the next room starts from zero.
		super.onDestroy();
		requestedCount = 0;
		CurLiveInfo.setCurrentRequestCount(0);
		unregisterActionReceiver();
		liveHelper.onDestory();
		enterHelper.onDestory();
		timerHelper.onDestory();
		QavsdkControl.getInstance().clearVideoMembers();
		QavsdkControl.getInstance().onDestroy();
		// Timers and tasks are cancelled and nulled so no tick posts to this activity after
		// destruction.
		if (refreshTimer2 != null) {
			refreshTimer2.cancel();
			refreshTimer2 = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (requestTimer != null) {
			requestTimer.cancel();
			requestTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		// Drops every pending message and delayed runnable, such as the delayed push and beauty
		// calls.
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Brings the video back to full size with the controls shown when the whiteboard closes.
	 */
	@Override
	public void closeLiveWebView() {
		findViewById(R.id.av_video_glview).setVisibility(View.VISIBLE);
		controlUiView.setVisibility(View.VISIBLE);
		QavsdkControl.getInstance().setBigGlView();
		interacterNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.textsize_small));
	}

	/**
	 * Volume keys change the music stream with the system UI and sound, and are consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * On each ACTION_DOWN, closes the expand panel or music controller when the touch lands
	 * outside it and a view has focus; the event is always passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (expandButtonsView != null
					&& expandButtonsView.getVisibility() == View.VISIBLE
					&& v != null && isTouchOutsideExpand(ev)) {
				expandButtonsView.setVisibility(View.INVISIBLE);
			}
			if (musicController != null
					&& musicController.getVisibility() == View.VISIBLE
					&& v != null && isTouchOutsideMusic(ev)) {
				musicController.setVisibility(View.GONE);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Global message 90001 shows the waiting text only when its room id matches this room, and
	 * 90002 hides it; both affect the viewer branch only.
	 */
	@Override
	protected void processSelfCase(Message msg) {
		switch (msg.what) {
		case 90001:
			if (MySelfInfo.getInstance().getIdStatus() != 1) {
				if (msg.obj != null) {
					if (CurLiveInfo.getLiveOnlineVO() != null) {
						if (CurLiveInfo.getLiveOnlineVO().getRoom_id()
								.equals((String) msg.obj)) {
							setWaitMemberHidden(false);
						}
					}
				}
			}
			break;
		case 90002:
			if (MySelfInfo.getInstance().getIdStatus() != 1) {
				setWaitMemberHidden(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * EnterQuiteRoomView接口 退出房间结果回调
	 */
	@Override
	public void quiteRoomComplete() {
		dismissProgressDialog();
		// A quit caused by another login only stops the heartbeat and skips every dialog and
		// finish.
		if (logoutByOther) {
			logoutByOther = false;
			timerHelper.stopHeartBeatTimer();
			return;
		}
		// The host branch shows the end dialog only for a deliberate quit with a stored summary,
		// otherwise it finishes.
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (quitByPurposeFlag && liveEndResponse2 != null) {
				showAnchorEndDialog();
			} else {
				finish();
			}
		} else {
			// A viewer's deliberate quit finishes; a passive one with a summary posts global
			// message 100001 carrying the summary and room id, and finishes without one.
			if (quitByPurposeFlag) {
				finish();
			} else {
				if (liveEndResponse2 == null) {
					finish();
					return;
				}
				Message msg = new Message();
				msg.what = 100001;
				Bundle b = new Bundle();
				b.putSerializable("LiveEndResponseVO", liveEndResponse2);
				b.putString("room_id", "" + CurLiveInfo.getRoomNum());
				msg.setData(b);
				Bu54Application.getInstance().sendGloalMessage(msg);
			}
		}
	}

	/**
	 * EnterQuiteRoomView 退出房间结果回调
	 */
	@Override
	public void quiteRoomError(int error, int subError, String errorMsg) {
		// Maps quit failures to dialogs; sub-error 1005 on leaving the video room shows a timeout
		// text and returns.
		dismissProgressDialog();
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			switch (error) {
			case EnterLiveHelper.ERROR_TYPE_NOTIFYSERVER_END: {
				if (LogUtil.DEBUG_MODE) {
					errorDialog.show(error, subError, "退出直播间失败，请重新尝试\n"
							+ subError + "\n" + errorMsg);
				} else {
					errorDialog.show(error, subError, "退出直播间失败，请重新尝试\n");

				}
				break;
			}
			case EnterLiveHelper.ERROR_TYPE_LEAVE_AVROOM: {
				// Other leave errors still end the quit: the end dialog or finish in the host
				// branch, finish or the global message in the viewer branch.
				if (subError == 1005) {
					errorDialog.show(error, subError, "请求直播数据超时，直播已关闭",
							2);
					return;
				}
				if (quitByPurposeFlag) {
					showAnchorEndDialog();
				} else {
					finish();
				}
				break;
			}
			default:
				break;
			}
		} else {
			switch (error) {
			case EnterLiveHelper.ERROR_TYPE_LEAVE_AVROOM: {
				if (subError == 1005) {
					errorDialog.show(error, subError, "请求直播数据超时,请重新进入",
							2);
					return;
				}
				if (quitByPurposeFlag) {
					finish();
				} else {
					Message msg = new Message();
					msg.what = 100001;
					Bundle b = new Bundle();
					b.putSerializable("LiveEndResponseVO", liveEndResponse2);
					b.putString("room_id", "" + CurLiveInfo.getRoomNum());
					msg.setData(b);
					Bu54Application.getInstance().sendGloalMessage(msg);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Quits because the account logged in elsewhere; the flag makes quiteRoomComplete only stop
	 * the heartbeat.
	 */
	public void loginByOther1() {
		enterHelper.setLogoutByOther(true);
		liveHelper.perpareQuitRoom(MySelfInfo.getInstance().getIdStatus() != 1);
		logoutByOther = true;
	}

	private boolean logoutByOther = false;

	/**
	 * A lost room connection shows an error dialog whose text differs between the host and viewer
	 * branches.
	 */
	@Override
	public void onRoomDisconnect(final int error, String errorMsg) {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			errorDialog
					.show(EnterLiveHelper.ERROR_TYPE_AVROOM_DISCONNECT, error, "请求直播数据超时，直播已关闭", 2);
		} else {
			errorDialog.show(EnterLiveHelper.ERROR_TYPE_AVROOM_DISCONNECT, error,
					"请求直播数据超时,请重新进入", 2);
		}
	}

	/**
	 * Shows the whiteboard with the video made small; the host branch hides the controls and
	 * briefly shows the invite hint on the first call.
	 */
	@Override
	public void openLiveWebView(boolean updateList) {
		findViewById(R.id.av_video_glview).setVisibility(View.VISIBLE);
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			controlUiView.setVisibility(View.INVISIBLE);
			// The hint hides itself after 3 seconds.
			if (firstWaitShow) {
				firstWaitShow = false;
				inviteViewsHide.setVisibility(View.VISIBLE);
				mBaseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						inviteViewsHide.setVisibility(View.GONE);
					}
				}, 3000);
			}
		} else {
			// Viewers connect the whiteboard socket; with updateList they return early when it is
			// already visible, leaving the video size as it is.
			writeBroadView.initSocket();
			if (updateList) {
				View parent = (View) findViewById(R.id.live_webview).getParent();
				if (parent.getVisibility() == View.VISIBLE) {
					return;
				}
			}
		}
		QavsdkControl.getInstance().setSmallGlView();
		interacterNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.textsize_small));
	}

	/**
	 * The courseware toast is skipped while the pay dialog is in front.
	 */
	@Override
	public void switchCourseware() {
		if (payDialog != null && payDialog.isShowing()) {
			return;
		}
		Toast.makeText(Bu54Application.getInstance(),
				"老师在筹备精彩课件中，耐心等候，内容更加精彩哦~", Toast.LENGTH_LONG).show();
	}

	/**
	 * Invite request timer; cancelled by the countdown end, cancelRequestInteractView or
	 * onDestroy.
	 */
	private Timer requestTimer;

	@Override
	public void onScreenShot(Bitmap b) {
		LogUtil.d("bbf", "onScreenShot:" + b);
	}

	/**
	 * Marks video as present for each id already live: local video for this user's id, remote
	 * video for the others.
	 */
	@Override
	public void alreadyInLive(String[] ids) {
		for (String id : ids) {
			if (id.equals(MySelfInfo.getInstance().getId())) {
				QavsdkControl.getInstance().setSelfId(
						MySelfInfo.getInstance().getId());
				QavsdkControl.getInstance().setLocalHasVideo(
						true,
						MySelfInfo.getInstance().getId());
			} else {
				QavsdkControl.getInstance().setRemoteHasVideo(true, id, 1);
			}
		}
	}

	@Override
	public void memberJoinLive(String[] ids) {
	}

	/**
	 * For each leaving id: removes the member from the list and the helper cache, updates the
	 * count, resets the UI if that id had remote video, and closes its view; any exception is
	 * printed.
	 */
	@Override
	public synchronized void memberQuiteLive(String[] ids) {
		try {
			for (int i = 0; i < ids.length; i++) {
				MemberInfo member = null;
				for (int j = 0; j < members.size(); j++) {
					MemberInfo m = members.get(j);
					if (m.getUserId().equalsIgnoreCase(ids[i])) {
						member = m;
						break;
					}
				}
				if (member != null) {
					members.remove(member);
					liveHelper.getCacheMemberList().remove(member);
				}
				membersAdapter.notifyDataSetChanged();
				memberCounts.setText(members.size() + "人");
				if (QavsdkControl.getInstance().getRemoteVideoIds()
						.contains(ids[i])) {
					refreshUI(ids[i]);
				}
				QavsdkControl.getInstance().closeMemberView(ids[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any earlier entry with the same id and puts the member first in both members and
	 * realMembers, then posts a join line (type 1) and fetches the member's manager and silence
	 * status.
	 */
	@Override
	public void memberJoin(MemberInfo member) {
		String memberId = member.getUserId();
		String memberName = member.getUserName();
		MemberInfo searchMember = null;
		for (MemberInfo m : members) {
			if (memberId.equalsIgnoreCase(m.getUserId())) {
				searchMember = m;
				break;
			}
		}
		if (searchMember != null) {
			members.remove(searchMember);
			realMembers.remove(searchMember);
		}
		members.add(0, member);
		realMembers.add(0, member);
		liveHelper.addMember2Cache(member);
		memberName = TextUtils.isEmpty(memberName) ? memberId : memberName;
		refreshTextListView(memberName, getResources().getString(
				R.string.live_add_room), 1, member
				.getUserId());
		memberCounts.setText(members.size() + "人");
		membersAdapter.notifyDataSetChanged();
		businessHelper.getManagerAndSilencerStatus(member,
				CurLiveInfo.getHostID(), "" + CurLiveInfo.getRoomNum());
	}

	/**
	 * Handles one leaving id through the batch path.
	 */
	@Override
	public void memberQuit(String id, String reason) {
		memberQuiteLive(new String[] { id });
	}

	/**
	 * Passes the quit on to the enter helper, which reports back through quiteRoomComplete or
	 * quiteRoomError.
	 */
	@Override
	public void readyToQuit(boolean isSelfCancle) {
		LogUtil.d("bbf", "readyToQuit ");
		enterHelper.quiteLive(isSelfCancle);
	}

	@Override
	public void updateUserInfo(int sucCode,
			List<TIMUserProfile> imUserProfileList) {
	}

	/**
	 * Reports the first push URL to the server; a list of other than one or two URLs reports null.
	 */
	@Override
	public void pushStreamSucc(TIMAvManager.StreamRes res) {
		List<TIMAvManager.LiveUrl> urls = res.getUrls();
		int urlsSize = urls.size();
		String rtmpUrl = null;
		if (urlsSize == 1) {
			rtmpUrl = urls.get(0).getUrl();
		} else if (urlsSize == 2) {
			rtmpUrl = urls.get(0).getUrl();
			urls.get(1).getUrl();
		}
		enterHelper.notifyServerPushUrl(rtmpUrl);
	}

	@Override
	public void stopStreamSucc() {
	}

	@Override
	public void openCamera() {
		LogUtil.e("bbf", "1111openCamera ");
		liveHelper.openCamera();
	}

	@Override
	public void closeCamera() {
		LogUtil.e("bbf", "4444closeCamera ");
		liveHelper.closeCamera();
	}

	/**
	 * Swaps the old real members for the new list at the front of members; manager and silence
	 * lists are fetched whatever the outcome.
	 */
	@Override
	public void getRealMembers(boolean success, ArrayList<MemberInfo> members2) {
		LogUtil.d("bbf", "getRealMembers size:"
				+ ((members2 == null) ? "null" : members2.size()));
		if (success) {
			members.removeAll(realMembers);
			realMembers.clear();
			realMembers.addAll(members2);
			members.addAll(0, members2);
			membersAdapter.notifyDataSetChanged();
		}
		businessHelper.getManagerList(CurLiveInfo.getHostID());
		businessHelper.getSilenceList("" + CurLiveInfo.getRoomNum());
		memberCounts.setText(members.size() + "人");
		// Virtual members are added only when needed and fewer than 20 real members are present,
		// and never for a host rejoining the room.
		if (needsVirtualMembers() && realMembers.size() < 20) {
			if (MySelfInfo.getInstance().getIdStatus() == 1
					&& CurLiveInfo.isReJoin()) {
				return;
			}
			businessHelper.addVirtualMembers(this,
					MySelfInfo.getInstance().getIdStatus());
		}
	}

	/**
	 * Appends new virtual members and announces them with group message 4103.
	 */
	@Override
	public void addVirtualMembers(boolean success, ArrayList<MemberInfo> list,
			int type) {
		LogUtil.d("bbf", "addVirtualMembers size:"
				+ ((list == null) ? "null" : list.size()));
		if (success) {
			virtualMembers.addAll(list);
			members.addAll(list);
			membersAdapter.notifyDataSetChanged();
			liveHelper.sendGroupMessage(4103, "");
		}
		memberCounts.setText(members.size() + "人");
	}

	/**
	 * Replaces the old virtual members with the new list at the end of members; the count label is
	 * set on the UI thread.
	 */
	@Override
	public void getVirtualMembers(boolean success, ArrayList<MemberInfo> members3) {
		LogUtil.d("bbf", "getVirtualMembers size:"
				+ ((members3 == null) ? "null" : members3.size()));
		if (success) {
			members.removeAll(virtualMembers);
			virtualMembers.clear();
			members.addAll(members3);
			virtualMembers.addAll(members3);
			membersAdapter.notifyDataSetChanged();
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				memberCounts.setText(members.size() + "人");
			}
		});
	}

	/**
	 * Shown list: real members first, virtual ones after, and newly joined members inserted at the
	 * front.
	 */
	private ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();
	private ArrayList<MemberInfo> virtualMembers = new ArrayList<MemberInfo>();

	/**
	 * Last manager list from the server; each entry's id flags matching members and this user.
	 */
	private ArrayList<MemberInfo> managerMembers = new ArrayList<MemberInfo>();
	/**
	 * Last silenced list from the server, applied the same way as managerMembers.
	 */
	private ArrayList<MemberInfo> silenceMembers = new ArrayList<MemberInfo>();
	/**
	 * Real members only, kept in step with members so they can be removed from it again.
	 */
	private ArrayList<MemberInfo> realMembers = new ArrayList<MemberInfo>();

	/**
	 * Flags each listed manager that is present in members, and this user if listed; members
	 * missing from the list keep their old flag.
	 */
	@Override
	public void getManagerListResult(ArrayList<MemberInfo> members) {
		if (members != null) {
			managerMembers.clear();
			managerMembers.addAll(members);
			for (MemberInfo member : managerMembers) {
				for (MemberInfo member2 : this.members) {
					if (member2.getUserId().equalsIgnoreCase(member.getUserId())) {
						member2.setIsManager(true);
						break;
					}
				}
				if (member.getUserId().equalsIgnoreCase(
						MySelfInfo.getInstance().getId())) {
					MySelfInfo.getInstance().setIsManager(true);
				}
			}
		}
	}

	/**
	 * Flags each listed silenced user that is present in members, and this user if listed; others
	 * keep their old flag.
	 */
	@Override
	public void getSilenceListResult(ArrayList<MemberInfo> members) {
		if (members != null) {
			silenceMembers.clear();
			silenceMembers.addAll(members);
			for (MemberInfo member : silenceMembers) {
				for (MemberInfo member2 : this.members) {
					if (member2.getUserId().equalsIgnoreCase(member.getUserId())) {
						member2.setIsSilence(true);
						break;
					}
				}
				if (member.getUserId().equalsIgnoreCase(
						MySelfInfo.getInstance().getId())) {
					MySelfInfo.getInstance().setIsSilence(true);
				}
			}
		}
	}

	/**
	 * On success marks the member and posts a system line; the host branch also broadcasts group
	 * message 4097, while a viewer who is the target updates its own flag.
	 */
	@Override
	public void setManagerResult(boolean ret, String userId) {
		if (ret) {
			MemberInfo member = findMemberById(userId);
			if (member != null) {
				member.setIsManager(true);
				showSystemMessage(member.getUserName() + "被设为管理员");
			}
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				liveHelper.sendGroupMessage(4097, userId);
				ToastUtils.show(this, "设置管理员成功");
			} else {
				if (MySelfInfo.getInstance().getId().equalsIgnoreCase(userId)) {
					ToastUtils.show(this, "您已被设为管理员");
					MySelfInfo.getInstance().setIsManager(true);
				}
			}
		}
	}

	/**
	 * Reverse of setManagerResult, broadcasting group message 4098 from the host branch.
	 */
	@Override
	public void cancelManagerResult(boolean ret, String userId) {
		if (ret) {
			MemberInfo member = findMemberById(userId);
			if (member != null) {
				member.setIsManager(false);
				showSystemMessage(member.getUserName() + "被解除管理");
			}
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				liveHelper.sendGroupMessage(4098, userId);
				ToastUtils.show(this, "成功解除管理");
			} else {
				if (MySelfInfo.getInstance().getId().equalsIgnoreCase(userId)) {
					ToastUtils.show(this, "您已被解除管理");
					MySelfInfo.getInstance().setIsManager(false);
				}
			}
		}
	}

	/**
	 * bySelf means this user did the silencing and broadcasts group message 4099; otherwise only
	 * the target updates its own flag.
	 */
	@Override
	public void setSilenceResult(boolean ret, String userId, boolean bySelf) {
		if (ret) {
			MemberInfo member = findMemberById(userId);
			if (member != null) {
				member.setIsSilence(true);
				showSystemMessage(member.getUserName() + "被禁言");
			}
			if (bySelf) {
				liveHelper.sendGroupMessage(4099, userId);
				ToastUtils.show(this, "成功禁言");
			} else {
				if (MySelfInfo.getInstance().getId().equalsIgnoreCase(userId)) {
					ToastUtils.show(this, "您已被禁言");
					MySelfInfo.getInstance().setIsSilence(true);
				}
			}
		}
	}

	/**
	 * Reverse of setSilenceResult, broadcasting group message 4100 when bySelf.
	 */
	@Override
	public void cancelSilenceResult(boolean ret, String userId, boolean bySelf) {
		if (ret) {
			MemberInfo member = findMemberById(userId);
			if (member != null) {
				member.setIsSilence(false);
				showSystemMessage(member.getUserName() + "被解除禁言");
			}
			if (bySelf) {
				liveHelper.sendGroupMessage(4100, userId);
				ToastUtils.show(this, "成功解除禁言");
			} else {
				if (MySelfInfo.getInstance().getId().equalsIgnoreCase(userId)) {
					ToastUtils.show(this, "禁言已被解除");
					MySelfInfo.getInstance().setIsSilence(false);
				}
			}
		}
	}

	/**
	 * Only applies the status when it belongs to this user.
	 */
	@Override
	public void getManagerAndSilenceResult(boolean success, MemberInfo info) {
		if (success) {
			if (info.getUserId().equalsIgnoreCase(
					MySelfInfo.getInstance().getId())) {
				MySelfInfo.getInstance().setIsManager(info.isManager());
				MySelfInfo.getInstance().setIsSilence(info.isSilence());
			}
		}
	}

	/**
	 * Stores the end summary read by the quit callbacks.
	 */
	@Override
	public void catchLiveDetailOnEnding(LiveEndResponseVO liveEndResponse) {
		this.liveEndResponse2 = liveEndResponse;
	}

	@Override
	public void handBusinessMsg(TIMElem elem, MemberInfo info) {
		if (businessHelper != null) {
			businessHelper.handBusinessMsg(elem, info);
		}
	}

	/**
	 * A new question for viewers: shows the answer view unless the pay dialog is open, starts the
	 * answer timer and marks the test button with a red dot.
	 */
	@Override
	public void reciveTeachingTest(LiveQuestionTypeVo vo) {
		if (vo == null) {
			return;
		}
		questionId = vo.getQ_id();
		teachingTestActive = true;
		teachingTestAskDialog.setQuestion(vo);
		if (payDialog == null || !payDialog.isShowing()) {
			teachingTestAskDialog.showAskView();
		}
		// Question time is in seconds; the timer takes milliseconds, so 60 becomes 60000.
		timerHelper.startTeachingTestTimer(vo.getTime() * 1000);
		teacherTestMsgView.setVisibility(View.VISIBLE);
		teacherTestMsgView.setRedDot(true);
	}

	/**
	 * Adds one answer result to the branch's dialog.
	 */
	@Override
	public void reciveTeachingTestQueation(LiveQuestionResultVo result) {
		if (result == null) {
			return;
		}
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			teachingTestDialog.refreshResultView(result);
		} else {
			teachingTestAskDialog.refreshResultView(result);
		}
	}

	/**
	 * Closes the answer view, hides the test button and stops the answer timer.
	 */
	@Override
	public void refusedTest() {
		if (teachingTestAskDialog != null) {
			teachingTestAskDialog.close();
		}
		teacherTestMsgView.setVisibility(View.GONE);
		if (timerHelper != null) {
			timerHelper.stopTeachingTestTimer();
		}
	}

	/**
	 * The host branch reopens sending and posts a tip line; viewers close the answer view and hide
	 * the test button.
	 */
	@Override
	public void teachingTestOver() {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			teachingTestActive = false;
			if (teachingTestDialog != null) {
				teachingTestDialog.showSendButton();
			}
			refreshTextListView("温馨提示", "答题结束，您可以发布新题喽~", 0, "");
			teachingTestHostButtonView.setRemindVisibility(View.VISIBLE);
			return;
		}
		if (teachingTestAskDialog != null) {
			teachingTestAskDialog.close();
		}
		teacherTestMsgView.setVisibility(View.GONE);
	}

	/**
	 * Routes results: 1001 and 1002 are PPT pictures, result 11103 a chosen PPT, 11101 an @
	 * mention, 11102 a chat, request 11100 a balance refresh and 10001 a music pick; the rest go
	 * to Tencent's share handler.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				pptHelper.handPic(null);
			}
		} else if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				pptHelper.handPic(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Loads the chosen PPT pages from the first page and shows the whiteboard.
		if (resultCode == 11103) {
			if (data != null) {
				pptid = data.getStringExtra("pptid");
				ArrayList ppts = (ArrayList) data
						.getSerializableExtra("ppts");
				pptHelper.setPpts(ppts);
				pptHelper.setPptIndex(0);
				pptHelper.checkToPpt();
			}
			openLiveWebView(false);
		}

		// Both member-card results close the member dialog before acting on the teacher data.
		if (resultCode == 11101 && data != null) {
			TeacherDetail teacherDetail = (TeacherDetail) data
					.getSerializableExtra("teacherDetail");
			if (teacherDetail != null) {

				membersAdapter.closeDialog();
				inputMsgDialog("@" + teacherDetail.getNickname() + " ");
			}
		}
		if (resultCode == 11102 && data != null) {
			TeacherDetail teacherDetail = (TeacherDetail) data
					.getSerializableExtra("teacherDetail");
			if (teacherDetail != null) {
				membersAdapter.closeDialog();
				MessageChatDialog chatDialog = new MessageChatDialog(this);
				chatDialog.show("" + teacherDetail.getUserId(),
						teacherDetail.getNickname(),
						teacherDetail.getAvatar_new(),
						teacherDetail.getGender() == null ? "F"
								: teacherDetail.getGender(),
						1);
			}
		}
		// Returns early, so a balance refresh is not passed to Tencent.
		if (requestCode == 11100
				&& resultCode == RESULT_OK) {
			businessHelper.requestAccountBalance();
			return;
		}
		// Every result other than a successful 10001 reaches Tencent, so QQ share callbacks arrive
		// through qqUiListener.
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			if (data != null) {
				selectedMusic = (MusicInfo) data
						.getSerializableExtra("extra_music");

			}
		} else {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					qqUiListener);
		}
	}

	/**
	 * A failed payment clears the interaction flag; spectators keep the pay dialog in spectator
	 * view, while others, or a missing record, get the quit dialog.
	 */
	@Override
	protected void onPayFail(PayOrderResponseVO vo) {
		if (vo == null) {
			super.onPayFail(vo);
		} else if (CurLiveInfo.getLiveOnlineVO() != null) {
			CurLiveInfo.getLiveOnlineVO().setHasinteract("0");
			if (!"0".equals(CurLiveInfo.getLiveOnlineVO().getIs_observe())) {
				if (payDialog != null && payDialog.isShowing()) {
					payDialog.setPangguanView();
				}
			} else {
				showQuitDialog();
			}
		} else {
			showQuitDialog();
		}
		updateInteractionLayout();
	}

	/**
	 * Ends the trial: stops its timer, marks the record as paid, sets is_call_m from the
	 * interaction type and reopens the speaker when allowed.
	 */
	@Override
	protected void onPaySuccess(PayOrderResponseVO vo) {
		super.onPaySuccess(vo);
		LogUtil.d("bbf", "onPaySuccess live");
		timerHelper.stopMemberTasteTimer();
		CurLiveInfo.setIsTaste(false);
		if ("0".equals(vo.getInteraction_type())) {
			CurLiveInfo.getLiveOnlineVO().setIs_call_m("0");
		} else {
			CurLiveInfo.getLiveOnlineVO().setIs_call_m("1");
		}
		CurLiveInfo.getLiveOnlineVO().setIs_try_see("1");
		CurLiveInfo.getLiveOnlineVO().setIs_user("1");
		if (payDialog != null && payDialog.isShowing()) {
			payDialog.dismiss();
		}
		updateInteractionLayout();
		if (canSpeak() && liveHelper != null) {
			liveHelper.openSpeaker();
		}
		lookAtPayButton.setVisibility(View.GONE);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(EventMessage message) {
		int state = message.getState();
		// State 4 takes a user id from the payload; the host id gets group message 4112 and anyone
		// else a C2C message 4112.
		if (state == 4) {
			Object o = message.getPayload();
			String userId = "";
			if (o instanceof TeacherProfileVO) {
				userId = ((TeacherProfileVO) message.getPayload()).getUser_id();
			} else if (o instanceof TeacherDetail) {
				userId = "" + ((TeacherDetail) message.getPayload()).getUserId();
			} else if (o instanceof String) {
				userId = (String) o;
			}
			if (!TextUtils.isEmpty(userId) && userId.equals(CurLiveInfo.getHostID())) {
				liveHelper.sendGroupMessage(4112, userId);
				return;
			}
			liveHelper.sendC2CMessage(4112, userId, userId);
			return;
		}
		// State 5 clears the unread badge.
		if (state == 5) {
			if (unreadCountText.getVisibility() == View.VISIBLE) {
				unreadCount = 0;
				unreadCountText.setVisibility(View.GONE);
			}
		} else if (state == 6) {
			// State 6 with false hides the member overlay and remembers that; with true it shows
			// it again only when this event hid it.
			if ((Boolean) message.getPayload()) {
				if (!memberPositionHidden) {
					return;
				}
				memberPositionView.setVisibility(View.VISIBLE);
			} else if (memberPositionView.getVisibility() == View.VISIBLE) {
				memberPositionView.setVisibility(View.GONE);
				memberPositionHidden = true;
				return;
			}
			memberPositionHidden = false;
		} else if (state == 7) {
			// State 7 pads the chat area so its bottom meets the given height; from API 19 a
			// repeat of the last height is ignored.
			int height = (Integer) message.getPayload();
			if (Build.VERSION.SDK_INT >= 19) {
				if (height == lastInputHeight) {
					return;
				}
				lastInputHeight = height;
			}
			LinearLayout layout = (LinearLayout) findViewById(R.id.linear_msg_unread_count);
			int bottomPadding;
			if (height != 0) {
				int[] location = new int[2];
				layout.getLocationOnScreen(location);
				// Padding is the row's screen top plus its measured height minus the given height,
				// so top 1500, height 100 and payload 900 give 700; negative values become 0.
				bottomPadding = location[1] + layout.getMeasuredHeight() - height;
			} else {
				bottomPadding = 0;
			}
			layout.setPadding(0, 0, 0, bottomPadding < 0 ? 0 : bottomPadding);
		}
	}

	@Override
	public void pptDataSaveCallBack(LiveQuestionpptAndPicVo result) {
		pptHelper.savePPtDataResults(result);
	}

	/**
	 * A successful follow hides the follow button.
	 */
	@Override
	public void followTeacher(boolean success) {
		if (success) {
			followButton.setVisibility(View.GONE);
		}
	}

	/**
	 * is_follow equal to 2 hides the follow button; any other value shows it.
	 */
	@Override
	public void userInfo(TeacherProfileVO vo) {
		if (vo != null) {
			if ("2".equals(vo.getIs_follow())) {
				followButton.setVisibility(View.GONE);
			} else {
				followButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Creates the orientation listener at SENSOR_DELAY_UI. enableOrientationListener enables it and
	 * disableOrientationListener disables it.
	 */
	void initOrientationListener() {
		if (orientationListener == null) {
			orientationListener = new OrientationListener(super
					.getApplicationContext(),
					SensorManager.SENSOR_DELAY_UI);

		}
	}

	/**
	 * Created once in initOrientationListener, enabled in onCreate and disabled in onDestroy.
	 */
	private OrientationListener orientationListener;

	void enableOrientationListener() {
		if (orientationListener != null) {
			orientationListener.enable();
		}
	}

	void disableOrientationListener() {
		if (orientationListener != null) {
			orientationListener.disable();
		}
	}

	/**
	 * Lets the video control layer send group messages through liveHelper.
	 */
	@Override
	public void sendGroupMsg(int type, String content) {
		liveHelper.sendGroupMessage(type, content);
	}

	/**
	 * Runs the GL view's show or hide animation.
	 */
	@Override
	public void setGLViewVisibility(boolean visibility) {
		if (visibility) {
			QavsdkControl.getInstance().startShowGLViewAnimation();
		} else {
			QavsdkControl.getInstance().startHideGLViewAnimation();
		}
	}

	private Dialog requestDialog;

	/**
	 * Sends group message 4108 with the current time in milliseconds as content.
	 */
	@Override
	public void sendPPTWaitingMsg() {
		liveHelper.sendGroupMessage(4108,
				"" + System.currentTimeMillis());
	}

	/**
	 * Stops the invite timer and closes the request dialog if it is open.
	 */
	@Override
	public void cancelRequestInteractView() {
		if (requestTimer != null) {
			requestTimer.cancel();
			requestTimer = null;
		}
		if (requestDialog != null && requestDialog.isShowing()) {
			requestDialog.dismiss();
		}
	}

	@Override
	public void cancelInviteView(String id) {

	}

	/**
	 * External text lines are added as type 4.
	 */
	@Override
	public void addText(String name, String content, String id) {
		refreshTextListView(name, content, 4, id);
	}

	/**
	 * Each heartbeat reports room, host and the shown member count, which includes virtual
	 * members.
	 */
	@Override
	public void timerHeartBeatSchedule() {
		businessHelper.sendHeartBeat(Bu54Application.getInstance()
				.getApplicationContext(), "" + CurLiveInfo.getRoomNum(),
				CurLiveInfo.getHostID(), "" + members.size());
	}

	/**
	 * Shows one step of the ready countdown: countDown 4 shows 3, 2 shows 1, and 1 shows Go; the
	 * host branch shows the test hint at 6 and hides it at the end.
	 */
	@Override
	public void timerReadyScheduleUpdate(long countDown) {
		if (countDown == 6
				&& MySelfInfo.getInstance().getIdStatus() == 1) {
			showTestExperienceIcon(teachingTestHostButtonView, true);
		}
		Animation anim;
		if (countDown > 1) {
			readyCountdownText.setText("" + (countDown - 1));
			anim = AnimationUtils.loadAnimation(this,
					R.anim.anim_live_ready_countdown);
		} else {
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				showTestExperienceIcon(teachingTestHostButtonView, false);
			}
			readyCountdownText.setText("Go!");
			anim = AnimationUtils.loadAnimation(this,
					R.anim.anim_live_ready_go);
			anim.setInterpolator(new AccelerateInterpolator());
		}
		readyCountdownText.setVisibility(View.VISIBLE);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				readyCountdownText.setVisibility(View.INVISIBLE);
			}
		});
		readyCountdownText.startAnimation(anim);
	}

	/**
	 * Hides the start countdown; trial viewers then start the trial timer.
	 */
	@Override
	public void timerReadyOver() {
		startCountdownText.setVisibility(View.GONE);
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			return;
		}
		if (CurLiveInfo.isTaste()) {
			timerHelper.startMemberTasteTimer();
		}
	}

	/**
	 * Stops the trial timer once the trial flag has cleared, for example after paying.
	 */
	@Override
	public void timerMemberTasteScheduleUpdate(long tasteSecond) {
		LogUtil.d("bbf", "TasteTimerTask taste " + CurLiveInfo.isTaste()
				+ " mTasteSecond:" + tasteSecond + " duration "
				+ CurLiveInfo.getTasteDuration());
		if (!CurLiveInfo.isTaste()) {
			timerHelper.stopMemberTasteTimer();
		}
	}

	/**
	 * Shows the time left before class in HH:MM:SS form, hiding zero hours.
	 */
	@Override
	public void timerWaitScheduleUpdate(long waitSecond) {
		startCountdownText.setVisibility(View.VISIBLE);
		startCountdownText
				.setText(new SpannableStringBuilder("距开始讲课时间还剩")
						.append(TextUtil.setForegroundColor(
								formatDuration(waitSecond),
								Color.parseColor("#41B7B9"))));
	}

	/**
	 * Updates the elapsed class time.
	 */
	@Override
	public void timerRecordScheduleUpdate(long recordSecond) {
		String formatSecond = formatDuration(recordSecond);
		broadcastingTime.setText("计时：" + formatSecond);

	}

	/**
	 * When the trial ends a paid viewer keeps sound; an unpaid one is muted and shown the end pay
	 * dialog.
	 */
	@Override
	public void timerMemberTasteOver(long tasteSecond) {
		LogUtil.d("bbf", "timerMemberTasteOver taste " + CurLiveInfo.isTaste()
				+ " tasteSecond:" + tasteSecond + " duration "
				+ CurLiveInfo.getTasteDuration());
		memberTasteOver = true;
		if(!CurLiveInfo.isTaste()){
			timerHelper.stopMemberTasteTimer();
			liveHelper.openSpeaker();
			lookAtPayButton.setVisibility(View.GONE);
		}else{
			liveHelper.muteSpeaker();
			showPayDialogLookAtEnd();
		}
	}

	/**
	 * Shows the stored LIVE_TIP text in a new dialog once the wait is over.
	 */
	@Override
	public void timerWaitOver() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(UtilSharedPreference.getStringValue(this, "LIVE_TIP"));
		builder.setGravity(Gravity.CENTER);
		builder.setPositiveButton("确定", null);
		CustomDialog liveTipDialog = builder.create();
		liveTipDialog.show();
	}

	@Override
	public void hideInviteDialog() {
		if (inviteDialog != null && inviteDialog.isShowing()) {
			inviteDialog.dismiss();
		}
	}

	/**
	 * Viewers rebroadcast the video id list as a camera-open action so the receiver requests those
	 * views.
	 */
	@Override
	public void changeIndifineResult(boolean ret) {
		if (ret && MySelfInfo.getInstance().getIdStatus() != 1) {
			ArrayList<String> ids = enterHelper.getVideo_ids();
			Intent i = new Intent("com.bu54.teacher.live.ACTION_CAMERA_OPEN_IN_LIVE");
			i.putStringArrayListExtra("ids", ids);
			sendBroadcast(i);
		}
	}

	@Override
	public void getXuedouAmountResult(String amount) {
		if (presentDialog != null) {
			presentDialog.refreshXuedouAmount(amount);
		}
	}

	/**
	 * A failed send retries through the gift dialog; a success adds the gift's beans to the
	 * counter, shows the animation, broadcasts group message 4101 and posts a chat line.
	 */
	@Override
	public void sendGiftResult(boolean ret, LivePresentVO present) {
		if (!ret && presentDialog != null) {
			presentDialog.doSend();
		}
		if (!ret) {
			return;
		}
		if (present == null) {
			return;
		}
		// The counter is updated only when it already shows a number; both values must parse as
		// integers.
		String xuedouStr = xuedouText.getText().toString().trim();
		if (!TextUtils.isEmpty(xuedouStr)) {
			int xuedou = Integer.parseInt(xuedouStr)
					+ Integer.parseInt(present.getLearn_beans());
			xuedouText.setText(xuedou + "");
		}
		Present livePresent = new Present();
		livePresent.setUserId(MySelfInfo.getInstance().getId());
		livePresent.setUserName(MySelfInfo.getInstance().getNickName());
		livePresent.setAvatar(MySelfInfo.getInstance().getAvatar());
		String url;
		// The gift image falls back from small to medium to large.
		url = present.getAvatar_min();
		if (TextUtils.isEmpty(url)) {
			url = present.getAvatar_mid();
		}
		if (TextUtils.isEmpty(url)) {
			url = present.getAvatar_max();
		}
		livePresent.setPresentId(present.getP_id());
		livePresent.setPresentName("送了一个" + present.getP_name());
		livePresent.setPresentImag(url);

		String type = present.getType();
		// Type 2 gifts use the large image and the big show view.
		if ("2".equalsIgnoreCase(type)) {
			livePresent.setPresentImag(present.getAvatar_max());
			presentShowBigView.addPresent(livePresent);
		} else {
			presentShowView.addPresent(livePresent);
		}

		liveHelper.sendGroupMessage(4101,
				present.getP_id());
		// The trailing space is replaced by an ImageSpan of the small gift image, so the icon ends
		// the chat line.
		SpannableString span = new SpannableString("送了一个" + present.getP_name()
				+ " ");
		ImageSpan img_span = new ImageSpan(this, Uri.parse(present
				.getAvatar_min()));
		span.setSpan(img_span, span.length() - 1, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		refreshTextListView(MySelfInfo.getInstance().getNickName(), span,
				4, present.getUser_id());
	}

	/**
	 * Looks up the sender and the gift; the bean counter is updated even when the sender is
	 * unknown, but the animation and chat line need a known sender.
	 */
	@Override
	public void reciveGift(String sendId, String presentId) {
		if (TextUtils.isEmpty(sendId) || TextUtils.isEmpty(presentId)) {
			return;
		}
		MemberInfo sender = findMemberById(sendId);
		LivePresentVO present = MetaDbManager.getInstance(this).getPresent(
				presentId);
		if (present == null) {
			return;
		}
		String xuedouStr = xuedouText.getText().toString().trim();
		if (!TextUtils.isEmpty(xuedouStr)) {
			int xuedou = Integer.parseInt(xuedouStr)
					+ Integer.parseInt(present.getLearn_beans());
			xuedouText.setText(xuedou + "");
		}
		if (sender == null) {
			return;
		}

		Present livePresent = new Present();
		livePresent.setUserId(sender.getUserId());
		livePresent.setUserName(sender.getUserName());
		livePresent.setAvatar(sender.getAvatar());
		String url;
		url = present.getAvatar_min();
		if (TextUtils.isEmpty(url)) {
			url = present.getAvatar_mid();
		}
		if (TextUtils.isEmpty(url)) {
			url = present.getAvatar_max();
		}
		livePresent.setPresentId(present.getP_id());
		livePresent.setPresentName("送了一个" + present.getP_name());
		livePresent.setPresentImag(url);
		String type = present.getType();
		if ("2".equalsIgnoreCase(type)) {
			livePresent.setPresentImag(present.getAvatar_max());
			presentShowBigView.addPresent(livePresent);
		} else {
			presentShowView.addPresent(livePresent);
		}

		SpannableString span = new SpannableString("送了一个" + present.getP_name()
				+ " ");
		ImageSpan img_span = new ImageSpan(this, Uri.parse(present
				.getAvatar_min()));
		span.setSpan(img_span, span.length() - 1, span.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		refreshTextListView(sender.getUserName(), span,
				4, sender.getUserId());
	}

	/**
	 * Sets the bean counter from the server when the amount is not empty.
	 */
	@Override
	public void getTeacherLiveInfoResult(boolean success,
			TeacherLiveInfoVO response) {
		if (success && response != null) {
			if (!TextUtils.isEmpty(response.getXuedou_amount())) {
				xuedouText.setText(response.getXuedou_amount());
			}
		}
	}

	/**
	 * Loads the current question on entry: the host branch restarts the timer only when time is
	 * left, and viewers see the answer view unless remark is 1.
	 */
	@Override
	public void getTeachingTest(LiveQuestionTypeVo question) {
		if (question != null) {
			questionId = question.getQ_id();
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				if (question.getTime() > 0) {
					teachingTestActive = true;
					timerHelper.startTeachingTestTimer(question.getTime() * 1000);
				} else {
					teachingTestActive = false;
				}
			} else {
				teachingTestAskDialog.setQuestion(question);
				teacherTestMsgView.setVisibility(View.VISIBLE);
				timerHelper.startTeachingTestTimer(question.getTime() * 1000);
				// remark 1 means already handled, so the question is shown as closed with no red
				// dot.
				if ("1".equalsIgnoreCase(question.getRemark())) {
					teachingTestActive = false;
					teacherTestMsgView.setRedDot(false);
				} else {
					teachingTestActive = true;
					if (payDialog == null || !payDialog.isShowing()) {
						teachingTestAskDialog.showAskView();
					}
					teacherTestMsgView.setRedDot(true);
				}
			}
		}
	}

	/**
	 * After a successful send the question is broadcast as JSON with group message 4104 and the
	 * answer timer starts.
	 */
	@Override
	public void sendTeachingTest(boolean ret, LiveQuestionTypeVo question) {
		if (ret) {
			if (question != null) {
				Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
				teachingTestDialog.close();
				questionId = question.getQ_id();
				String content = JsonUtil.object2json(question);
				if (!TextUtils.isEmpty(content)) {
					liveHelper.sendGroupMessage(4104, content);
				}
				teachingTestActive = true;
				timerHelper.startTeachingTestTimer(question.getTime() * 1000);
			}
		}
	}

	/**
	 * After a successful answer the result is broadcast as JSON with group message 4105 and the
	 * red dot is cleared.
	 */
	@Override
	public void askTeachingTest(boolean ret, LiveQuestionResultVo question) {
		if (ret) {
			if (question != null) {
				Toast.makeText(this, "答题成功", Toast.LENGTH_SHORT).show();
				teachingTestActive = false;
				teachingTestAskDialog.close();
				teacherTestMsgView.setRedDot(false);
				question.setUser_name(MySelfInfo.getInstance().getNickName());
				String content = JsonUtil.object2json(question);
				if (!TextUtils.isEmpty(content)) {
					liveHelper.sendGroupMessage(4105, content);
				}
			}
		}
	}

	/**
	 * Null text is dropped; other text becomes a chat line of type 0.
	 */
	@Override
	public void refreshText(String text, String name, String identifier) {
		if (text == null) {
			return;
		}
		refreshTextListView(name, text, 0, identifier);
	}

	/**
	 * Wraps one line in a ChatEntity for the throttled flush, and hides the chat list while the
	 * gift dialog is open.
	 */
	public void refreshTextListView(String name, CharSequence textContent,
			int command, String identifier) {
		ChatEntity entity = new ChatEntity();
		entity.setSenderName(name);
		entity.setContext(textContent);
		entity.setType(command);
		entity.setSendId(identifier);
		addChatEntity(entity);
		ListView listView = chatListView;
		if (presentDialog != null && presentDialog.isShow) {
			listView.setVisibility(View.INVISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
		}
		Log.d("fbb", "refreshTextListView height " + listView.getHeight());
	}

	/**
	 * Adds a heart unless hearts are disabled.
	 */
	@Override
	public void refreshThumbUp() {
		if (!heartDisabled) {
			heartLayout.addFavor();
		}
	}

	/**
	 * Read by refreshThumbUp; it starts false and this class never changes it.
	 */
	private boolean heartDisabled = false;

	@Override
	public void displayBarrage(String avatarurl, String name, String content) {
		barrageView.customShow(avatarurl, name, content);
	}

	/**
	 * The host branch resets when the removed id was the member in front; viewers hide the expand
	 * button; both then refresh interaction controls.
	 */
	@Override
	public void refreshUI(String id) {
		if (MySelfInfo.getInstance().getIdStatus() == 1) {
			if (!currentViewerId.equals(CurLiveInfo.getHostID())
					&& currentViewerId.equals(id)) {
				resetRoleView();
			}
		} else {
			expandButton.setVisibility(View.GONE);
		}
		updateInteractionLayout();
		memberPositionView.setVisibility(View.GONE);
	}

	/**
	 * Viewers give up their speaking role first; then group message 2050 announces the closed
	 * view, the view closes and roles reset.
	 */
	@Override
	public void cancelMemberView(String id) {
		if (MySelfInfo.getInstance().getIdStatus() != 1) {
			liveHelper.changeAuthandRole(false, 170L, "NormalMember");
		}
		liveHelper.sendGroupMessage(2050, id);
		QavsdkControl.getInstance().closeMemberView(id);
		resetRoleView();
	}

	@Override
	public void updateProfileInfo(TIMUserProfile timUserProfile) {
	}

	/**
	 * Registers a video stream with the SDK and adapts the UI; the host's own first video starts
	 * the normal or rejoin timer, and the blur background hides 100 ms later.
	 */
	@Override
	public void showVideoView(boolean isLocal, String id) {
		LogUtil.d("bbf", "showVideoView IdStatus:"
				+ MySelfInfo.getInstance().getIdStatus() + " id:"
				+ id + " isLocal:" + isLocal);
		if (isLocal) {
			QavsdkControl.getInstance().setSelfId(
					MySelfInfo.getInstance().getId());
			QavsdkControl.getInstance().setLocalHasVideo(true,
					MySelfInfo.getInstance().getId());
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				LiveHelper.startRecord();
				// Uses firstHostEnter so a camera restart does not restart the live timer.
				if (firstHostEnter) {
					if (!CurLiveInfo.isReJoin()) {
						timerHelper.startHostNormalTimer();
					} else {
						timerHelper.startHostRejoinTimer();
					}
					firstHostEnter = false;
				}
				// Auto-focus and beauty run 2 seconds later, after the camera has started.
				mTextViewLiveLength.postDelayed(new Runnable() {
					@Override
					public void run() {
						liveHelper.postAutoFocus();
					}
				}, 2000);
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						liveHelper.openBeauty(true);
					}
				}, 2000);
			} else {
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						liveHelper.openBeauty(true);
					}
				}, 1000);
				memberPositionView.setVisibility(View.VISIBLE);
				interacterNameText.setText(MySelfInfo.getInstance()
						.getNickName());
				memberBottomView.switchInteractionButtons(false);
			}
		} else {
			// For a remote stream the host branch shows the member's name and remembers the id for
			// closing; viewers start the member timer on the host's first video.
			QavsdkControl.getInstance().setRemoteHasVideo(true, id, 1);
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				memberPositionView.setVisibility(View.VISIBLE);
				MemberInfo member = findMemberById(id);
				interacterNameText.setText(member == null ? "" : member
						.getUserName());
				interacterId = id;
			} else {
				if (id.equalsIgnoreCase(CurLiveInfo.getHostID())) {
					if (firstHostEnter) {
						firstHostEnter = false;
						timerHelper.startMemberNormalTimer();
					}
				}
				if (!id.equalsIgnoreCase(CurLiveInfo.getHostID())) {
					MemberInfo member = findMemberById(id);
					interacterNameText
							.setText(member == null ? "" : member.getUserName());
				}
			}
		}
		// Short delay so the background hides after the video view has been set up.
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				blurBackground.setVisibility(View.GONE);
			}
		}, 100);
	}

	/**
	 * Host messages use the host's details; members not found are not shown.
	 */
	@Override
	public void reciveBarrag(String senderId, String content) {
		if (CurLiveInfo.getHostID().equalsIgnoreCase(senderId)) {
			displayBarrage(CurLiveInfo.getHostAvator(),
					CurLiveInfo.getHostName(), content);
		} else {
			MemberInfo member = findMemberById(senderId);
			if (member != null) {
				displayBarrage(member.getAvatar(), member.getUserName(),
						content);
			}
		}
	}

	/**
	 * Shows one member's interaction request to the host: agreeing sets currentViewerId to this
	 * user and sends C2C 2051, refusing sends C2C 2052.
	 */
	@Override
	public void showHostInteractionReqDialog(final MemberInfo member) {
		// Built on the first request only and filled for each request; shown only when not
		// already showing.
		if (inviteDialog == null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(
					this);
			builder.setContentView(View.inflate(this,
					R.layout.dialog_live_host_interaction, null));
			inviteDialog = builder.create();
		}
			((TextView) inviteDialog.findViewById(R.id.tv_name)).setText(member
					.getUserName());
			ImageView head = (ImageView) inviteDialog
					.findViewById(R.id.imageview_header);
			MemberInfo member2 = findMemberById(member.getUserId());
			ImageLoader.getInstance(this).DisplayImage(true,
					member2.getAvatar(), head);
			TextView invite_agree = (TextView) inviteDialog
					.findViewById(R.id.invite_agree);
			TextView invite_refuse = (TextView) inviteDialog
					.findViewById(R.id.invite_refuse);
			invite_agree.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both buttons dismiss the dialog after sending the answer.
					currentViewerId = MySelfInfo.getInstance().getId();
					liveHelper.sendC2CMessage(2051, "", member.getUserId());
					inviteDialog.dismiss();
				}
			});
			invite_refuse.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					liveHelper.sendC2CMessage(2052, "", member.getUserId());
					inviteDialog.dismiss();
				}
			});
			inviteDialog.setCanceledOnTouchOutside(false);
			Window window1 = inviteDialog.getWindow();
			window1.setGravity(Gravity.CENTER);
			window1.setWindowAnimations(R.style.animation_live_teachingtest_dialog);
		if (inviteDialog != null && this.getBaseContext() != null) {
			if (!inviteDialog.isShowing()) {
				inviteDialog.show();
			}
		}
	}

	/**
	 * Starts a deliberate quit without the confirm dialog, used when the pay dialog's back is
	 * pressed at the end of a trial.
	 */
	public void noDialogQuitRoom() {
		quitByPurposeFlag = true;
		if (liveHelper != null) {
			showProgressDialog();
			if (MySelfInfo.getInstance().getIdStatus() == 1) {
				MusicUtils.stop();
			}
			liveHelper.perpareQuitRoom(true);
		}
	}
}
