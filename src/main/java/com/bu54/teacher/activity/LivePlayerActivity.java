/*
 * Plays the recorded files of a live session passed in by intent, one after another, and stops
 * viewing at a free-time limit until the viewer pays. onCreate reads the LiveOnlineVO extra and
 * wires the views. startPlayback then gives the player the play set of the file at playIndex. The
 * PlayerListener moves playIndex on when a file ends and shows an end dialog after the last one.
 * The seek-bar callback compares the playing time with the free time in liveInfo and pauses behind
 * a pay dialog; placeOrder, onPaySuccess and judgeCanJoin (run on every start) can open the gate
 * again. Each end or pay dialog has a portrait and a landscape form, and onConfigurationChanged
 * replaces a showing dialog with its twin when the screen rotates.
 */
package com.bu54.teacher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bu54.teacher.bean.Account;
import com.bu54.teacher.custom.LivePlayerUserDetailDialog;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.liveplayer.ui.UiChangeInterface;
import com.bu54.teacher.liveplayer.ui.VideoControllerView;
import com.bu54.teacher.liveplayer.ui.VideoRootFrame;
import com.bu54.teacher.liveplayer.util.PlayerListener;
import com.bu54.teacher.liveplayer.util.VideoInfo;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveInfoVO;
import com.bu54.teacher.net.vo.LiveOnlinePlayDetailVO;
import com.bu54.teacher.net.vo.LiveOnlinePlayVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LiveOnlineViewHistoryVO;
import com.bu54.teacher.net.vo.LiveShareVO;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.vo.TproposeMobileVO;
import com.bu54.teacher.net.vo.UserFollowVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.FastBlur;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.PayUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.Utils;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.LiveDialogBottomShareHorizontalView;
import com.bu54.teacher.view.LiveDialogBottomShareView;
import com.bu54.teacher.view.LiveDialogTopHorizontalView;
import com.bu54.teacher.view.LiveDialogTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the back, share, lock, head icon and user info views, all handled
 * in onClick.
 */
public class LivePlayerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Starts as a local placeholder so the seek-bar gate has values before the server answers;
	 * onCreate seeds it, and a successful judgeCanJoin replaces the whole object.
	 */
	private LiveInfoVO liveInfo = new LiveInfoVO();
	/**
	 * Set by onStop when the player exists and cleared by onStart, so playback resumes at most
	 * once per stop/start cycle.
	 */
	private boolean resumeOnStart = false;
	/**
	 * Set only by onPaySuccess; it keeps the gate open even if a later judgeCanJoin answer
	 * replaces liveInfo with one whose is_user is not "1".
	 */
	private boolean hasPaid;
	/**
	 * Most methods dereference this without a check; they are reached only after onCreate found it
	 * non-null with a non-empty file set, because views and listeners are wired only on that
	 * branch.
	 */
	private LiveOnlineVO liveOnline;
	/**
	 * Index into the file set of the file now given to the player; the end handler increments it
	 * only while it is below fileCount - 1, and replay resets it to 0, so get(playIndex) stays in
	 * range.
	 */
	private int playIndex;
	/**
	 * Size of the file set, read once in onCreate.
	 */
	private int fileCount;
	private ImageView backButton;
	private ImageView shareButton;
	private ImageView lockButton;
	private ImageView headIcon;
	private Button followButton;
	/**
	 * Null until showUserDetail opens one; kept so requestFollowStatus can pass the follow state
	 * to the open dialog.
	 */
	private LivePlayerUserDetailDialog userDetailDialog;

	/**
	 * Kept in a field so the retry button can close this dialog after starting judgeCanJoin again.
	 */
	private CustomDialog loadErrorDialog;
	/**
	 * Each end and pay dialog has a landscape and a portrait instance; the show methods overwrite
	 * the matching field, and callers check null/isShowing so the same dialog is not opened twice.
	 */
	private CustomDialog landscapeEndDialog;
	private CustomDialog portraitEndDialog;
	private CustomDialog landscapePayDialog;
	private CustomDialog portraitPayDialog;

	/**
	 * Shared by every requestFollow call: on success it hides the follow button, shows "关注成功" and
	 * stores the host id as followed in the local MetaDbManager. The progress dialog from
	 * requestFollow is dismissed in both onSuccess and onFinshed.
	 */
	private BaseRequestCallback followCallback = new BaseRequestCallback() {

		@Override
		public void onError(int statusCode, String errorMessage) {
			super.onError(statusCode, errorMessage);
		}

		@Override
		public void onFinshed(int statusCode, Object resultObject) {
			super.onFinshed(statusCode, resultObject);
			dismissProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, Object resultObject) {
			dismissProgressDialog();
			followButton.setVisibility(View.GONE);
			Toast.makeText(LivePlayerActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
			MetaDbManager.getInstance().insertOrUpdateFollow(liveOnline.getUser_id());
		}
	};
	
	/**
	 * Assigns playerFrame, the only place it is set. Lifecycle methods treat playerFrame != null
	 * as proof that setup ran, so this must run before startPlayback.
	 */
	private void initViews(){
		playerFrame = (VideoRootFrame) findViewById(R.id.player);
		shareButton = (ImageView) findViewById(R.id.iv_share);
		lockButton = (ImageView) findViewById(R.id.lock_land);
		backButton = (ImageView) findViewById(R.id.iv_back);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		topLayout = (LinearLayout) findViewById(R.id.rl_top);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		lockButton.setOnClickListener(this);
	}
	
	/**
	 * Makes the end-dialog layout full screen and scales its text sizes, shadows, padding and
	 * margins by GlobalCache's UI height multiple. It fills the header with host data and the
	 * "回放结束" title and puts views_num in the count. The landscape pay dialog reuses it and
	 * overwrites the count, caption, title and button afterwards. Example with a multiple of 1.5:
	 * count text 36 px, caption text 18 px, caption bottom padding (int) 55.5 = 55 px, back-button
	 * top margin 27 px.
	 */
	private void layoutLandscapeEndView(View view) {
		float dheight = GlobalCache.getInstance().getUiHeightMultiple();
		RelativeLayout llRoot = (RelativeLayout) view.findViewById(R.id.ll_root);
		android.widget.LinearLayout.LayoutParams paramLlRoot = (android.widget.LinearLayout.LayoutParams) llRoot.getLayoutParams();
		paramLlRoot.height = Util.getScreenHeights(LivePlayerActivity.this);
		paramLlRoot.width = Util.getScreenWidth(LivePlayerActivity.this);
		llRoot.setLayoutParams(paramLlRoot);
		final TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
		TextView tvCountP = (TextView) view.findViewById(R.id.tv_count_p);
		LiveDialogTopHorizontalView ldtv = (LiveDialogTopHorizontalView) view.findViewById(R.id.ldtv);
		final ImageView headBlur = (ImageView) view.findViewById(R.id.head_blur);
		// The host's head image is downloaded, blurred and set as the dialog background. A failed
		// download or a blur exception is ignored, so the background simply stays empty.
		ImageLoader.getInstance(getApplicationContext()).downLoadBitmap(liveOnline.getHeadUrl(), new ImageLoader.ImageLoadCallBack() {
			
			@Override
			public void onFail(String imageUrl) {
			}
			
			@Override
			public void onComplete(Bitmap bitmap, String imageUrl) {
				if (bitmap != null) {
					try {
						bitmap = FastBlur.blur(bitmap);
						headBlur.setImageBitmap(bitmap);
					} catch (Exception e) {}
				}
			}
		}, true);
		ldtv.setData(liveOnline.getUser_nickname(), liveOnline.getO_title(), liveOnline.getSchoolName(),
				liveOnline.getFamousTag(), liveOnline.getHeadUrl(), "回放结束");
		Button btBack = (Button) view.findViewById(R.id.bt_back);
		Button btToReplay = (Button) view.findViewById(R.id.bt_to_replay);
		LiveDialogBottomShareHorizontalView shareView = (LiveDialogBottomShareHorizontalView) view.findViewById(R.id.ldbsv);
		shareView.setRoomid(liveOnline.getRoom_id());
		tvCount.setText(liveOnline.getViews_num());
		tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f * dheight);
		tvCount.setShadowLayer(1f * dheight, 0f, 1f * dheight, Color.parseColor("#80000000"));
		tvCountP.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f * dheight);
		tvCountP.setShadowLayer(1f * dheight, 0f, 1f * dheight, Color.parseColor("#80000000"));
		tvCountP.setPadding(0,0,0,(int) (37f * dheight));
		tvCount.setPadding(0,0,0,0);
		Util.setLiveDialogStyle(btToReplay);
		android.widget.LinearLayout.LayoutParams paramBtBack = (android.widget.LinearLayout.LayoutParams) btBack.getLayoutParams();
		paramBtBack.topMargin = (int) (18f * dheight);
		btBack.setLayoutParams(paramBtBack);
		Util.setLiveDialogStyle(btBack);
		
	}
	
	/**
	 * Stretches the dialog window to the screen size and sets dimAmount to 1.0, so whatever lies
	 * behind is fully dimmed. It needs the dialog's window, so it is called after
	 * builder.create().
	 */
	private void setFullscreenDialog(CustomDialog dialog){
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = Util.getScreenWidth(LivePlayerActivity.this);
		params.height = Util.getScreenHeights(LivePlayerActivity.this);
		params.dimAmount = 1.0f;
		dialog.getWindow().setAttributes(params);
		
	}
	
	/**
	 * A host following themselves is refused with a "关注失败" toast before any request is made.
	 * Otherwise it shows the progress dialog and posts a UserFollowVO with the host as target, the
	 * logged-in account as creator and the given status. A logged-in account is required because
	 * getAccount() is dereferenced here. followCallback handles the result.
	 */
	private void requestFollow(String api, String status){
		if(Utils.isMyId(liveOnline.getUser_id())){
			ToastUtils.show(this, "关注失败");
			return;
		}
		
		showProgressDialog();
		UserFollowVO extra = new UserFollowVO();
		extra.setUserId(liveOnline.getUser_id());
		extra.setCreateUserId(String.valueOf(GlobalCache.getInstance().getAccount().getUserId()));
		extra.setStatus(status);
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(extra);
		HttpUtils_2.httpPost(LivePlayerActivity.this, api, request, followCallback);
	}
	
	/**
	 * Fills the top bar: the avatar only when a head URL exists, the viewer count with the suffix
	 * "人", and the host nickname. The follow button sends status "00". Whether the button is
	 * visible is decided later by requestFollowStatus or followStatus.
	 */
	private void initRoomInfo() {
		headIcon = (ImageView) findViewById(R.id.head_icon);
		followButton = (Button) findViewById(R.id.button_follow);
		if (liveOnline.getHeadUrl() != null) {
			ImageLoader.getInstance(this).DisplayHeadImage(true,liveOnline.getHeadUrl(), headIcon);
		}
		TextView tvMemberCounts=(TextView)findViewById(R.id.member_counts);
		tvMemberCounts.setText(liveOnline.getViews_num()+"人");

		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestFollow("api/user/followTeacher/", "00");
			}
		});
		String name = liveOnline.getUser_nickname();
		// Names longer than five characters are cut and marked, for example "ABCDEFGH" becomes
		// "ABCDE..."; a null name is passed to setText unchanged.
		if (name != null && name.length() > 5) {
			name = name.substring(0, 5) + "...";
		}
		TextView tvTitle=(TextView)findViewById(R.id.room_title);
		tvTitle.setText(name);
		headIcon.setOnClickListener(this);
		findViewById(R.id.layout_user_info).setOnClickListener(this);
	}
	
	/**
	 * Portrait counterpart of layoutLandscapeEndView. The root gets fresh MATCH_PARENT width and
	 * screen-height params, and the share view is given share type "105". Top margins are 39, 40
	 * and 16 times the multiple for the count, replay and back views; with a multiple of 1.0 that
	 * is 39, 40 and 16 px. Unlike the landscape version, it does not fill the count text.
	 */
	private void layoutPortraitEndView(View view) {
		float dheight = GlobalCache.getInstance().getUiHeightMultiple();
		RelativeLayout llRoot = (RelativeLayout) view.findViewById(R.id.ll_root);
		android.widget.LinearLayout.LayoutParams paramLlRoot = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT, Util.getScreenHeights(LivePlayerActivity.this));
		llRoot.setLayoutParams(paramLlRoot);
		
		final TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
		TextView tvCountP = (TextView) view.findViewById(R.id.tv_count_p);
		LiveDialogTopView ldtv = (LiveDialogTopView) view.findViewById(R.id.ldtv);
		final ImageView headBlur = (ImageView) view.findViewById(R.id.head_blur);
		ImageLoader.getInstance(getApplicationContext()).downLoadBitmap(liveOnline.getHeadUrl(), new ImageLoader.ImageLoadCallBack() {
			
			@Override
			public void onFail(String imageUrl) {
			}
			
			@Override
			public void onComplete(Bitmap bitmap, String imageUrl) {
				if (bitmap != null) {
					try {
						bitmap = FastBlur.blur(bitmap);
						headBlur.setImageBitmap(bitmap);
					} catch (Exception e) {}
				}
			}
		}, true);
		ldtv.setData(liveOnline.getUser_nickname(), liveOnline.getO_title(), liveOnline.getSchoolName(),
				liveOnline.getFamousTag(), liveOnline.getHeadUrl(), "回放结束");
		Button btBack = (Button) view.findViewById(R.id.bt_back);
		Button btToReplay = (Button) view.findViewById(R.id.bt_to_replay);
		LiveDialogBottomShareView shareViewPortrait = (LiveDialogBottomShareView) view.findViewById(R.id.ldbsv);
		shareViewPortrait.setRoomid(liveOnline.getRoom_id());
		shareViewPortrait.setShareType("105");
		android.widget.LinearLayout.LayoutParams paramTvCount = (android.widget.LinearLayout.LayoutParams) tvCount.getLayoutParams();
		paramTvCount.topMargin = (int) (39f * dheight);
		tvCount.setLayoutParams(paramTvCount);
		tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f * dheight);
		tvCount.setShadowLayer(1f * dheight, 0f, 1f * dheight, Color.parseColor("#80000000"));
		tvCountP.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12f * dheight);
		tvCountP.setShadowLayer(1f * dheight, 0f, 1f * dheight, Color.parseColor("#80000000"));
		
		android.widget.LinearLayout.LayoutParams paramToReplay = (android.widget.LinearLayout.LayoutParams) btToReplay.getLayoutParams();
		paramToReplay.topMargin = (int) (40f * dheight);
		btToReplay.setLayoutParams(paramToReplay);
		Util.setLiveDialogStyle(btToReplay);
		android.widget.LinearLayout.LayoutParams paramBack = (android.widget.LinearLayout.LayoutParams) btBack.getLayoutParams();
		paramBack.topMargin = (int) (16f * dheight);
		btBack.setLayoutParams(paramBack);
		Util.setLiveDialogStyle(btBack);
		
	}
	
	/**
	 * Skips the request when the host is the logged-in user (string compare, ignoring case), so
	 * the button keeps its layout state. Otherwise it asks for the host's details. An is_follow of
	 * "2" hides the button and returns before the detail dialog is told. Any other value, or a
	 * null or non-TeacherProfileVO result, shows the button and passes isFollow ("" when absent)
	 * to an open detail dialog. It runs on every resume, so returning from another screen
	 * refreshes the state.
	 */
	private void requestFollowStatus() {
		Account account = GlobalCache.getInstance().getAccount();
		if(account != null){
			if(String.valueOf(account.getUserId()).equalsIgnoreCase(liveOnline.getUser_id())){
				return;
			}
		}
		
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(liveOnline.getUser_id());
		HttpUtils_2.httpPost(LivePlayerActivity.this, "api/user/live/details/", request, new BaseRequestCallback() {

			@Override
			public void onSuccess(int statusCode, Object resultObject) {
				String isFollow = "";
				if (resultObject != null && resultObject instanceof TeacherProfileVO) {
					TeacherProfileVO vo = (TeacherProfileVO) resultObject;
					if (vo != null) {
						isFollow = vo.getIs_follow();
						if ("2".equals(isFollow)) {
							followButton.setVisibility(View.GONE);
							return;
						}
					}
				}
				followButton.setVisibility(View.VISIBLE);
				if (userDetailDialog != null) {
					userDetailDialog.refreshFollowStatus(isFollow);
				}
			}
		});
	}
	
	/**
	 * Builds a MemberInfo from the host fields and opens a new detail dialog each time, replacing
	 * the reference so later follow-state refreshes reach the newest dialog.
	 */
	private void showUserDetail() {
		MemberInfo mem = new MemberInfo();
		mem.setAvatar(liveOnline.getHeadUrl());
		mem.setUserName(liveOnline.getUser_nickname());
		mem.setUserId(liveOnline.getUser_id());
		userDetailDialog = new LivePlayerUserDetailDialog(LivePlayerActivity.this);
		userDetailDialog.setRoomId(liveOnline.getRoom_id());
		userDetailDialog.show(mem);
	}
	
	/**
	 * Listeners are attached before play so the first state changes and seek callbacks reach this
	 * activity. Only onCreate calls this, so a view is reported once; later segment changes and
	 * replays call play directly and report nothing.
	 */
	private void startPlayback() {
		playerFrame.mediaController.setSeekBarListener(seekBarListener);
		playerFrame.mediaController.show(3000);
		playerFrame.mediaController.setHideOrShowListener(hideOrShowListener);
		playerFrame.setToggleFullScreenHandler(uiChangeListener);
		playerFrame.setListener(playerListener);
		playerFrame.play(buildVideoInfos());
		reportView();
	}
	
	/**
	 * Turns the play set of the file at playIndex into VideoInfo objects, copying description,
	 * type and url and keeping their order. A null file or an empty play set yields an empty list.
	 */
	private List<VideoInfo> buildVideoInfos() {
		LiveOnlinePlayVO fileVo=(LiveOnlinePlayVO) liveOnline.getFileSet().get(playIndex);
		List<VideoInfo> vos=new ArrayList<VideoInfo>();
		if(fileVo!=null&&fileVo.getPlaySet()!=null&&fileVo.getPlaySet().size()>0){
			for (int i = 0; i < fileVo.getPlaySet().size(); i++) {
				LiveOnlinePlayDetailVO playDetailVo=(LiveOnlinePlayDetailVO) fileVo.getPlaySet().get(i);
				VideoInfo vo=new VideoInfo();
				vo.description=playDetailVo.getDes();
				vo.type=playDetailVo.getVideoType();
				vo.url=playDetailVo.getUrl();
				vos.add(vo);
			}
		}
		return vos;
	}
	
	/**
	 * Used when the intent has no session or no files. The dialog cannot be cancelled, and its
	 * only button closes the activity because no player was set up.
	 */
	private void showNotReadyDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("视频还未转码成功，请稍后重试！");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
				finish();
			}
		});
		CustomDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Opened when judgeCanJoin fails. Retry starts judgeCanJoin again, then closes this dialog
	 * through the field; the request is asynchronous, so the field still points here at that
	 * moment. A second failure builds a new dialog and overwrites the field. Back closes the
	 * activity. Any exception from showing or pausing is only printed.
	 */
	private void showLoadErrorDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("获取视频信息失败，请检查网络后重试");
		builder.setPositiveButton("重试", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				judgeCanJoin();
				if (loadErrorDialog != null && loadErrorDialog.isShowing()) {
					loadErrorDialog.dismiss();
					loadErrorDialog.cancel();
				}
			}
		});
		builder.setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				dialog.dismiss();
				finish();
			}
		});
		loadErrorDialog = builder.create();
		loadErrorDialog.setCancelable(false);
		loadErrorDialog.setCanceledOnTouchOutside(false);
		try {
			loadErrorDialog.show();
			playerFrame.pause();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Asks for the room's share data with type "104" and status "1", then passes title, content,
	 * image and link to the base activity's share utility. onFinshed clears the progress dialog
	 * whatever the outcome; a null result shares nothing.
	 */
	private void shareLive() {
		showProgressDialog();
		ZJsonRequest request = ZJsonRequest.getDefault();
		LiveOnlineVO vo = new LiveOnlineVO();
		vo.setRoom_id(liveOnline.getRoom_id());
		vo.setType("104");
		vo.setStatus("1");
		request.setData(vo);
		HttpUtils_2.httpPost(this, "api/live/get/share/infos", request, new BaseRequestCallback() {
			public void onError(int statusCode, String errorMessage) {
				super.onError(statusCode, errorMessage);
			}

			public void onFinshed(int statusCode, Object resultObject) {
				dismissProgressDialog();
				super.onFinshed(statusCode, resultObject);
			}

			@Override
			public void onSuccess(int statusCode, Object resultObject) {
				if (resultObject != null) {
					LiveShareVO shareVo = (LiveShareVO) resultObject;
					getmShareUtil().share(LivePlayerActivity.this, shareVo.getTitle(), shareVo.getContent(), shareVo.getImgUrl(),
							shareVo.getLinkUrl());
				}
			}
		});
	}
	
	/**
	 * 上报一次观看
	 */
	private void reportView() {
		// Needs both a session and a logged-in account. It sends the session id, user id and, when
		// a location with a city code is known, the area; the answer is ignored.
		if (liveOnline != null && GlobalCache.getInstance().getAccount() != null) {
			LiveOnlineVO viewVO = new LiveOnlineVO();
			viewVO.setO_id(liveOnline.getO_id());
			viewVO.setUser_id("" + GlobalCache.getInstance().getAccount().getUserId());
			if(LocationUtil.getCurrentLocation()!=null&&LocationUtil.getCurrentLocation().getCityCode()!=null){
				viewVO.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
			}
			ZJsonRequest request = ZJsonRequest.getDefault();
			request.setData(viewVO);
			HttpUtils_2.httpPost(this, "api/live/add/view", request, new BaseRequestCallback() {

				@Override
				public void onError(int statusCode, String errorMessage) {
					super.onError(statusCode, errorMessage);
				}

				@Override
				public void onFinshed(int statusCode, Object resultObject) {
					super.onFinshed(statusCode, resultObject);
				}

				@Override
				public void onSuccess(int statusCode, Object resultObject) {
				}
				
			});
		}
	}
	
	/**
	 * Last raw angle in degrees from the sensor listener, read by the lock button to choose
	 * between normal and reverse landscape; the listener reports -1 (ORIENTATION_UNKNOWN) when the
	 * angle can't be determined.
	 */
	private int orientationAngle;
	private OrientationEventListener orientationListener;
	/**
	 * Enabled in onCreate before the intent is checked and disabled in onDestroy.
	 */
	private void listenOrientation() {
		orientationListener = new OrientationEventListener(this) {

			@Override
			public void onOrientationChanged(int orientation) {
				orientationAngle = orientation;
			}
		};
		orientationListener.enable();
	}
	
	/**
	 * Releases the player first so nothing plays behind the end screen. The dialog cannot be
	 * dismissed with the back key; its two buttons are the only way out. Replay resets playIndex
	 * to 0 and plays the first file, so the files chain again through playerListener. Back closes
	 * the activity.
	 */
	private void showLandscapeEndDialog() {
		playerFrame.release();
		CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
		builder.setStyle(R.style.Dialog_Fullscreen);
		View view = LayoutInflater.from(LivePlayerActivity.this).inflate(R.layout.liveplayer_end_dialog, null);
		layoutLandscapeEndView(view);
		builder.setContentView(view);
		builder.setBgColor(R.color.transparent);

		Button btToReplay = (Button) view.findViewById(R.id.bt_to_replay);
		btToReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playIndex=0;
				playerFrame.play(buildVideoInfos());
				landscapeEndDialog.dismiss();
				landscapeEndDialog.cancel();
			}
		});
		Button btBack = (Button) view.findViewById(R.id.bt_back);
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				landscapeEndDialog.dismiss();
				landscapeEndDialog.cancel();
				finish();
			}
		});
		landscapeEndDialog = builder.create();
		landscapeEndDialog.setCancelable(false);
		setFullscreenDialog(landscapeEndDialog);
		landscapeEndDialog.show();

	}
	
	/**
	 * Reuses the end layout, then shows price_record as the count, "流量费(元)" as the caption, a
	 * trial-ended title and a "去支付" button. Unlike the end dialog, it does not release the player,
	 * which the seek-bar gate only paused, so onPaySuccess or judgeCanJoin can resume it with
	 * play(). The pay button is throttled by Util.quickClick and calls placeOrder.
	 */
	private void showLandscapePayDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
		builder.setStyle(R.style.Dialog_Fullscreen);
		View view = LayoutInflater.from(LivePlayerActivity.this).inflate(R.layout.liveplayer_end_dialog, null);
		layoutLandscapeEndView(view);
		builder.setContentView(view);
		builder.setBgColor(R.color.transparent);
		final TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
		tvCount.setText(liveOnline.getPrice_record());
		TextView tvCountP = (TextView) view.findViewById(R.id.tv_count_p);
		tvCountP.setText("流量费(元)");
		LiveDialogTopHorizontalView ldtv = (LiveDialogTopHorizontalView) view.findViewById(R.id.ldtv);
		ldtv.setBigTitle("试看结束，支付流量费");
		Button btToReplay = (Button) view.findViewById(R.id.bt_to_replay);
		btToReplay.setText("去支付");
		btToReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.quickClick()) {
					return;
				}
				placeOrder();
			}
		});
		Button btBack = (Button) view.findViewById(R.id.bt_back);
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				landscapePayDialog.dismiss();
				landscapePayDialog.cancel();
				finish();
			}
		});
		landscapePayDialog = builder.create();
		landscapePayDialog.setCancelable(false);
		setFullscreenDialog(landscapePayDialog);
		landscapePayDialog.show();

	}
	
	/**
	 * Same flow as the landscape end dialog. The count is set here because layoutPortraitEndView
	 * leaves it unset.
	 */
	private void showPortraitEndDialog() {
		playerFrame.release();
		CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
		builder.setStyle(R.style.Dialog_Fullscreen);
		View view = LayoutInflater.from(LivePlayerActivity.this).inflate(R.layout.liveplayer_end_dialog, null);
		layoutPortraitEndView(view);
		builder.setContentView(view);
		builder.setBgColor(R.color.transparent);
		final TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
		tvCount.setText(liveOnline.getViews_num());
		Button btToReplay = (Button) view.findViewById(R.id.bt_to_replay);
		btToReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playIndex=0;
				playerFrame.play(buildVideoInfos());
				portraitEndDialog.dismiss();
				portraitEndDialog.cancel();
			}
		});
		
		Button btBack = (Button) view.findViewById(R.id.bt_back);
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				portraitEndDialog.dismiss();
				portraitEndDialog.cancel();
				finish();
			}
		});
		portraitEndDialog = builder.create();
		portraitEndDialog.setCancelable(false);
		setFullscreenDialog(portraitEndDialog);
		portraitEndDialog.show();

	}	
	
	/**
	 * Portrait twin of showLandscapePayDialog, built on layoutPortraitEndView and
	 * LiveDialogTopView.
	 */
	private void showPortraitPayDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
		builder.setStyle(R.style.Dialog_Fullscreen);
		View view = LayoutInflater.from(LivePlayerActivity.this).inflate(R.layout.liveplayer_end_dialog, null);
		layoutPortraitEndView(view);
		builder.setContentView(view);
		builder.setBgColor(R.color.transparent);
		final TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
		tvCount.setText(liveOnline.getPrice_record());
		TextView tvCountP = (TextView) view.findViewById(R.id.tv_count_p);
		tvCountP.setText("流量费(元)");
		LiveDialogTopView ldtv = (LiveDialogTopView) view.findViewById(R.id.ldtv);
		ldtv.setBigTitle("试看结束，支付流量费");
		Button btToReplay = (Button) view.findViewById(R.id.bt_to_replay);
		btToReplay.setText("去支付");
		btToReplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.quickClick()) {
					return;
				}
				placeOrder();
			}
		});
		Button btBack = (Button) view.findViewById(R.id.bt_back);
		btBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				portraitPayDialog.dismiss();
				portraitPayDialog.cancel();
				finish();
			}
		});
		portraitPayDialog = builder.create();
		portraitPayDialog.setCancelable(false);
		setFullscreenDialog(portraitPayDialog);
		portraitPayDialog.show();

	}
	
	/**
	 * Closes whichever pay dialog is showing; null or hidden dialogs are skipped.
	 */
	private void dismissPayDialogs() {
		if (portraitPayDialog != null && portraitPayDialog.isShowing()) {
			portraitPayDialog.dismiss();
			portraitPayDialog.cancel();
		}
		if (landscapePayDialog != null && landscapePayDialog.isShowing()) {
			landscapePayDialog.dismiss();
			landscapePayDialog.cancel();
		}
	}
	
	/**
	 * Override of the base activity's payment-success hook. It opens the gate through hasPaid and
	 * is_user "1", resumes playback and closes the pay dialogs. The check repeats 2000 ms later on
	 * mBaseHandler, so a pay dialog opened in between, such as a twin made by
	 * onConfigurationChanged, is closed too.
	 */
	@Override
	protected void onPaySuccess(PayOrderResponseVO result){
		super.onPaySuccess(result);
		hasPaid = true;
		if (liveInfo != null) {
			liveInfo.setIs_user("1");
		}

	    if (playerFrame != null) {
			playerFrame.play();
		}
		
	    dismissPayDialogs();
		mBaseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissPayDialogs();
			}
		}, 2000L);
	}
	
	/**
	 * Creates an order for this session with type "2" and the logged-in account as student; an
	 * account is required since getAccount() is dereferenced. On success it passes the order id to
	 * PayUtil.pay. onError does nothing, so a failed order only ends with the progress dialog
	 * closing. The progress dialog is closed one second after the request finishes: a background
	 * thread sleeps, then posts the dismissal to the UI thread.
	 */
	public void placeOrder() {
		showProgressDialog(false, false);
		TproposeMobileVO vo = new TproposeMobileVO();
		vo.setStudent_id("" + GlobalCache.getInstance().getAccount().getUserId());
		vo.setConsult_id(liveOnline.getO_id());
		vo.setType("2");
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(vo);
		HttpUtils_2.httpPost(this, "get/save/live/online", request, new BaseRequestCallback() {

			public void onError(int statusCode, String errorMessage) {
			}

			@Override
			public void onFinshed(int statusCode, Object resultObject) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							public void run() {
								dismissProgressDialog();
							}
						});
					}
				}).start();
			}

			/**
			 * 处理成功的数据
			 */
			@Override
			public void onSuccess(int statusCode, Object resultObject) {
				if (resultObject != null) {
					TproposeMobileVO tproposeMobileVO = (TproposeMobileVO) resultObject;
					PayUtil.pay(LivePlayerActivity.this, tproposeMobileVO.getOrder_id());
				}
			}
		});
	}
	
	/**
	 * endReached lets state 6 act only once per segment; states 3, 4 and 5 reset it so the next
	 * segment can end. With fileCount 3, the ends of files 0 and 1 release the player, increment
	 * playIndex and play the next file, and the end of file 2 shows the end dialog for the current
	 * orientation unless it is already showing. States 2 and 3 show the spinner; all others hide
	 * it.
	 */
	PlayerListener playerListener = new PlayerListener() {
		@Override
		public void onStateChanged(int state) {
			// 6: 当前片段播放结束，切换到下一段或显示结束弹窗
			if (state == 6) {
				if (!endReached) {
					endReached = true;
					if (playIndex < fileCount - 1) {
						playerFrame.release();
						playIndex++;
						playerFrame.play(buildVideoInfos());
						return;
					}
					if (isScreenChange()) {
						if (landscapeEndDialog == null || !landscapeEndDialog.isShowing()) {
							showLandscapeEndDialog();
						}
					} else {
						if (portraitEndDialog == null || !portraitEndDialog.isShowing()) {
							showPortraitEndDialog();
						}
					}
				}
			} else if (state == 2) {
				progressBar.setVisibility(View.VISIBLE);
			} else if (state == 3) {
				progressBar.setVisibility(View.VISIBLE);
				endReached = false;
			} else if (state == 4 || state == 5) {
				progressBar.setVisibility(View.GONE);
				endReached = false;
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}

		// Only shows a "播放错误" toast; playback state and dialogs are left as they are.
		@Override
		public void onError(Exception e) {
			Toast.makeText(LivePlayerActivity.this, "播放错误", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * True only for a landscape configuration; portrait or any other value gives false, so
	 * portrait dialogs are the fallback.
	 */
	public boolean isScreenChange() {
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}
		return false;
	}
	
	/**
	 * Asks for session info with type "2", adding the city code and user id when available. On
	 * success it replaces liveInfo, so the free time and is_user from the server now drive the
	 * gate. An is_user of "1" resumes the player and closes both pay dialogs; any other value
	 * changes nothing until the next seek callback checks the gate again. An error opens the
	 * load-error dialog, and a null result keeps the old liveInfo.
	 */
	public void judgeCanJoin() {
		LiveOnlineVO viewVO = new LiveOnlineVO();
		viewVO.setO_id(liveOnline.getO_id());
		viewVO.setType("2");
		if(LocationUtil.getCurrentLocation()!=null&&LocationUtil.getCurrentLocation().getCityCode()!=null){
			viewVO.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
		}
		if (GlobalCache.getInstance().getAccount() != null) {
			viewVO.setUser_id("" + GlobalCache.getInstance().getAccount().getUserId());
		}
		ZJsonRequest request = ZJsonRequest.getDefault();
		request.setData(viewVO);
		HttpUtils_2.httpPost(this, "api/live/info", request, new BaseRequestCallback() {

			@Override
			public void onError(int statusCode, String errorMessage) {
				super.onError(statusCode, errorMessage);
				showLoadErrorDialog();
			}

			@Override
			public void onFinshed(int statusCode, Object resultObject) {
			}

			@Override
			public void onSuccess(int statusCode, Object resultObject) {
				if (resultObject != null) {
					liveInfo = (LiveInfoVO) resultObject;
					if ("1".equals(liveInfo.getIs_user())) {
						if (playerFrame != null){
							playerFrame.play();
						}
						if (portraitPayDialog != null && portraitPayDialog.isShowing()) {
							portraitPayDialog.dismiss();
							portraitPayDialog.cancel();
						}
						if (landscapePayDialog != null && landscapePayDialog.isShowing()) {
							landscapePayDialog.dismiss();
							landscapePayDialog.cancel();
						}
					}
				}
			}

		});
	}
	
	/**
	 * Lets other code set the follow button directly: true hides it, false shows it.
	 */
	public void followStatus(boolean result) {
		if (result) {
			followButton.setVisibility(View.GONE);
		} else {
			followButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Posts a view-history entry with status "3" and type "0" when entering, without a callback,
	 * so the answer is ignored. It requires both a session and a logged-in account.
	 */
	public void liveWathchEnterRecord(Context ct) {
		if (liveOnline != null && GlobalCache.getInstance().getAccount() != null) {
			LiveOnlineViewHistoryVO viewVO = new LiveOnlineViewHistoryVO();
			viewVO.setO_id(liveOnline.getO_id());
			viewVO.setUser_id("" + GlobalCache.getInstance().getAccount().getUserId());
			viewVO.setStatus("3");
			viewVO.setType("0");
			if(LocationUtil.getCurrentLocation()!=null&&LocationUtil.getCurrentLocation().getCityCode()!=null){
				viewVO.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
			}
			ZJsonRequest request = ZJsonRequest.getDefault();
			request.setData(viewVO);
			HttpUtils_2.httpPost(ct, "api/live/add/history", request, null);
		}
	}
	
	/**
	 * Exit counterpart with type "1", sent from onDestroy; the null checks skip it when there is
	 * no session or no account.
	 */
	public void liveWathchExitRecord(Context ct) {
		if (liveOnline != null && GlobalCache.getInstance().getAccount() != null) {
			LiveOnlineViewHistoryVO viewVO = new LiveOnlineViewHistoryVO();
			viewVO.setO_id(liveOnline.getO_id());
			viewVO.setUser_id("" + GlobalCache.getInstance().getAccount().getUserId());
			viewVO.setStatus("3");
			viewVO.setType("1");
			if(LocationUtil.getCurrentLocation()!=null&&LocationUtil.getCurrentLocation().getCityCode()!=null){
				viewVO.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
			}
			ZJsonRequest request = ZJsonRequest.getDefault();
			request.setData(viewVO);
			HttpUtils_2.httpPost(ct, "api/live/add/history", request, null);
		}
	}
	
	/**
	 * Gate check: the free time is multiplied by 60 before comparing it with playTime, so the
	 * default of 5 gives a threshold of 300. From then on, unless is_user is "1" or hasPaid is
	 * set, every callback pauses the player, and the isShowing checks keep a second pay dialog
	 * from stacking.
	 */
	VideoControllerView.PlayerSeekBarListener seekBarListener = new VideoControllerView.PlayerSeekBarListener() {
		public void seekBarCallBack(int playTime) {
			if (playTime >= liveInfo.getRecord_free_time() * 60 && !"1".equals(liveInfo.getIs_user()) && !hasPaid) {
				playerFrame.pause();
				if (isScreenChange()) {
					if (landscapePayDialog == null || !landscapePayDialog.isShowing()) {
						showLandscapePayDialog();
					}
				} else {
					if (portraitPayDialog == null || !portraitPayDialog.isShowing()) {
						showPortraitPayDialog();
					}
				}

			}
		}
	};

	/**
	 * The lock button and the top bar follow the controller's visibility.
	 */
	VideoControllerView.HideOrShowListener hideOrShowListener = new VideoControllerView.HideOrShowListener() {
		public void hideOrShowCallBack(boolean isShow) {
			lockButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
			topLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	};

	/**
	 * Toggle handler given to the player frame; it does nothing here.
	 */
	UiChangeInterface uiChangeListener = new UiChangeInterface() {

		@Override
		public void OnChange() {
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_user_info:
		case R.id.head_icon:
			if (Util.quickClick()) {
				return;
			}
			showUserDetail();
			break;
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.iv_share:
			shareLive();
			break;
		case R.id.lock_land:
			// Unlocking hands orientation back to the system. Locking in portrait pins portrait;
			// locking in landscape uses the sensor angle.
			if (isLocked) {
				isLocked = false;
				lockButton.setImageResource(R.drawable.icon_liveplayer_unlock);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			} else {
				isLocked = true;
				lockButton.setImageResource(R.drawable.icon_liveplayer_lock);
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// 按传感器角度锁定为正向或反向横屏
					if (orientationAngle > 45 && orientationAngle < 135) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					} else if (orientationAngle > 225 && orientationAngle < 315) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * useTransparentActionBar runs before super.onCreate. The orientation listener and liveInfo
	 * defaults are set before the intent is read. Views, room info, playback and the enter record
	 * are started only when the file set is non-empty, so in the not-ready case playerFrame stays
	 * null and the later lifecycle checks skip their work.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		useTransparentActionBar();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_live_player);
		listenOrientation();
		// Defaults used by the gate until judgeCanJoin, started in onStart, returns: not entitled,
		// free time 5.
		liveInfo.setIs_user("0");
		liveInfo.setRecord_free_time(5);
		
		liveOnline = (LiveOnlineVO) getIntent().getSerializableExtra(INTENT_LIVE);
		if (liveOnline == null || liveOnline.getFileSet() == null || liveOnline.getFileSet().size() <= 0) {
			showNotReadyDialog();
		} else {
			fileCount=liveOnline.getFileSet().size();
			initViews();
			initRoomInfo();
			startPlayback();
			liveWathchEnterRecord(this);
		}
	}
	
	/**
	 * Releases the player and removes the seek-bar listener so later controller callbacks no
	 * longer reach the pay gate. It then sends the exit record and stops the sensor listener
	 * before the base teardown.
	 */
	@Override
	protected void onDestroy() {
		if (playerFrame != null) {
			playerFrame.release();
			playerFrame.mediaController.setSeekBarListener(null);
		}
		liveWathchExitRecord(this);
		if (orientationListener != null) {
			orientationListener.disable();
		}
		super.onDestroy();
	}
	
	/**
	 * Shown and hidden together with the lock button by hideOrShowListener.
	 */
	private LinearLayout topLayout;
	/**
	 * Null until initViews; the lifecycle methods use this as the check that setup ran.
	 */
	private VideoRootFrame playerFrame;
	/**
	 * True after a segment's end was handled; reset by playerListener states 3, 4 and 5.
	 */
	private boolean endReached = false;
	private ProgressBar progressBar;
	/**
	 * Tracks whether the lock button has pinned the screen orientation; toggled in onClick.
	 */
	private boolean isLocked;
	/**
	 * Intent extra key under which the serialized LiveOnlineVO is passed in.
	 */
	public static final String INTENT_LIVE = "mLiveOnlineVO";
	
	/**
	 * Re-anchors the controller and restores its source button text. Then a showing dialog is
	 * replaced by its twin for the new orientation: the new one is shown before the old one is
	 * cancelled and its field nulled. Replacing an end dialog calls the other show method, which
	 * releases the player again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (playerFrame != null) {
			playerFrame.mediaController.setAnchorView();
			playerFrame.mediaController.setChangeSrcBtnText(playerFrame.getContentDes());
		}
		// 屏幕旋转后用对应方向的弹窗替换正在显示的弹窗
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (landscapePayDialog != null && landscapePayDialog.isShowing()) {
				showPortraitPayDialog();
				landscapePayDialog.cancel();
				landscapePayDialog = null;
			}
			if (landscapeEndDialog != null && landscapeEndDialog.isShowing()) {
				showPortraitEndDialog();
				landscapeEndDialog.cancel();
				landscapeEndDialog = null;
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (portraitPayDialog != null && portraitPayDialog.isShowing()) {
				showLandscapePayDialog();
				portraitPayDialog.cancel();
				portraitPayDialog = null;
			}
			if (portraitEndDialog != null && portraitEndDialog.isShowing()) {
				showLandscapeEndDialog();
				portraitEndDialog.cancel();
				portraitEndDialog = null;
			}
		}
	}
	
	/**
	 * Checks entitlement again on every start once setup has run. If the portrait pay dialog is
	 * showing, the resume flag is cleared without playing, so playback stays paused behind it;
	 * otherwise a pending resume plays once. Only the portrait pay dialog is checked here.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (playerFrame != null) {
			judgeCanJoin();
		}
		if (portraitPayDialog != null && portraitPayDialog.isShowing()) {
			resumeOnStart = false;
		} else {
			if (resumeOnStart) {
				resumeOnStart = false;
				if (playerFrame != null  ) {
					playerFrame.play();
				}
			}
		}
	}

	/**
	 * Pauses playback and marks it for resuming in onStart, but only when the player exists.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (playerFrame != null) {
			resumeOnStart = true;
			playerFrame.pause();
		}
	}
	
	/**
	 * Refreshes the follow state on every resume once setup has run.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (playerFrame != null) {
			requestFollowStatus();
		}
	}
}
