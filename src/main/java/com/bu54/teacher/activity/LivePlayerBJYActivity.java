/*
 * Plays back a recorded live session: it enters a playback room from the playback SDK, binds the
 * video player to it and shows the room's PPT fragment beside the video, while a free-preview
 * limit and a paid order decide how far playback may run. onCreate reads the room from the intent,
 * enters the room and wires the player callbacks. onLaunchSuccess starts the video and asks the
 * server through judgeCanJoin whether the user has access. onUpdatePosition pauses playback and
 * shows a pay dialog once the position passes the free limit, unless liveInfo or purchased allows
 * it; onPaySuccess lifts that. Touch gestures on the two stacked layers, glContainer and
 * webLayout, swap which one is full screen, slide the small one away, or seek, dim and change the
 * volume. End and pay dialogs come in portrait and landscape pairs and are swapped when the
 * orientation changes.
 */
package com.bu54.teacher.activity;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtavan.player.playback.LivePlaybackSDK;
import com.ixtavan.player.playback.PBRoom;
import com.ixtavan.player.playback.mocklive.OnPlayerListener;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.ppt.LPPPTFragment;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.bean.BjVideoInfo;
import com.bu54.teacher.custom.LivePlayerUserDetailDialog;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.avcontrollers.AVUIControl;
import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveInfoVO;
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
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.PayUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.Utils;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.Laoshihao_BJBottomViewPresenter;
import com.bu54.teacher.view.Laoshihao_BJCenterView;
import com.bu54.teacher.view.LiveBJFramelayout;
import com.bu54.teacher.view.LiveBJRelativeLayout;
import com.bu54.teacher.view.LiveDialogBottomShareHorizontalView;
import com.bu54.teacher.view.LiveDialogBottomShareView;
import com.bu54.teacher.view.LiveDialogTopHorizontalView;
import com.bu54.teacher.view.LiveDialogTopView;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LivePlayerBJYActivity extends BaseActivity implements OnClickListener, OnTouchListener, LPLaunchListener {

    /**
     * Intent extra key for the serialized LiveOnlineVO; both replay buttons reuse it to relaunch
     * this activity for the same room.
     */
    public static final String INTENT_LIVE = "mLiveOnlineVO";
    /**
     * Intent extra key for the room token; a null or empty token makes initViews show the
     * not-ready dialog and onCreate skip entering the room.
     */
    public static final String TOKEN = "token";

    private LiveOnlineVO liveOnlineVO;
    /**
     * Parsed from liveOnlineVO's room id in initViews; it stays 0 when parsing fails, and both
     * initViews and onCreate treat 0 as unusable.
     */
    private long roomId2;
    private String roomToken;
    /**
     * Created in enterPlaybackRoom; it stays null when onCreate returned early, which the
     * video_src click and onDestroy check for.
     */
    private PBRoom playbackRoom;
    private BJPlayerView playerView;

    /**
     * Debounces seek targets coming from swipe gestures. It holds the activity through a
     * WeakReference so a queued message does not keep a finished activity reachable, and
     * handleMessage drops the message once the reference is cleared.
     */
    private static class SpeedHandler extends Handler {
        private WeakReference<LivePlayerBJYActivity> activityRef;

        private SpeedHandler(LivePlayerBJYActivity activity) {
            this.activityRef = new WeakReference<LivePlayerBJYActivity>(activity);
        }

        /**
         * Cancels any pending what-0 message before posting the new one 1000 ms later, so only the
         * last position of a burst of scroll events is delivered. Example: calls at 0, 300 and 600
         * ms deliver only the third position, at about 1600 ms.
         */
        private void scheduleSeek(int position) {
            removeMessages(0);
            Message message = obtainMessage(0);
            message.what = 0;
            // The target position travels as an int in arg1; adjust casts its long seekPosition
            // before calling.
            message.arg1 = position;
            sendMessageDelayed(message, 1000);
        }

        @Override
        public void handleMessage(Message msg) {

            if (activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    int position = msg.arg1;
                    // PlayerSpeed also sets seekNeedsSync back to true, so the next swipe starts
                    // again from the player's real position rather than from the old target.
                    activityRef.get().PlayerSpeed(position);
                    break;
                default:
                    break;
            }
        }
    }

    private ImageView backImage, shareImage, lockImage, headImage;
    private TextView videoSrcText;
    /**
     * Toggled by the lock button in onClick; true while the requested orientation is pinned.
     */
    private boolean landLocked;
    /**
     * Rebuilt in onVideoInfoInitialized with only the definitions the current video offers, then
     * handed to centerView.
     */
    private List<BjVideoInfo> videoInfos;
    private FrameLayout centerContainer, bottomContainer, topContainer;


    /**
     * Kept after showUserDetailDialog so checkFollowStatus can push a refreshed follow state into
     * the open dialog.
     */
    private LivePlayerUserDetailDialog userDetailDialog;
    /**
     * Shared callback for followTeacher. On success it hides the follow button, shows a toast and
     * stores the teacher's user id through MetaDbManager; the progress dialog opened by
     * followTeacher is dismissed both here and in onFinshed.
     */
    private BaseRequestCallback followCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int num, Object reponse) {
            dismissProgressDialog();
            if (followButton != null) {
                followButton.setVisibility(View.GONE);
            }
            Toast.makeText(LivePlayerBJYActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
            MetaDbManager.getInstance().insertOrUpdateFollow(liveOnlineVO.getUser_id());
        }

        @Override
        public void onError(int num, String error) {
            super.onError(num, error);
        }

        @Override
        public void onFinshed(int num, Object reponse) {
            super.onFinshed(num, reponse);
            dismissProgressDialog();
        }
    };


    /**
     * Bottom control bar handed to playerView in initViews; PlayerSpeed, setIsTrackingTouch and
     * setVideoDefinition also push values into it.
     */
    Laoshihao_BJBottomViewPresenter bottomPresenter;

    /**
     * False while webLayout fills the screen and glContainer is the small window; true after a
     * click on glContainer made it full and shrank webLayout. toggleLayout and onScroll read it to
     * pick their behaviour.
     */
    private Boolean swapped = false;

    /**
     * glContainer and webLayout are the two layers that trade places between full screen and the
     * small window; both send touches to onTouch.
     */
    private LiveBJFramelayout glContainer;
    private LiveBJRelativeLayout webLayout;
    private FrameLayout pptContainer;
    /**
     * showView is the handle made visible once a small window has slid off screen; tapping it
     * slides that window back.
     */
    private View topInfoView, showView;

    /**
     * Created in enterPlaybackRoom; before that it is null, and the try blocks in switchLayoutMode
     * absorb the resulting exception.
     */
    private LPPPTFragment pptFragment;

    /**
     * Built in initViews around gestureListener; onTouch feeds it every touch from both layers.
     */
    GestureDetector gestureDetector;
    /**
     * Last angle in degrees reported by the OrientationEventListener; it is read only when the
     * lock button pins the orientation.
     */
    private int deviceOrientation;


    /**
     * Finds and wires the player, containers and overlays, sets the initial window brightness, and
     * reads the intent extras. It must run before enterPlaybackRoom, which binds playerView
     * to the playback room, and before bindPlayerListeners.
     */
    private void initViews() {

        playerView = (BJPlayerView) findViewById(R.id.playerView);
        // Created before any touch can arrive, because adjust posts seek targets through it.
        speedHandler = new SpeedHandler(this);
        glContainer = (LiveBJFramelayout) findViewById(R.id.live_bj_framelayout);
        glContainer.setOnClickListener(this);
        glContainer.setOnTouchListener(this);

        // Used by adjust to step the STREAM_MUSIC volume.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The same attributes object is kept in windowParams; adjust edits its screenBrightness
        // later and reapplies it.
        windowParams = this.getWindow().getAttributes();
        ContentResolver cResolver = this.getContentResolver();
        int val = 0;
        try {
            // If the setting is missing the exception is ignored and val stays 0, so the window
            // starts at brightness 0.
            val = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);//获取屏幕亮度值
        } catch (Settings.SettingNotFoundException e) {
        }
        // 系统亮度为0-255，窗口亮度为0-1
        windowParams.screenBrightness = val / 255f;
        //改变屏幕亮度，亮度分为255级
        this.getWindow().setAttributes(windowParams);

        // Places glContainer as the small window at startup, the same placement
        // switchLayoutMode(true) produces.
        layoutGlView();
        shareImage = (ImageView) findViewById(R.id.iv_share);
        lockImage = (ImageView) findViewById(R.id.lock_land);
        backImage = (ImageView) findViewById(R.id.iv_back);
        videoSrcText = (TextView) findViewById(R.id.video_src);
        topInfoView = findViewById(R.id.laoshihao_playtop_view);

        backImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);

        lockImage.setOnClickListener(this);

        webLayout = (LiveBJRelativeLayout) findViewById(R.id.ll_webview2);
        webLayout.setOnClickListener(this);
        webLayout.setOnTouchListener(this);

        pptContainer = (FrameLayout) findViewById(R.id.activity_join_code_ppt);

        gestureDetector = new GestureDetector(this, gestureListener);

        showView = findViewById(R.id.iv_show_view);
        showView.setOnClickListener(this);

        FrameLayout.LayoutParams showViewLp = (FrameLayout.LayoutParams) (showView.getLayoutParams());
        // Aligns showView's top edge to AVUIControl.player_topM.
        showViewLp.topMargin = AVUIControl.player_topM;
        showView.setLayoutParams(showViewLp);
        topContainer = (FrameLayout) findViewById(R.id.fl_top_layout);
        topContainer = (FrameLayout) findViewById(R.id.fl_top_layout);
        centerContainer = (FrameLayout) findViewById(R.id.laoshihao_playcenter_view);
        bottomContainer = (FrameLayout) findViewById(R.id.fl_laoshihao_playerview_bottom);
        // Both presenters are given to playerView here, so the player drives the bottom bar and
        // the center overlay from then on.
        bottomPresenter = new Laoshihao_BJBottomViewPresenter(bottomContainer);
        playerView.setBottomPresenter(bottomPresenter);
        centerView = new Laoshihao_BJCenterView(this, centerContainer);
        playerView.setCenterPresenter(centerView);
        // Defaults used until judgeCanJoin replaces liveInfo with the server's answer: is_user is
        // not "1" and the free limit is 5, so onUpdatePosition pauses at position 5 * 60 = 300.
        liveInfo.setIs_user("0");
        liveInfo.setRecord_free_time(5);
        liveOnlineVO = (LiveOnlineVO) this.getIntent().getSerializableExtra(INTENT_LIVE);

        try {
            // Example: a null liveOnlineVO or a room id such as "abc" throws here; the catch only
            // logs, roomId2 stays 0 and the check below shows the not-ready dialog.
            roomId2 = Long.parseLong(liveOnlineVO.getRoom_id());
        } catch (Exception e) {
            LogUtil.d("zzg", e + "----房间roomid错误");
        }

        roomToken = getIntent().getStringExtra(TOKEN);
        // onCreate repeats this exact check and returns, so no room is entered while this dialog
        // is up.
        if (roomId2 == 0 || liveOnlineVO == null || roomToken == null || roomToken.equals("")) {
            showNotReadyDialog();
        }

    }

    /**
     * Shows a blocking dialog for a failed room launch. Code -1 gets a fixed network message and
     * any other code shows the message from the error. Its only button finishes the activity, and
     * nothing is shown once finishing has begun.
     */
    private void showFetchError(long code, String msg) {
        if (!isFinishing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);

            if (code == -1) {
                builder.setMessage("获取视频信息失败，请检查网络后重试");
            } else {
                builder.setMessage(msg);
            }

            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialog.cancel();
                    LivePlayerBJYActivity.this.finish();
                }
            });
            CustomDialog errorDialog = builder.create();
            // Neither back nor an outside touch closes it, so the button is the only way out.
            errorDialog.setCancelable(false);
            errorDialog.setCanceledOnTouchOutside(false);

            errorDialog.show();
        }

    }


    /**
     * Fills the shared end-dialog layout for landscape. It sizes the root to the screen width and
     * height, loads a blurred avatar, sets the header data and the room id for the share row, and
     * scales the counts and buttons by the UI height multiple. Callers then overwrite the count
     * text and titles for their own case.
     */
    private void setupHorizontalEndView(View view) {
        float uiMultiple = GlobalCache.getInstance().getUiHeightMultiple();

        RelativeLayout ll_root = (RelativeLayout) view.findViewById(R.id.ll_root);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_root.getLayoutParams();
        // Both axes are set in px from Util, so the root matches the screen in landscape.
        lp.height = Util.getScreenHeights(this);
        lp.width = Util.getScreenWidth(this);
        ll_root.setLayoutParams(lp);

        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        TextView tv_count_p = (TextView) view.findViewById(R.id.tv_count_p);

        LiveDialogTopHorizontalView liveDialogTopHorizontalView = (LiveDialogTopHorizontalView) view.findViewById(R.id.ldtv);


        final ImageView headBlur = (ImageView) view.findViewById(R.id.head_blur);

        // The avatar arrives asynchronously and may land after the dialog is already showing; a
        // failed download or a blur exception leaves the image empty.
        ImageLoader.getInstance(getApplicationContext()).downLoadBitmap(liveOnlineVO.getHeadUrl(), new ImageLoader.ImageLoadCallBack() {
            @Override
            public void onFail(String error) {
            }

            @Override
            public void onComplete(Bitmap bitmap, String path) {
                if (bitmap != null) {
                    try {

                        Bitmap blurBitmap = FastBlur.blur(bitmap);
                        headBlur.setImageBitmap(blurBitmap);
                    } catch (Exception e) {
                    }
                }
                return;
            }
        }, true);

        liveDialogTopHorizontalView.setData(liveOnlineVO.getUser_nickname(), liveOnlineVO.getO_title(),
                liveOnlineVO.getSchoolName(), liveOnlineVO.getFamousTag(),
                liveOnlineVO.getHeadUrl(), "回放结束");

        Button back = (Button) view.findViewById(R.id.bt_back);
        Button tv = (Button) view.findViewById(R.id.bt_to_replay);
        LiveDialogBottomShareHorizontalView liveDialogBottomShareHorizontalView = (LiveDialogBottomShareHorizontalView) view.findViewById(R.id.ldbsv);
        liveDialogBottomShareHorizontalView.setRoomid(liveOnlineVO.getRoom_id());
        tv_count.setText(liveOnlineVO.getViews_num());
        // Example: with a multiple of 1.5 the count text is 24 * 1.5 = 36 px, and the label
        // padding below is (int) (37 * 1.5) = 55 px after truncation.
        tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * uiMultiple);
        // The shadow colour is black at alpha 0x80, about half opacity, offset 1 unit down.
        tv_count.setShadowLayer(1 * uiMultiple, 0, 1 * uiMultiple, Color.parseColor("#80000000"));
        tv_count_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiMultiple);
        tv_count_p.setShadowLayer(1 * uiMultiple, 0, 1 * uiMultiple, Color.parseColor("#80000000"));
        tv_count_p.setPadding(0, 0, 0, (int) (37 * uiMultiple));
        tv_count.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams tv_lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        // Margins are scaled the same way and truncated by the int cast; for example, 90 * 1.5 =
        // 135 px.
        tv_lp.topMargin = (int) (90 * uiMultiple);
        tv.setLayoutParams(tv_lp);
        Util.setLiveDialogStyle(tv);
        LinearLayout.LayoutParams back_lp = (LinearLayout.LayoutParams) back.getLayoutParams();
        back_lp.topMargin = (int) (20 * uiMultiple);
        back.setLayoutParams(back_lp);
        Util.setLiveDialogStyle(back);
    }


    /**
     * Stretches the dialog window to the screen width and height and sets dimAmount to 1, which
     * fully dims what is behind it.
     */
    private void sizeDialogFullscreen(CustomDialog dialog) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = Util.getScreenWidth(this);
        lp.height = Util.getScreenHeights(this);
        lp.dimAmount = 1f;
        dialog.getWindow().setAttributes(lp);

    }


    /**
     * Posts a follow request for the room's teacher with the given status and lets followCallback
     * handle the result. It refuses with a toast when the teacher is the signed-in user, and the
     * account must be present because its user id is read without a check.
     */
    private void followTeacher(String url, String status) {
        if (Utils.isMyId(liveOnlineVO.getUser_id())) {
            ToastUtils.show(LivePlayerBJYActivity.this, "关注失败");
            return;
        }
        showProgressDialog();
        UserFollowVO newsvo = new UserFollowVO();
        newsvo.setUserId(liveOnlineVO.getUser_id());
        newsvo.setCreateUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
        newsvo.setStatus(status);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(newsvo);
        HttpUtils_2.httpPost(this, url, request, followCallback);
    }


    /**
     * Slides view in from x = -glWidth to leftM over 300 ms with deceleration. Only the view's x
     * moves, and the layout params stay as switchLayoutMode left them.
     */
    @TargetApi(11)
    public void startShowGLViewAnimation(final View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(0 - AVUIControl.glWidth, AVUIControl.leftM);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setX(value);
                // The last frame reaches leftM exactly, so the click listeners removed when the
                // layer slid out are restored only then, and taps during the slide are ignored.
                if (value >= AVUIControl.leftM) {
                    glContainer.setOnClickListener(LivePlayerBJYActivity.this);
                    webLayout.setOnClickListener(LivePlayerBJYActivity.this);
                }
            }
        });
        animator.start();
    }

    /**
     * With forward true, webLayout fills the screen and glContainer becomes the small window of
     * glWidth by glHeight at leftM, in front; with false the roles are mirrored. Callers keep
     * swapped in step: toggleLayout clears it after true, and the glContainer click sets it after
     * false.
     */
    private void switchLayoutMode(boolean forward) {

        FrameLayout.LayoutParams webLp = (FrameLayout.LayoutParams) webLayout.getLayoutParams();
        FrameLayout.LayoutParams hsvLp = (FrameLayout.LayoutParams) glContainer.getLayoutParams();

        if (forward) {
            webLp.topMargin = 0;
            webLp.leftMargin = 0;
            webLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            webLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            webLayout.setLayoutParams(webLp);

            // Example: in portrait with a title bar of 48 and topM of 20 the margin is 68; in
            // landscape it is just 20.
            hsvLp.topMargin = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? AVUIControl.topM
                    : AVUIControl.getTitleBarHeight() + AVUIControl.topM;
            hsvLp.width = AVUIControl.glWidth;
            hsvLp.height = AVUIControl.glHeight;
            hsvLp.leftMargin = AVUIControl.leftM;
            glContainer.setLayoutParams(hsvLp);
            // The PPT fragment is paused and resumed around the reorder; any exception, for
            // example from a null pptFragment, is swallowed, and the layout params above are
            // already applied by then.
            try {
                pptFragment.onPause();
                glContainer.bringToFront();
                pptFragment.onResume();
            } catch (Exception e) {
            }
        } else {

            webLp.topMargin = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? AVUIControl.topM
                    : AVUIControl.getTitleBarHeight() + AVUIControl.topM;
            webLp.leftMargin = AVUIControl.leftM;
            webLp.width = AVUIControl.glWidth;
            webLp.height = AVUIControl.glHeight;
            webLayout.setLayoutParams(webLp);

            try {
                pptFragment.onPause();
                webLayout.bringToFront();
                pptFragment.onResume();
            } catch (Exception e) {
            }
            // In this branch glContainer is enlarged only after webLayout has been brought to the
            // front, so it ends up full size behind the small webLayout.
            hsvLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            hsvLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            hsvLp.leftMargin = 0;
            hsvLp.topMargin = 0;
            glContainer.setLayoutParams(hsvLp);
        }
    }

    /**
     * Creates the playback room for roomId2 and roomToken, starts entering it with this activity
     * as launch listener, binds playerView, and adds a PPT fragment tied to the room into the ppt
     * container. It needs initViews to have run and the intent values to have passed onCreate's
     * check.
     */
    private void enterPlaybackRoom() {

        playbackRoom = LivePlaybackSDK.newPlayBackRoom(
                this,
                roomId2, roomToken,
                LPConstants.LPDeployType.Product);
        // Entry runs in the background; its result arrives in onLaunchSuccess, onLaunchError and
        // onLaunchSteps.
        playbackRoom.enterRoom(this);
        playbackRoom.bindPlayerView(playerView);

        pptFragment = new LPPPTFragment();

        pptFragment.setFlingEnable(false);

        pptFragment.setLiveRoom(playbackRoom);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();

        tx.add(R.id.activity_join_code_ppt, pptFragment);

        // commitAllowingStateLoss lets the transaction go through even if the activity state was
        // already saved, at the cost of the fragment not being restored from that state.
        tx.commitAllowingStateLoss();
    }

    /**
     * Portrait counterpart of setupHorizontalEndView. The root gets new params of full width and
     * screen height, the share view also gets share type "105", and the spacing values differ; the
     * count and title are still overwritten by the callers.
     */
    private void setupVerticalEndView(View view) {
        float uiMultiple = GlobalCache.getInstance().getUiHeightMultiple();

        RelativeLayout ll_root = (RelativeLayout) view.findViewById(R.id.ll_root);
        ll_root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.getScreenHeights(this)));

        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        TextView tv_count_p = (TextView) view.findViewById(R.id.tv_count_p);
        LiveDialogTopView liveDialogTopView = (LiveDialogTopView) view.findViewById(R.id.ldtv);

        final ImageView headBlur = (ImageView) view.findViewById(R.id.head_blur);
        ImageLoader.getInstance(getApplicationContext()).downLoadBitmap(liveOnlineVO.getHeadUrl(), new ImageLoader.ImageLoadCallBack() {
            @Override
            public void onFail(String error) {
            }

            @Override
            public void onComplete(Bitmap bitmap, String path) {
                if (bitmap != null) {
                    try {
                        Bitmap blurBitmap = FastBlur.blur(bitmap);
                        headBlur.setImageBitmap(blurBitmap);
                    } catch (Exception e) {
                    }
                }
                return;
            }
        }, true);
        liveDialogTopView.setData(liveOnlineVO.getUser_nickname(), liveOnlineVO.getO_title(),
                liveOnlineVO.getSchoolName(), liveOnlineVO.getFamousTag(),
                liveOnlineVO.getHeadUrl(), "回放结束");
        Button back = (Button) view.findViewById(R.id.bt_back);
        Button tv = (Button) view.findViewById(R.id.bt_to_replay);
        LiveDialogBottomShareView liveDialogBottomShareView = (LiveDialogBottomShareView) view.findViewById(R.id.ldbsv);
        liveDialogBottomShareView.setRoomid(liveOnlineVO.getRoom_id());
        liveDialogBottomShareView.setShareType("105");
        LinearLayout.LayoutParams p_tv_count = (LinearLayout.LayoutParams) tv_count.getLayoutParams();
        // Example: with a multiple of 2 the count gets a 78 px top margin and the replay button an
        // 80 px one.
        p_tv_count.topMargin = (int) (39 * uiMultiple);
        tv_count.setLayoutParams(p_tv_count);
        tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * uiMultiple);
        tv_count.setShadowLayer(1 * uiMultiple, 0, 1 * uiMultiple, Color.parseColor("#80000000"));
        tv_count_p.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * uiMultiple);
        tv_count_p.setShadowLayer(1 * uiMultiple, 0, 1 * uiMultiple, Color.parseColor("#80000000"));

        LinearLayout.LayoutParams p_tv = (LinearLayout.LayoutParams) tv.getLayoutParams();
        p_tv.topMargin = (int) (40 * uiMultiple);
        tv.setLayoutParams(p_tv);
        Util.setLiveDialogStyle(tv);
        LinearLayout.LayoutParams p_back = (LinearLayout.LayoutParams) back.getLayoutParams();
        p_back.topMargin = (int) (16 * uiMultiple);
        back.setLayoutParams(p_back);
        Util.setLiveDialogStyle(back);
    }

    /**
     * Fills the top bar: the avatar (only when a URL exists), the shortened nickname and the view
     * count with a 人 suffix, and it wires the follow, avatar and user-info clicks. Assigning
     * followButton here is what lets onResume run checkFollowStatus.
     */
    private void initRoomInfo() {
        headImage = (ImageView) findViewById(R.id.head_icon);
        followButton = (Button) findViewById(R.id.button_follow);
        if (liveOnlineVO.getHeadUrl() != null) {
            ImageLoader.getInstance(getApplicationContext()).DisplayHeadImage(true, liveOnlineVO.getHeadUrl(), headImage);
        }

        TextView teachName = (TextView) findViewById(R.id.room_title);
        TextView memberCount = (TextView) findViewById(R.id.member_counts);
        memberCount.setText(liveOnlineVO.getViews_num() + "人");

        followButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(LivePlayerBJYActivity.this, "lubo_guanzhu_click");
                // Sends status "00" as given to the follow endpoint; the response goes to
                // followCallback.
                followTeacher("api/user/followTeacher/", "00");
            }
        });
        String nickname = liveOnlineVO.getUser_nickname();
        // Example: a 7-character name shows its first 5 characters plus "..."; a name of exactly 5
        // stays whole, and a null name sets null text.
        if (nickname != null && nickname.length() > 5) {
            nickname = nickname.substring(0, 5) + "...";
        }
        teachName.setText(nickname);
        headImage.setOnClickListener(this);
        findViewById(R.id.layout_user_info).setOnClickListener(this);
    }

    /**
     * Attaches the playback callbacks. It must run after enterPlaybackRoom, because it needs
     * playbackRoom. It also posts a view count.
     */
    private void bindPlayerListeners() {
        // The callbacks read liveInfo, purchased and the dialog fields at call time, so they see
        // updates made later by judgeCanJoin and onPaySuccess.
        playbackRoom.setOnPlayerListener(new OnPlayerListener() {
            @Override
            public void onVideoDefinition(BJPlayerView view, int definition) {

            }

            @Override
            public void onPlayCompleted(BJPlayerView view, VideoItem currentItem, SectionItem currentSection) {

                LogUtil.d("zzg", "onPlayCompleted");
                // Landscape gets the landscape dialog; a dialog that is already showing is not
                // stacked a second time.
                if (isScreenChange()) {
                    if (landReplayDialog == null || !landReplayDialog.isShowing()) {
                        showReplayLandDialog();
                    }
                } else {
                    if (replayDialog == null || !replayDialog.isShowing()) {
                        showReplayEndDialog();
                    }
                }
            }

            @Override
            public void onUpdatePosition(BJPlayerView view, int position) {

                LogUtil.d("zzg", "updatePositon" + position);

                // 试看时间到且未购买时暂停并提示支付
                if ((position >= liveInfo.getRecord_free_time() * 60) && !"1".equals(liveInfo.getIs_user()) && !purchased) {
                    // This pause runs on every update past the limit, even while a pay dialog is
                    // already showing.
                    playerView.pause();

                    if (isScreenChange()) {
                        if (payLandDialog == null || !payLandDialog.isShowing()) {
                            if (playerView != null) {
                                playerView.pause();
                            }
                            showPayLandDialog();
                        }

                    } else {
                        if (payDialog == null || !payDialog.isShowing()) {
                            if (playerView != null) {
                                playerView.pause();
                            }
                            showPayEndDialog();
                        }

                    }

                }
            }

            @Override
            public void onSeekComplete(BJPlayerView view, int position) {

            }

            @Override
            public void onSpeedUp(BJPlayerView view, float speed) {

            }

            @Override
            public void onError(BJPlayerView view, int error) {
            }

            @Override
            public void onVideoPrepared(BJPlayerView view) {
                LogUtil.d("zzg", "onVideoPrepared");
                // The player view is made visible only once the video is ready.
                if (playerView != null) {
                    playerView.setVisibility(View.VISIBLE);
                }
                try {
                    // The PPT fragment is paused and resumed after the video is prepared; any
                    // exception is logged and the container is still shown.
                    if (pptFragment != null) {
                        pptFragment.onPause();
                        pptFragment.onResume();
                    }
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
                if (pptContainer != null) {
                    pptContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVideoInfoInitialized(BJPlayerView view, long duration, HttpException error) {

                // The list is rebuilt in the order low, high, superHD with codes 0, 1 and 2,
                // adding only the variants present. Example: with only low and superHD there are
                // two entries, with codes 0 and 2.
                videoInfos = new ArrayList<>();
                if (view.getVideoItem().playInfo.low != null) {
                    BjVideoInfo videoInfo = new BjVideoInfo();
                    videoInfo.setVideoDefinition(0);
                    videoInfo.setDescription("流畅");
                    videoInfos.add(videoInfo);
                }
                if (view.getVideoItem().playInfo.high != null) {
                    BjVideoInfo videoInfo = new BjVideoInfo();
                    videoInfo.setVideoDefinition(1);
                    videoInfo.setDescription("标清");
                    videoInfos.add(videoInfo);

                }
                if (view.getVideoItem().playInfo.superHD != null) {
                    BjVideoInfo videoInfo = new BjVideoInfo();
                    videoInfo.setVideoDefinition(2);
                    videoInfo.setDescription("高清");
                    videoInfos.add(videoInfo);
                }
                centerView.setVideoInfos(videoInfos);
                // The video_src click is enabled only now, so the definition picker never opens
                // before a list exists.
                videoSrcText.setOnClickListener(LivePlayerBJYActivity.this);
            }

        });
        playerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }

            @Override
            public void onChildViewAdded(View parent, View child) {
            }
        });
        // A view is counted once, when the listeners are attached during onCreate.
        postViewCount();
    }

    /**
     * Reports one view of this session with the user id and, when known, the city code; it is
     * skipped without an account, and the response is ignored.
     */
    private void postViewCount() {
        if (liveOnlineVO == null || GlobalCache.getInstance().getAccount() == null) {
            return;
        }
        LiveOnlineVO liveonlineVO = new LiveOnlineVO();
        liveonlineVO.setO_id(liveOnlineVO.getO_id());
        liveonlineVO.setUser_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        if (LocationUtil.getCurrentLocation() != null && LocationUtil.getCurrentLocation().getCityCode() != null) {
            liveonlineVO.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveonlineVO);
        HttpUtils_2.httpPost(this, "api/live/add/view", request, new BaseRequestCallback() {

            @Override
            public void onSuccess(int num, Object reponse) {
            }

            @Override
            public void onError(int num, String error) {
                super.onError(num, error);
            }

            @Override
            public void onFinshed(int num, Object reponse) {
                super.onFinshed(num, reponse);
            }
        });
    }

    /**
     * Sets glContainer's initial small-window size and position; the values match the forward
     * branch of switchLayoutMode, including the extra title-bar height in portrait.
     */
    private void layoutGlView() {

        Configuration configuration = this.getResources().getConfiguration();
        FrameLayout.LayoutParams hsvLp = (FrameLayout.LayoutParams) glContainer.getLayoutParams();
        hsvLp.width = AVUIControl.glWidth;
        hsvLp.height = AVUIControl.glHeight;
        hsvLp.leftMargin = AVUIControl.leftM;
        hsvLp.topMargin = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? AVUIControl.topM
                : AVUIControl.getTitleBarHeight() + AVUIControl.topM;
        glContainer.setLayoutParams(hsvLp);
    }

    /**
     * Records each sensor angle into deviceOrientation so the lock button can tell the two
     * landscape directions apart; onDestroy disables it.
     */
    private void startOrientationListener() {
        orientationListener = new OrientationEventListener(
                getApplicationContext()) {

            @Override
            public void onOrientationChanged(int orientation) {
                deviceOrientation = orientation;
            }
        };
        orientationListener.enable();
    }

    /**
     * Handles a click on webLayout. When swapped it restores webLayout to full screen and gives
     * glContainer its touch listener back; otherwise it shows the center overlay if the lock image
     * is hidden and hides it if the lock image is visible. The top container is brought to the
     * front in both cases so it stays above the reordered layers.
     */
    private void toggleLayout() {
        if (swapped) {
            switchLayoutMode(true);
            swapped = false;
            glContainer.setFront(true);
            glContainer.setOnTouchListener(this);
        } else {
            if (centerView != null) {
                if (lockImage.getVisibility() == View.GONE) {
                    centerView.onShow();
                } else {
                    centerView.onHide();
                }
            }
        }
        topContainer.bringToFront();
    }

    private CustomDialog mRetryDialog;

    /**
     * Shown when judgeCanJoin fails. Retry calls judgeCanJoin again, which shows this dialog again
     * if it fails once more, and Back finishes the activity. Playback is paused, and an exception
     * from showing, for example when the window is gone, is only printed.
     */
    private void showRetryDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setMessage("获取视频信息失败，请检查网络后重试");

        builder.setPositiveButton("重试", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                judgeCanJoin();

                dialog.dismiss();
                dialog.cancel();
            }
        });
        builder.setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
                LivePlayerBJYActivity.this.finish();
            }
        });
        mRetryDialog = builder.create();
        mRetryDialog.setCancelable(false);
        mRetryDialog.setCanceledOnTouchOutside(false);

        try {
            mRetryDialog.show();
            playerView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the request when the room belongs to the signed-in user, comparing ids as strings
     * without regard to case. Any is_follow other than "2" shows the follow button and refreshes
     * an open user dialog; "2" hides the button and returns without touching the dialog. Errors
     * change nothing.
     */
    private void checkFollowStatus() {
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null && String.valueOf(account.getUserId()).equalsIgnoreCase(liveOnlineVO.getUser_id())) {
            return;
        }

        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineVO.getUser_id());
        HttpUtils_2.httpPost(this, "api/user/live/details/", request, new BaseRequestCallback() {

            @Override
            public void onSuccess(int num, Object reponse) {
                String isFollow = "";
                // A response that is not a TeacherProfileVO leaves isFollow empty, which counts as
                // not "2" and shows the button.
                if (reponse != null && reponse instanceof TeacherProfileVO) {
                    TeacherProfileVO teacher = (TeacherProfileVO) reponse;
                    if (teacher != null) {
                        isFollow = teacher.getIs_follow();
                    }
                }
                if (!"2".equals(isFollow)) {
                    followButton.setVisibility(View.VISIBLE);
                } else {
                    followButton.setVisibility(View.GONE);
                    return;
                }

                if (userDetailDialog != null) {
                    userDetailDialog.refreshFollowStatus(isFollow);
                }
            }

            @Override
            public void onError(int num, String error) {
            }
        });
    }

    /**
     * Builds a MemberInfo from the room's teacher and opens a new user dialog each time; it is
     * stored so checkFollowStatus can refresh it.
     */
    private void showUserDetailDialog() {
        MemberInfo m = new MemberInfo();
        m.setAvatar(liveOnlineVO.getHeadUrl());
        m.setUserName(liveOnlineVO.getUser_nickname());
        m.setUserId(liveOnlineVO.getUser_id());
        userDetailDialog = new LivePlayerUserDetailDialog(this);
        userDetailDialog.setRoomId(liveOnlineVO.getRoom_id());
        userDetailDialog.show(m);
    }

    /**
     * Fetches share content for this room with type "104" and status "1" as given, then opens the
     * share sheet with the returned title, text, image and link. The progress dialog closes in
     * onFinshed.
     */
    private void shareLive() {
        showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        LiveOnlineVO liveOnline = new LiveOnlineVO();
        liveOnline.setRoom_id(liveOnlineVO.getRoom_id());
        liveOnline.setType("104");
        liveOnline.setStatus("1");
        request.setData(liveOnline);
        HttpUtils_2.httpPost(this, "api/live/get/share/infos", request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int num, Object reponse) {
                if (reponse != null) {
                    // The response is cast to LiveShareVO without an instanceof check.
                    LiveShareVO vo = (LiveShareVO) reponse;
                    getmShareUtil().share(LivePlayerBJYActivity.this, vo.getTitle(), vo.getContent(), vo.getImgUrl(), vo.getLinkUrl());
                }
            }

            @Override
            public void onError(int num, String error) {
                super.onError(num, error);
            }

            @Override
            public void onFinshed(int num, Object reponse) {
                dismissProgressDialog();
                super.onFinshed(num, reponse);
            }
        });
    }

    /**
     * Blocking dialog for a room that cannot be played yet; its only button finishes the activity.
     */
    private void showNotReadyDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("视频还未转码成功，请稍后重试！");

        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                LivePlayerBJYActivity.this.finish();
            }
        });
        CustomDialog notReadyDialog = builder.create();
        notReadyDialog.setCancelable(false);
        notReadyDialog.setCanceledOnTouchOutside(false);
        notReadyDialog.show();
    }

    /**
     * Only onScroll acts; the other callbacks return false or do nothing, so taps fall through to
     * the views' own click handling.
     */
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false from onDown makes onTouch return false for the down event, so the
            // touched view still handles it in onTouchEvent and its click listener can fire.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            FrameLayout.LayoutParams webLp = (FrameLayout.LayoutParams) webLayout.getLayoutParams();
            FrameLayout.LayoutParams hsvLp = (FrameLayout.LayoutParams) glContainer.getLayoutParams();
            // Branch for a mainly horizontal scroll that has moved left since the first touch.
            if (Math.abs(distanceX) > Math.abs(distanceY) && e1.getX() > e2.getX()) {

                // webLayout is full, so glContainer is the small window.
                if(webLp.width == ViewGroup.LayoutParams.MATCH_PARENT){
                    int rightX = glContainer.getRight();//glContainer右坐标
                    int bottomY = glContainer.getBottom();
                    int servpRight = webLayout.getRight();//webLayout右坐标
                    // Only the right and bottom edges are tested, so a start point left of or
                    // above glContainer also counts as inside it.
                    if(e1.getX()<= rightX && e1.getY()<= bottomY){
                        // The click listener is removed so the hiding window cannot be tapped;
                        // startShowGLViewAnimation restores it once the window is back.
                        glContainer.setOnClickListener(null);
                        startHideGLViewAnimation(glContainer);
                        showView.setVisibility(View.VISIBLE);
                        showView.bringToFront();
                        return true;
                    }else{
                        // A left swipe outside the small window goes to adjust, where it becomes a
                        // backward seek.
                        adjust(e1, e2, distanceX, distanceY,servpRight);
                        return true;
                    }
                }else if(hsvLp.width == ViewGroup.LayoutParams.MATCH_PARENT){
                    webLayout.setOnClickListener(null);
                    startHideGLViewAnimation(webLayout);
                    showView.setVisibility(View.VISIBLE);
                    showView.bringToFront();
                    return true;
                }else{
                    // When neither layer is full the event is consumed with no action.
                    return true;
                }

            }
            // Every other scroll, including right swipes and vertical moves, reaches adjust only
            // in the unswapped layout and only when it starts outside glContainer.
            if (!swapped) {

                int rightX = glContainer.getRight();//glContainer右坐标
                int bottomY = glContainer.getBottom();
                int servpRight = webLayout.getRight();//webLayout右坐标
                if(e1.getX()> rightX || e1.getY()> bottomY){
                    adjust(e1, e2, distanceX, distanceY,servpRight);
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };
    private AudioManager audioManager;
    private SpeedHandler speedHandler;
    /**
     * Seek target built up by adjust across scroll events; it is reloaded from the player whenever
     * seekNeedsSync is true.
     */
    private long seekPosition;
    /**
     * True until the first seek event of a gesture reads the player's position; PlayerSpeed sets
     * it back once a target has been delivered.
     */
    private boolean seekNeedsSync = true;
    /**
     * Volume changes are throttled to at most one step per 20 ms, measured against
     * lastVolumeChange.
     */
    private long volumeIntervalMs = 20;
    private long lastVolumeChange = 0;
    WindowManager.LayoutParams windowParams;
    /**
     * Replaced as a whole by judgeCanJoin; until then it holds the defaults set in initViews.
     */
    private LiveInfoVO liveInfo = new LiveInfoVO();

    /**
     * Set in onStop and consumed in onStart, which then restarts playback unless the portrait pay
     * dialog is showing.
     */
    private boolean stoppedFlag;
    private boolean pendingFlag = false;
    /**
     * Set in onLaunchSuccess; adjust ignores gestures and onStart skips judgeCanJoin until it is
     * true.
     */
    private boolean roomEntered;
    /**
     * Set only by onPaySuccess; it keeps the free limit lifted even if a later judgeCanJoin
     * replaces liveInfo.
     */
    private boolean purchased;
    // LP 时间播放进度控制
    Laoshihao_BJCenterView centerView;
    /**
     * Portrait and landscape pairs for the pay and replay dialogs; onConfigurationChanged swaps a
     * showing one for its counterpart.
     */
    private CustomDialog payDialog, replayDialog, payLandDialog, landReplayDialog;
    /**
     * Stays null until initRoomInfo runs, which onResume uses to decide whether to check the
     * follow status.
     */
    private Button followButton;
    OrientationEventListener orientationListener;

    /**
     * Reverse of startShowGLViewAnimation: it slides view from leftM to -glWidth over 300 ms. Only
     * x changes, so the layout params keep describing the small window.
     */
    @TargetApi(11)
    public void startHideGLViewAnimation(final View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(AVUIControl.leftM, 0 - AVUIControl.glWidth);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setX(value);
            }
        });
        animator.start();
    }

    /**
     * Maps one scroll event to a seek, brightness or volume step and does nothing before the room
     * is entered. Horizontal moves change seekPosition; vertical moves that start at x at or below
     * servpRight / 2 change brightness, and the others change volume. Vertical moves also need
     * more than 30 px of total travel from the first touch.
     */
    public void adjust(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,
                       int servpRight) {
        if (!roomEntered) {
            return;
        }
        if(Math.abs(distanceX) > Math.abs(distanceY) && e2.getX() - e1.getX() > 0) {     //向右滑动
            if (playerView != null && playerView.getVisibility() == View.VISIBLE) {

                // The first event of a gesture starts from the player's current position; later
                // events build on seekPosition.
                if (seekNeedsSync) {
                    seekPosition = playerView.getCurrentPosition();
                    seekNeedsSync = false;
                }
                // The target moves one unit per scroll event and only while playing, so a paused
                // player leaves it unchanged. Example: starting at 120, ten events give 130,
                // delivered 1 s after the last one.
                if (playerView.isPlaying()) {
                    seekPosition += 1;
                }

                if (centerView != null) {
                    centerView.showProgressSlide1((int) seekPosition);
                }
                // The seek is sent through the handler's debounce, not applied at once, while
                // centerView already shows the new target.
                speedHandler.scheduleSeek((int) seekPosition);


            }
        } else if(Math.abs(distanceX) > Math.abs(distanceY) && e1.getX() - e2.getX() > 0) {     //向左滑动
            if (seekNeedsSync) {
                seekPosition = playerView.getCurrentPosition();
                seekNeedsSync = false;
            }
            if (playerView.isPlaying()) {
                seekPosition -= 1;
            }
            // Backward seeks are clamped at 0; there is no upper clamp for forward seeks.
            if (seekPosition < 0) {
                seekPosition = 0;
            }
            if (centerView != null) {
                centerView.showProgressSlide1((int) seekPosition);
            }
            speedHandler.scheduleSeek((int) seekPosition);

        } else if (e1.getX() <= servpRight / 2) {//左边亮度
            float f = 0L;
            // distanceY is the last position minus the current one, so a negative value means the
            // finger moved down; a downward drag of more than 30 px in total dims the window.
            if (Math.abs(distanceY) > Math.abs(distanceX) && distanceY < 0
                    && e2.getY() - e1.getY() > 30) { //亮度调暗
                // Example: brightness 0.5 becomes 127.5 - 5 = 122.5 on the 0..255 scale, about
                // 0.48 once scaled back.
                f = windowParams.screenBrightness * 255 - 5;
                if (f < 0) {
                    f = 0L;
                }
                LogUtil.d("zzg_tt", "screenBrightness-------" + f);
            } else if (Math.abs(distanceY) > Math.abs(distanceX) && e1.getY() - e2.getY() > 30) { //亮度调亮
                // Upward drags brighten by 5 steps per event, capped at 255.
                f = windowParams.screenBrightness * 255 + 5;
                if (f > 255) {
                    f = 255L;
                }
                LogUtil.d("zzg_tt", "screenBrightness-------" + f);
            } else {
                return;
            }
            // The value is scaled back into the window's 0..1 range and applied through the shared
            // windowParams.
            windowParams.screenBrightness = f * (1f / 255);
            getWindow().setAttributes(windowParams);
        } else {//右边音量
            int i = 0;
            int max;
            // An upward drag of more than 30 px on the right side raises the music volume by one
            // step.
            if(Math.abs(distanceY) > Math.abs(distanceX) && e1.getY() - e2.getY() > 30) { //音量调大
                max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                long e = System.currentTimeMillis();
                // Events arriving within 20 ms of the last change are dropped, so one fast drag
                // cannot jump several steps at once.
                if (e - lastVolumeChange < volumeIntervalMs) {
                    return;
                } else {
                    lastVolumeChange = e;
                    i = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    i = i + 1;
                    if (i > max) {
                        i = max;
                    }
                    // The level is clamped to 0..max of the music stream.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, AudioManager.FLAG_PLAY_SOUND);

                    if (centerView == null) {
                        return;
                    }

                }
            } else if (Math.abs(distanceY) > Math.abs(distanceX) && distanceY < 0
                    && e2.getY() - e1.getY() > 30) {     //音量调小
                max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                long e = System.currentTimeMillis();
                if (e - lastVolumeChange < volumeIntervalMs) {
                    return;
                } else {
                    lastVolumeChange = e;
                    i = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // A downward drag lowers the volume by one step, with a floor of 0.
                    i = i - 1;
                    if (i < 0) {
                        i = 0;
                    }
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, AudioManager.FLAG_PLAY_SOUND);

                    if (centerView == null) {
                        return;
                    }
                }
            } else {
                return;
            }
            // Both volume branches reach this line with i and max set. Example: a level of 7 on a
            // 15-step stream shows 7 of 15.
            centerView.showVolumeSlide(i, max);

        }

    }

    /**
     * True when the current configuration is landscape; the player callbacks use it to pick the
     * landscape or portrait dialog.
     */
    public boolean isScreenChange() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Creates an order for this session for the signed-in account with type "2" as given. On
     * success it restarts the player and opens payment for the returned order id; onPaySuccess
     * then lifts the limit. The progress dialog closes about one second after the request
     * finishes.
     */
    public void placeOrder(){

        showProgressDialog(false, false);

        TproposeMobileVO tpropose = new TproposeMobileVO();
        tpropose.setStudent_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        tpropose.setConsult_id(liveOnlineVO.getO_id());
        tpropose.setType("2");

        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(tpropose);
        HttpUtils_2.httpPost(this, "get/save/live/online", request,
                new BaseRequestCallback() {

                    @Override
                    public void onSuccess(int num, Object reponse) {

                        if (reponse != null) {
                            TproposeMobileVO vo = (TproposeMobileVO) reponse;
                            if(playerView != null){
                                // Playback resumes before payment completes; without a successful
                                // payment, onUpdatePosition pauses it again on the next update
                                // past the limit.
                                playerView.start();
                            }
                            PayUtil.pay(LivePlayerBJYActivity.this, vo.getOrder_id());
                        }
                    }

                    @Override
                    public void onError(int num, String error) {
                    }

                    @Override
                    public void onFinshed(int num, Object reponse) {

                        // A background thread sleeps 1000 ms and then posts the dismissal to the
                        // UI thread, so the progress dialog stays up a little longer than the
                        // request.
                        Thread thread = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        dismissProgressDialog();

                                    }
                                });

                            }
                        });
                        thread.start();
                    }
                });
    }

    /**
     * Portrait end-of-playback dialog: it pauses the player and offers replay or back, and it
     * cannot be cancelled. Replay starts a fresh instance with the same extras and finishes this
     * one, so the room is entered again from the start.
     */
    private void showReplayEndDialog() {

        playerView.pause();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setStyle(R.style.Dialog_Fullscreen);

        View view = LayoutInflater.from(this).inflate(R.layout.liveplayer_end_dialog, null);
        setupVerticalEndView(view);

        builder.setContentView(view);
        builder.setBgColor(R.color.transparent);

        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_count.setText(liveOnlineVO.getViews_num());

        Button tv = (Button) view.findViewById(R.id.bt_to_replay);
        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                replayDialog.dismiss();
                replayDialog.cancel();
                Intent intent = new Intent(LivePlayerBJYActivity.this, LivePlayerBJYActivity.class);
                intent.putExtra(LivePlayerBJYActivity.INTENT_LIVE, liveOnlineVO);
                intent.putExtra(LivePlayerBJYActivity.TOKEN, roomToken);
                startActivity(intent);
                LivePlayerBJYActivity.this.finish();
            }
        });
        Button tv2 = (Button) view.findViewById(R.id.bt_back);
        tv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                replayDialog.dismiss();
                replayDialog.cancel();
                LivePlayerBJYActivity.this.finish();
            }
        });

        // The dialog field is assigned before show, so the click handlers above, which read
        // replayDialog when tapped, find it.
        replayDialog = builder.create();
        replayDialog.setCancelable(false);
        sizeDialogFullscreen(replayDialog);
        replayDialog.show();

    }

    /**
     * Portrait pay dialog built on the end layout: the count shows the record price, the title
     * changes, and the main button becomes a pay button that calls placeOrder. It does not pause
     * playback itself; onUpdatePosition pauses before calling it.
     */
    private void showPayEndDialog() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setStyle(R.style.Dialog_Fullscreen);

        View view = LayoutInflater.from(this).inflate(R.layout.liveplayer_end_dialog, null);
        setupVerticalEndView(view);
        builder.setContentView(view);
        builder.setBgColor(R.color.transparent);

        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_count.setText(liveOnlineVO.getPrice_record());

        TextView tv_count_p = (TextView) view.findViewById(R.id.tv_count_p);
        tv_count_p.setText("流量费(元)");

        LiveDialogTopView liveDialogTopView = (LiveDialogTopView) view.findViewById(R.id.ldtv);
        liveDialogTopView.setBigTitle("试看结束，支付流量费");

        Button tv = (Button) view.findViewById(R.id.bt_to_replay);
        tv.setText("去支付");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that Util.quickClick flags are dropped, so placeOrder is not sent again for
                // them.
                if (Util.quickClick()) {
                    return;
                }
                placeOrder();
            }
        });

        Button tv2 = (Button) view.findViewById(R.id.bt_back);
        tv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                payDialog.cancel();
                LivePlayerBJYActivity.this.finish();
            }
        });

        // payDialog is what onPaySuccess, judgeCanJoin and onStart check to dismiss it or leave
        // playback paused.
        payDialog = builder.create();
        payDialog.setCancelable(false);
        sizeDialogFullscreen(payDialog);
        payDialog.show();

    }

    /**
     * Landscape version of showPayEndDialog, using the horizontal layout setup, with the same
     * price text, title and pay and back actions.
     */
    private void showPayLandDialog() {

        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setStyle(R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(this).inflate(R.layout.liveplayer_end_dialog, null);
        setupHorizontalEndView(view);
        builder.setContentView(view);
        builder.setBgColor(R.color.transparent);

        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_count.setText(liveOnlineVO.getPrice_record());

        TextView tv_count_p = (TextView) view.findViewById(R.id.tv_count_p);
        tv_count_p.setText("流量费(元)");

        LiveDialogTopHorizontalView liveDialogTopHorizontalView = (LiveDialogTopHorizontalView) view.findViewById(R.id.ldtv);
        liveDialogTopHorizontalView.setBigTitle("试看结束，支付流量费");

        Button tv = (Button) view.findViewById(R.id.bt_to_replay);
        tv.setText("去支付");

        final ImageView headBlur = (ImageView) view.findViewById(R.id.head_blur);

        ImageLoader.getInstance(getApplicationContext()).downLoadBitmap(liveOnlineVO.getHeadUrl(), new ImageLoader.ImageLoadCallBack() {
            @Override
            public void onFail(String error) {
            }

            @Override
            public void onComplete(Bitmap bitmap, String path) {
                if (bitmap != null) {
                    try {

                        Bitmap blurBitmap = FastBlur.blur(bitmap);
                        headBlur.setImageBitmap(blurBitmap);
                    } catch (Exception e) {
                    }
                }
                return;
            }
        }, true);

        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.quickClick()) {
                    return;
                }
                placeOrder();
            }
        });

        Button tv2 = (Button) view.findViewById(R.id.bt_back);
        tv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                payLandDialog.dismiss();
                payLandDialog.cancel();
                LivePlayerBJYActivity.this.finish();
            }
        });

        // Stored in payLandDialog so onPaySuccess and judgeCanJoin can dismiss it once access is
        // granted.
        payLandDialog = builder.create();
        payLandDialog.setCancelable(false);
        sizeDialogFullscreen(payLandDialog);

        payLandDialog.show();
    }

    /**
     * Landscape version of showReplayEndDialog: it pauses the player, and replay relaunches this
     * activity with the same extras while back finishes it.
     */
    private void showReplayLandDialog() {
        playerView.pause();
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setStyle(R.style.Dialog_Fullscreen);
        View view = LayoutInflater.from(this).inflate(R.layout.liveplayer_end_dialog, null);
        setupHorizontalEndView(view);

        builder.setContentView(view);
        builder.setBgColor(R.color.transparent);

        Button tv = (Button) view.findViewById(R.id.bt_to_replay);
        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                landReplayDialog.dismiss();
                landReplayDialog.cancel();
                Intent intent = new Intent(LivePlayerBJYActivity.this, LivePlayerBJYActivity.class);
                intent.putExtra(LivePlayerBJYActivity.INTENT_LIVE, liveOnlineVO);
                intent.putExtra(LivePlayerBJYActivity.TOKEN, roomToken);
                startActivity(intent);
                LivePlayerBJYActivity.this.finish();
            }
        });
        Button tv2 = (Button) view.findViewById(R.id.bt_back);
        tv2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                landReplayDialog.dismiss();
                landReplayDialog.cancel();
                LivePlayerBJYActivity.this.finish();
            }
        });
        landReplayDialog = builder.create();
        landReplayDialog.setCancelable(false);
        sizeDialogFullscreen(landReplayDialog);
        landReplayDialog.show();

    }

    /**
     * Asks the server for this session's info with type "2" and, when known, the city and user
     * ids. It runs after a successful launch, in onStart once the room is entered, and from the
     * retry dialog. A failure shows the retry dialog.
     */
    public void judgeCanJoin() {
        LiveOnlineVO liveonlineVO = new LiveOnlineVO();
        liveonlineVO.setO_id(liveOnlineVO.getO_id());
        liveonlineVO.setType("2");
        if (LocationUtil.getCurrentLocation() != null && LocationUtil.getCurrentLocation().getCityCode() != null) {
            liveonlineVO.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        }
        if (GlobalCache.getInstance().getAccount() != null) {
            liveonlineVO.setUser_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveonlineVO);
        HttpUtils_2.httpPost(this, "api/live/info", request, new BaseRequestCallback() {

            @Override
            public void onSuccess(int num, Object reponse) {

                if (reponse != null) {
                    // liveInfo is replaced as a whole, so from now on the free limit and is_user
                    // come from the server rather than the defaults set in initViews.
                    liveInfo = (LiveInfoVO) reponse;

                    // Access granted: playback restarts and any pay dialog, portrait or landscape,
                    // is closed.
                    if ("1".equals(liveInfo.getIs_user())) {
                        if (playerView != null) {
                            playerView.start();
                        }
                        if (payDialog != null && payDialog.isShowing()) {
                            payDialog.dismiss();
                            payDialog.cancel();
                        }
                        if (payLandDialog != null && payLandDialog.isShowing()) {
                            payLandDialog.dismiss();
                            payLandDialog.cancel();
                        }
                    } 
                }
            }

            @Override
            public void onError(int num, String error) {
                super.onError(num, error);
                showRetryDialog();
            }

            @Override
            public void onFinshed(int num, Object reponse) {
            }
        });
    }

    /**
     * Receives a debounced seek target from SpeedHandler, re-arms seekNeedsSync for the next
     * gesture and passes the target to bottomPresenter.speedTime.
     */
    public void PlayerSpeed(int p) {
        seekNeedsSync = true;
        if (bottomPresenter != null) {
            LogUtil.d("zzg_tt", "seekto-------" + p);
            bottomPresenter.speedTime(p);
        }
    }

    /**
     * Forwards the flag to the bottom presenter when one exists.
     */
    public void setIsTrackingTouch(Boolean istrackingtouch) {
        if (bottomPresenter != null) {
            bottomPresenter.setIsTrackingTouch(istrackingtouch);
        }
    }

    /**
     * true hides the follow button and false shows it; followButton must already be set by
     * initRoomInfo.
     */
    public void followStatus(boolean status) {
        if (status) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the definition code from the chosen entry (0, 1 or 2 as built in
     * onVideoInfoInitialized), shows its description on video_src and passes videodes to the
     * bottom bar.
     */
    public void setVideoDefinition(BjVideoInfo videoInfo, String videodes) {
        playerView.setVideoDefinition(videoInfo.getVideoDefinition());
        videoSrcText.setText(videoInfo.getDescription());
        bottomPresenter.setVideoSrc(videodes);
    }

    /**
     * Single click dispatcher for the buttons and both layers; several branches use
     * Util.quickClick to drop repeat taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                MobclickAgent.onEvent(this, "lubo_guanbi_click");
                finish();
                break;
            case R.id.iv_share:
                MobclickAgent.onEvent(this, "lubo_fenxiang_click");
                shareLive();
                break;
            case R.id.lock_land:
                // Unlocking returns the orientation to UNSPECIFIED so the system may rotate again.
                if (landLocked) {
                    landLocked = false;
                    lockImage.setImageResource(R.drawable.icon_liveplayer_unlock);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    landLocked = true;
                    lockImage.setImageResource(R.drawable.icon_liveplayer_lock);
                    // 锁定为当前方向
                    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Example: deviceOrientation 90 locks reverse landscape and 270 locks
                        // landscape; near 0 or 180, or at -1 when unknown, no orientation is
                        // requested in landscape even though the icon shows locked.
                        if ((deviceOrientation > 45 && deviceOrientation < 135)) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        } else if (deviceOrientation > 225 && deviceOrientation < 315) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Portrait always locks to upright portrait, whatever the sensor angle.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                break;
            case R.id.ll_webview2:
                if (!Util.quickClick()) {
                    toggleLayout();
                }
                break;
            case R.id.live_bj_framelayout:
                // A click on the small glContainer enlarges it: swapped becomes true, and its
                // touch listener is dropped so gestures on it no longer reach the detector until
                // toggleLayout restores it.
                if (!Util.quickClick()) {
                    switchLayoutMode(false);
                    swapped = true;
                    glContainer.setFront(false);
                    glContainer.setOnTouchListener(null);
                }
                break;
            case R.id.iv_show_view:

                FrameLayout.LayoutParams hsvLp = (FrameLayout.LayoutParams) glContainer.getLayoutParams();
                // Slides back whichever layer is currently the small one: webLayout when
                // glContainer is full, otherwise glContainer.
                startShowGLViewAnimation(hsvLp.width == ViewGroup.LayoutParams.MATCH_PARENT ? webLayout : glContainer);

                if (centerView != null) {
                    centerView.onShow();
                }
                showView.setVisibility(View.GONE);
                break;
            case R.id.head_icon:
            case R.id.layout_user_info:
                MobclickAgent.onEvent(this, "lubo_laoshitouxiang_click");
                // The analytics event is logged before the quick-click guard, so dropped repeat
                // taps are still counted.
                if (Util.quickClick()) {
                    return;
                }
                showUserDetailDialog();
                break;
            case R.id.video_src:
                // Before the room exists, or after onCreate returned early, the picker is not
                // opened.
                if (playbackRoom == null || playerView == null) {
                    return;
                }
                centerView.showVideoSrc(playerView);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on either layer goes to the detector, and its result decides whether the
        // view's own handling also runs.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Records entering the session in the watch history with status "3" and type "0" as given; no
     * callback is attached, and it is skipped without room data or an account.
     * liveWathchExitRecord sends the same record with type "1".
     */
    public void liveWathchEnterRecord(Context mContext) {

        if (liveOnlineVO == null || GlobalCache.getInstance().getAccount() == null) {
            return;
        }
        LiveOnlineViewHistoryVO liveonlineViewHistoryVO = new LiveOnlineViewHistoryVO();
        liveonlineViewHistoryVO.setO_id(liveOnlineVO.getO_id());
        liveonlineViewHistoryVO.setUser_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        liveonlineViewHistoryVO.setStatus("3");
        liveonlineViewHistoryVO.setType("0");
        if (LocationUtil.getCurrentLocation() != null && LocationUtil.getCurrentLocation().getCityCode() != null) {
            liveonlineViewHistoryVO.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveonlineViewHistoryVO);
        HttpUtils_2.httpPost(mContext, "api/live/add/history", request, null);
    }

    /**
     * Exit counterpart of liveWathchEnterRecord, called from onDestroy with type "1".
     */
    public void liveWathchExitRecord(Context mContext) {

        if (liveOnlineVO == null || GlobalCache.getInstance().getAccount() == null) {
            return;
        }
        LiveOnlineViewHistoryVO liveonlineViewHistoryVO = new LiveOnlineViewHistoryVO();
        liveonlineViewHistoryVO.setO_id(liveOnlineVO.getO_id());
        liveonlineViewHistoryVO.setUser_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        liveonlineViewHistoryVO.setStatus("3");
        liveonlineViewHistoryVO.setType("1");
        if (LocationUtil.getCurrentLocation() != null && LocationUtil.getCurrentLocation().getCityCode() != null) {
            liveonlineViewHistoryVO.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        }
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveonlineViewHistoryVO);
        HttpUtils_2.httpPost(mContext, "api/live/add/history", request, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useTransparentActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player_bjy);

        // The listener starts before initViews, so it runs even when the screen is about to close
        // through the not-ready dialog.
        startOrientationListener();
        initViews();
        // Same validity check as in initViews, which has already shown the not-ready dialog;
        // returning here skips the room, the listeners and the enter record.
        if (roomId2 == 0 || liveOnlineVO == null || roomToken == null || roomToken.equals("")) {
            return;
        }
        // The order matters: the room must exist before bindPlayerListeners sets its player
        // listener, and initRoomInfo must assign followButton before the follow callbacks use it.
        enterPlaybackRoom();

        initRoomInfo();
        bindPlayerListeners();
        liveWathchEnterRecord(this);
    }

    @Override
    protected void onDestroy() {
        // Cleanup releases the player, leaves the room, stops the orientation listener and then
        // posts the exit record.
        super.onDestroy();
        if (playerView != null) {
            playerView.onDestroy();
        }
        if (playbackRoom != null) {
            playbackRoom.quitRoom();
        }
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        liveWathchExitRecord(this);
    }

    @Override
    public void onBackPressed() {

        // The player gets the first chance at back; the activity's default back runs only when the
        // player returns false.
        if (!playerView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            // Forwards the pause to the player so it can suspend playback with the activity.
            playerView.onPause();
        }
    }

    @Override
    protected void onPaySuccess(PayOrderResponseVO payOrderResponseVO) {
        super.onPaySuccess(payOrderResponseVO);
        // purchased stays true even if a later judgeCanJoin replaces liveInfo with a response
        // whose is_user is not "1".
        purchased = true;
        if (liveInfo != null) {
            // is_user is set to "1", the value judgeCanJoin and onUpdatePosition treat as having
            // access.
            liveInfo.setIs_user("1");
        }
        if (playerView != null) {
            playerView.start();
        }
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
            payDialog.cancel();
        }
        if (payLandDialog != null && payLandDialog.isShowing()) {
            payLandDialog.dismiss();
            payLandDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // followButton is non-null only when initRoomInfo ran, so the follow check is skipped
        // after an early return from onCreate.
        if (followButton != null) {
            checkFollowStatus();
        }
        if (playerView != null) {
            playerView.onResume();
        }
    }

    @Override
    public void onLaunchError(LPError error) {
        // A failed room entry shows the blocking error dialog, which finishes the activity.
        showFetchError(error.getCode(), error.getMessage());
    }

    @Override
    public void onLaunchSteps(int currentStep, int totalSteps) {
        //进房间进度提示
        LogUtil.d("zzg", "enter Room " + currentStep * 100 / totalSteps + "%");
    }

    @Override
    public void onLaunchSuccess(LiveRoom liveRoom) {
        //进房间成功
        LogUtil.d("zzg", "enter susccess");
        if (playerView != null) {
            playerView.playVideo();
        }

        // Setting this enables swipe seeking in adjust and the access recheck in onStart.
        roomEntered = true;
        // Access is checked only after entry succeeds, so the server answer can restart or dismiss
        // pay dialogs for a player that is already bound.
        judgeCanJoin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks that the activity left the foreground, so onStart knows to restart playback.
        stoppedFlag = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the screen returns, for example from the payment flow, access is checked again;
        // this is skipped on the first start because the room is entered only later.
        if (playerView != null && roomEntered) {
            judgeCanJoin();
        }
        // While the portrait pay dialog is up the flag is cleared but playback stays paused.
        if (payDialog != null && payDialog.isShowing()) {
            stoppedFlag = false;
            return;
        }
        if (stoppedFlag) {
            stoppedFlag = false;
            if (playerView != null) {
                playerView.start();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here on key down through onBackPressed; super is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the top info bar and the bottom control container together; setShowTopAndBottom
     * reverses it.
     */
    public void setHideTopAndBottom() {
        topInfoView.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
    }

    public void setShowTopAndBottom() {
        topInfoView.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
    }


    // 旋转时把正在显示的结束弹窗换成对应方向的版本
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (payLandDialog != null && payLandDialog.isShowing()) {
                // The replacement is shown first and stores itself in payDialog; then the
                // landscape dialog is cancelled and its field cleared, so later isShowing checks
                // see only the dialog on screen.
                showPayEndDialog();
                payLandDialog.cancel();
                payLandDialog = null;
            }
            if (landReplayDialog != null && landReplayDialog.isShowing()) {
                // showReplayEndDialog also pauses the player again before its dialog replaces the
                // landscape one.
                showReplayEndDialog();
                landReplayDialog.cancel();
                landReplayDialog = null;
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (payDialog != null && payDialog.isShowing()) {
                // Same swap in the other direction: the landscape pay dialog takes over and the
                // portrait field is cleared.
                showPayLandDialog();
                payDialog.cancel();
                payDialog = null;
            }
            if (replayDialog != null && replayDialog.isShowing()) {
                showReplayLandDialog();
                replayDialog.cancel();
                replayDialog = null;
            }
        }
    }

    @Override
    public void finish() {
        // The analytics event is logged on every finish call, including the dialog buttons and the
        // back arrow, not just a back press.
        MobclickAgent.onEvent(this, "lubo_fanhui_click");
        super.finish();
    }

}
