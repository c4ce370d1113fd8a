/*
 * Runs the student's screen for a live class. It enters a room through LiveSDK and shows the
 * teacher's stream, the student's own camera and a courseware panel, along with chat, barrage,
 * gifts, a member strip, teaching-test surveys and trial-viewing payment. onCreate builds the
 * views and calls enterRoom. When the launch listener reports success, onInitSuccess attaches the
 * recorder, the player and the PPT fragment, and subscribes to the room's chat, user, media,
 * speak-queue and survey streams. Of the three video panels, one is laid out full screen and the
 * others as small windows sized from AVUIControl, and the swap methods read the current layout
 * params to decide what moves where. Chat lines go through a pending list that is flushed at most
 * once per 500 ms window, and an interaction request runs a 90-second countdown on its own Timer.
 */
package com.bu54.teacher.livebj;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.avsdk.liveplayer.CameraGLTextureView;
import com.baijiahulian.avsdk.liveplayer.ViETextureViewRenderer;
import com.baijiahulian.livecore.LiveSDK;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.context.OnLiveRoomListener;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.models.imodels.IForbidChatModel;
import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;
import com.baijiahulian.livecore.models.imodels.IMediaControlModel;
import com.baijiahulian.livecore.models.imodels.IMediaModel;
import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.livecore.models.imodels.IPreviousSurveyModel;
import com.baijiahulian.livecore.models.imodels.ISurveyModel;
import com.baijiahulian.livecore.models.imodels.ISurveyOptionModel;
import com.baijiahulian.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiahulian.livecore.models.imodels.ISurveyStatisticModel;
import com.baijiahulian.livecore.models.imodels.IUserInModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.ppt.LPPPTFragment;
import com.baijiahulian.livecore.utils.LPBackPressureBufferedSubscriber;
import com.baijiahulian.livecore.utils.LPErrorPrintSubscriber;
import com.baijiahulian.livecore.wrapper.LPPlayer;
import com.baijiahulian.livecore.wrapper.LPRecorder;
import com.baijiahulian.livecore.wrapper.listener.LPOnPlayReadyListener;
import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.custom.LiveErrorDialog;
import com.bu54.teacher.custom.LivePayDialog;
import com.bu54.teacher.custom.LivePresentDialog;
import com.bu54.teacher.custom.LiveRoomInputDialog;
import com.bu54.teacher.custom.LiveTeachingTestAskBJDialog;
import com.bu54.teacher.custom.LiveUserDetailDialog;
import com.bu54.teacher.custom.MessageChatDialog;
import com.bu54.teacher.custom.MessageListDialog;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.event.EventMessage;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.interfaces.Bu54ShareListener;
import com.bu54.teacher.interfaces.LiveSendMsgInterface;
import com.bu54.teacher.live.adapters.ChatMsgListAdapter;
import com.bu54.teacher.live.adapters.LiveRommMembersAdapter;
import com.bu54.teacher.live.avcontrollers.AVUIControl;
import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.live.model.ChatEntity;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.model.Present;
import com.bu54.teacher.live.presenters.LiveBusinessHelper;
import com.bu54.teacher.live.presenters.LiveTimerHelper;
import com.bu54.teacher.live.presenters.viewinface.LiveBusinessView;
import com.bu54.teacher.live.presenters.viewinface.LiveTimerView;
import com.bu54.teacher.live.utils.GlideCircleTransform;
import com.bu54.teacher.live.views.customviews.CustomBarrage;
import com.bu54.teacher.live.views.customviews.HeartLayout;
import com.bu54.teacher.live.views.customviews.MemberBottomView;
import com.bu54.teacher.live.views.customviews.PresentShowBigView;
import com.bu54.teacher.live.views.customviews.PresentShowView;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.ItemVO;
import com.bu54.teacher.net.vo.LiveBJMsgVO;
import com.bu54.teacher.net.vo.LiveEndResponseVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.LivePresentVO;
import com.bu54.teacher.net.vo.LiveQuestionResponseVo;
import com.bu54.teacher.net.vo.LiveQuestionResultVo;
import com.bu54.teacher.net.vo.LiveQuestionTypeVo;
import com.bu54.teacher.net.vo.LiveShareVO;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherLiveInfoVO;
import com.bu54.teacher.net.vo.TeacherProfileVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.FastBlur;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.NetUtil;
import com.bu54.teacher.util.TextUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.HorizontalListView;
import com.bu54.teacher.view.LiveExplandView;
import com.bu54.teacher.view.ServiceView;
import com.bu54.teacher.view.TeacherTestView;
import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.ValueAnimator;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;

/**
 * Implements LiveSendMsgInterface, LiveBusinessView and LiveTimerView so that the input and gift
 * dialogs, LiveBusinessHelper and LiveTimerHelper can call back into this screen. Many of those
 * callbacks have empty bodies here, and the room itself is driven by the LiveSDK observables
 * subscribed in onInitSuccess.
 */
public class LiveBJActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, LiveSendMsgInterface, LiveBusinessView, LiveTimerView {

    private View controlUi;
    private RelativeLayout webviewLayout;
    private View showViewButton;
    private View videoInteractButton;
    private FrameLayout remoteVideoContainer;    // 老师的视频流
    private FrameLayout localVideoContainer;     // 学生的视频流
    private FrameLayout liveLayout;
    private LiveExplandView expandView;    // 右侧图标列表 layout_expland_buttons

    private ImageView backgroundImage;
    private TextView roomTitle;
    private ImageView headIcon;
    private ImageView closeMemberVideoView;
    private TextView interacterNameView;

    private HeartLayout heartLayout;
    private CustomBarrage barrageView;
    private TextView broadcastTimeView;
    private TextView backButton;
    private TextView memberCountView;

    private LinearLayout hostBottomLayout;
    private LinearLayout bottomLayout;      // 底部图标布局卡片

    private View bottomLayouts;

    private HorizontalListView memberNumbersList;
    private MemberBottomView memberBottomView;
    private View memberPositionView;
    private LinearLayout memberBottomLayout;
    private TextView unreadCountView;
    private TextView readyCountdownView;
    private Button followButton;

    private View landscapeKeepButton;
    private View portraitKeepButton;
    private View portraitWeightView;

    private View avVideoLayer;

    private View closeInteractionLayout;
    private View closeInteractionSure;
    private View closeInteractionCancel;

    private TeacherTestView teachingTestView;

    private View musicController;        // 音频控制
    private PresentShowView presentShowView;
    private PresentShowBigView presentShowBigView;
    private TextView xuedouView;
    private TextView startCountdownView;
    private TextView titleView;

    private LiveErrorDialog errorDialog;

    private LiveTeachingTestAskBJDialog teachingTestDialog;
    private CustomDialog exitDialog;    // 退出确认
    private LivePayDialog payDialog;

    /**
     * Shows the planned lesson length in minutes. initViews fills it only when the LiveOnlineVO
     * carries a live length; otherwise it keeps its layout text.
     */
    public TextView mTextViewLiveLength;

    /**
     * Last display rotation seen by orientationListener. A sensor callback that reports the same
     * rotation is ignored, so recorder.invalidVideo runs once per real rotation change rather than
     * on every sensor reading.
     */
    private int lastRotation;
    private WindowManager windowManager;
    private OrientationEventListener orientationListener;
    /**
     * The survey behind the teaching-test button. It stays null until the previous-survey request
     * or a live survey sets it, and each newly received survey replaces it with a fresh instance,
     * which resets answered and statistic.
     */
    private TeachQuestion teachQuestion;

    /**
     * Set in onPause only when it detached the camera from an active publish. onResume therefore
     * reattaches video only in that case and leaves an interaction the student closed untouched.
     */
    private boolean videoDetachedOnPause = false;

    private TextView countdownTextView;
    private LivePresentDialog presentDialog;
    private Dialog memberRequestDialog;
    private Dialog countdownDialog;
    /**
     * Users whose video is on, kept up to date by the active-users, media-new, media-change and
     * media-close subscriptions. The list is created in onInitSuccess before any of those
     * subscriptions, so it is null until the room has launched.
     */
    private List<IMediaModel> mediaModels;
    /**
     * Cleared to null when that user's video goes off or closes, so the play list never points at
     * a stopped stream as the one playing.
     */
    private String currentSpeakerId; // 当前播放视频的用户id

    private LPPPTFragment pptFragment;
    private LiveRoom liveRoom;
    private LPRecorder recorder;
    private LPPlayer player;
    private LiveBusinessHelper businessHelper;
    private LiveTimerHelper timerHelper;

    //IM聊天消息

    private ChatMsgListAdapter chatAdapter;
    private ListView chatListView;
    private View inviteViews;

    /**
     * Backing list of chatAdapter. Only flushPendingMessages appends to it, and it always calls
     * notifyDataSetChanged right after.
     */
    private ArrayList<ChatEntity> chatEntities;

    private final String logTag = "fbb";

    /**
     * Shared by the chat flush throttle and canSendNow. Chat refreshes after the first, and
     * accepted likes, are therefore spaced at least 500 ms apart.
     */
    private final int refreshDelayMs = 500;
    /**
     * True from a flush until its follow-up timer task finds nothing new. While it is set,
     * addChatEntity only queues lines and leaves the drawing to the scheduled flush.
     */
    private boolean isRefreshing = false;
    /**
     * Set by addChatEntity and cleared when flushPendingMessages moves pendingEntities into
     * chatEntities. The follow-up task reads it to decide whether another flush is needed.
     */
    private boolean hasPendingMessages = false;
    /**
     * The single timer that runs the delayed chat flush. onDestroy cancels it, and after that it
     * accepts no further tasks.
     */
    private Timer refreshTimer = new Timer();
    private ArrayList<ChatEntity> pendingEntities = new ArrayList<>();
    /**
     * The last scheduled follow-up flush. It is cancelled before a new one is scheduled, so at
     * most one is outstanding.
     */
    private TimerTask refreshTask = null;
    /**
     * Counts flushes that arrived while the list was scrolled away from its end, not single
     * messages. It is reset when the list reaches its end or the badge is tapped.
     */
    private int unreadCount;
    /**
     * Seconds left on an interaction request. InteractCountdownTask decrements it on the timer
     * thread, and it is reset to 90 whenever a countdown starts or runs out.
     */
    private long countdownSeconds = 90;
    /**
     * Zero means no like has been sent yet, which canSendNow treats as allowed.
     */
    private long lastClickTime = 0;//最后一次发送点赞消息的时间
    private boolean isActive = false;
    /**
     * Created fresh for each countdown and set to null when the countdown stops, so a null value
     * means no request is being timed.
     */
    private Timer interactTimer;
    private InteractCountdownTask countdownTask;

    /**
     * Everything the member strip adapter shows: real online users at the front and virtual
     * members appended after them. realMembers and virtualMembers hold the same instances, so each
     * group can be taken out with removeAll and replaced without disturbing the other.
     */
    private ArrayList<MemberInfo> members = new ArrayList<>();
    private ArrayList<MemberInfo> virtualMembers = new ArrayList<>();
    private ArrayList<MemberInfo> realMembers = new ArrayList<>();
    private LiveRommMembersAdapter membersAdapter;
    /**
     * True while this student's camera and microphone are published in an interaction. The
     * interact button checks it so a second request cannot start during a session.
     */
    private boolean isInteracting = false;
    /**
     * Lets only the first online-user update decide whether to top up the strip with virtual
     * members.
     */
    private boolean isFirstUserUpdate = true;

    /**
     * Created lazily and shared by inputMsgDialog and showChatInputDialog, so both open the same
     * dialog instance.
     */
    LiveRoomInputDialog inputDialog;

    /**
     * Set when the student cancels the request or the countdown runs out. A refusal that then
     * comes back from the speak queue shows no refusal toast. The interact button resets it when a
     * new request starts.
     */
    private boolean isInteractCancelled = false;
    /**
     * Registered in onCreate and removed in onDestroy. An empty count text leaves the current
     * badge as it is.
     */
    PushManager.UnreadMsgCountChangeListener unreadCountListener = new PushManager.UnreadMsgCountChangeListener() {
        @Override
        public void onUnreadMsgCountUpdate(String countText) {
            if (messageButton != null && !TextUtils.isEmpty(countText)) {
                messageButton.setRemindText(countText);
            }
        }
    };

    /**
     * Receives launch progress from LiveSDK. finish() sets this field to null, and onInitSuccess
     * then returns early, so a launch that completes after the screen has closed does nothing.
     */
    private LPLaunchListener launchListener = new LPLaunchListener() {
        @Override
        public void onLaunchSteps(int step, int totalSteps) {
            Log.i("init steps", "step:" + step + "/" + totalSteps);
        }

        @Override
        public void onLaunchSuccess(LiveRoom liveRoom) {
            onInitSuccess(liveRoom);
        }

        @Override
        public void onLaunchError(LPError error) {
            // A failed launch shows the SDK's message and closes the screen. No retry is made.
            Log.e("error", error.getCode() + " " + error.getMessage());
            Toast.makeText(LiveBJActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    private ServiceView messageButton;
    private View memberChatButton;
    private View memberShareButton;
    private View sendGiftButton;
    private View screenShotButton;

    private LinearLayout linearHead;
    private ImageView expandMemberButton;
    private View flashButton;
    private View switchCamButton;
    private View beautyButton;
    private View lookAtPayButton;

    /**
     * Gets share results, which onActivityResult forwards to it. A completed share posts a chat
     * line made of this user's nickname followed by keyList entry 2. Errors and cancels are
     * ignored.
     */
    IUiListener shareListener = new IUiListener() {

        @Override
        public void onError(UiError arg0) {
        }

        @Override
        public void onComplete(Object arg0) {
            sendMsg(MySelfInfo.getInstance().getNickName()
                    + LiveBJMsgUtils.keyList.get(2));
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Sends a typed custom message with empty content and receiver through the JSON path of
     * sendMsg. The like sent from the control layer uses type 3.
     */
    private void sendMsgOfType(int type) {
        sendMsg(type, "", "");
    }

    /**
     * Orientation last requested by rotateByHostImageAngle; -1 until one of the keep-screen
     * buttons is pressed.
     */
    private int hostImageOrientation = -1;

    /**
     * Locks the screen orientation to match the angle QavsdkControl reports for the host image,
     * and gives the same angle in degrees to its rotation. For example, angle 1 requests reverse
     * portrait and sets rotation 90, and angle 3 requests portrait and sets 270. Any value outside
     * 0 to 3 changes nothing.
     */
    private void rotateByHostImageAngle() {
        switch (QavsdkControl.getInstance().getHostImageAngle()) {
            case 0://正常图像不旋转
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                QavsdkControl.getInstance().setRotation(0);
                hostImageOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case 1://图像旋转90
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                QavsdkControl.getInstance().setRotation(90);
                hostImageOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case 2://图像旋转180
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                QavsdkControl.getInstance().setRotation(180);
                hostImageOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case 3://图像旋转270
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                QavsdkControl.getInstance().setRotation(270);
                hostImageOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            default:
                break;
        }
    }

    /**
     * One survey for the teaching-test button: the question, whether this student has submitted an
     * answer, and the answer statistic once the room sends one whose order matches the question.
     */
    public class TeachQuestion {
        ISurveyModel survey;
        boolean answered;
        ISurveyStatisticModel statistic;
    }

    /**
     * Shows the seconds with a smaller "s" suffix, for example 45 followed by s. Before the
     * countdown dialog has been built, countdownTextView is null and nothing is drawn.
     */
    private void updateCountdownText() {
        if (countdownTextView != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder("" + countdownSeconds).append(TextUtil.setTextSize("s", 18));
            countdownTextView.setText(builder);
        }
    }

    /**
     * Throttles likes. It returns true and records the time on the first call, or when at least
     * 500 ms have passed since the last accepted call. For example, after a like accepted at 1000
     * ms, a tap at 1300 ms returns false and a tap at 1500 ms returns true. A refused tap does not
     * move lastClickTime, so steady tapping still gets through every 500 ms.
     */
    private boolean canSendNow() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        if (0 == lastClickTime) {
            lastClickTime = currentTime;
            flag = true;
        } else if (currentTime >= (lastClickTime + refreshDelayMs)) {
            lastClickTime = currentTime;
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    private void showHostProfile() {
        MemberInfo member = new MemberInfo();
        member.setAvatar(CurLiveInfo.getHostAvator());
        member.setUserName(CurLiveInfo.getHostName());
        member.setUserId(CurLiveInfo.getHostID());
        LiveUserDetailDialog dialog = new LiveUserDetailDialog(this);
        dialog.setListener(new LiveUserDetailDialog.ATTaListener() {

            @Override
            public void atTa(MemberInfo member) {
                inputMsgDialog("@" + member.getUserName() + " ");
            }
        });
        dialog.show(member);
    }


    /**
     * Moves queued chat entities into the adapter, then schedules a follow-up run through the
     * timer and uiHandler after 500 ms. If nothing new is pending when that run comes,
     * isRefreshing is cleared and the next addChatEntity flushes at once. A burst of messages
     * therefore gives one immediate refresh and then refreshes at least 500 ms apart, instead of
     * one redraw per message.
     */
    private void flushPendingMessages() {
        if (hasPendingMessages) {
            this.isRefreshing = true;

            hasPendingMessages = false;
            chatEntities.addAll(this.pendingEntities);
            pendingEntities.clear();
            chatAdapter.notifyDataSetChanged();
            // Cancelling the previous follow-up keeps two delayed flushes from stacking up on the
            // timer.
            if (refreshTask != null) {
                refreshTask.cancel();
            }

            // The TimerTask runs on the timer thread, so it only posts msgRefreshList, and
            // uiHandler does the list work on the main looper.
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    Log.v(logTag, "doRefreshListView->task enter with need:" + hasPendingMessages);
                    uiHandler.sendEmptyMessage(msgRefreshList);
                }
            };
            refreshTimer.schedule(refreshTask,
                    refreshDelayMs);

            // Scrolls to the end only when the last visible row is within two rows of it. For
            // example, with 30 rows and row 28 visible the list jumps to row 29; with row 20
            // visible the badge counts up instead. Above 99 the badge shows a capped text.
            if (chatListView.getLastVisiblePosition() >= (chatListView.getCount() - 2)) {
                unreadCount = 0;
                unreadCountView.setVisibility(View.GONE);
                chatListView.setSelection(chatListView.getCount() - 1);
            } else {
                unreadCount++;
                if (unreadCount > 99) {
                    unreadCountView.setText("99+条新消息");
                } else {
                    unreadCountView.setText(unreadCount + "条新消息");
                }
                unreadCountView.setVisibility(View.VISIBLE);
            }
        } else {
            isRefreshing = false;
        }
    }

    /**
     * Queues one chat line. It is shown at once when no refresh cycle is running; otherwise it
     * waits for the scheduled follow-up flush.
     */
    private void addChatEntity(ChatEntity entity) {
        this.hasPendingMessages = true;
        this.pendingEntities.add(entity);
        if (!isRefreshing) {
            flushPendingMessages();
        }
    }

    /**
     * Adds a chat line under a fixed system sender label, with entry type 3 and an empty sender
     * id.
     */
    private void showSystemMessage(String msg) {
        this.refreshTextListView("系统消息", msg, 3, "");
    }

    /**
     * Rearranges the bottom controls for landscape or portrait. It sets the member button column
     * and its arrow image, the bottom buttons' margins scaled from screen width, the bottom margin
     * of the text input area, the direction of the unread layout and the heart layout's right
     * margin. It also calls updateBottomLayoutOrientation, which reads the current configuration
     * itself rather than the flag.
     */
    private void applyOrientationLayout(boolean isLandscape) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        if (isLandscape) {
            memberBottomLayout.setGravity(Gravity.RIGHT);
            memberBottomView.setGravity(Gravity.RIGHT);
            memberBottomLayout.setOrientation(LinearLayout.VERTICAL);
            expandMemberButton.setImageResource(R.drawable.live_room_expland__left_selector);
            portraitWeightView.setVisibility(View.GONE);

        } else {
            params.leftMargin = 0;
            memberBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
            expandMemberButton.setImageResource(R.drawable.live_room_expland_selector);
            portraitWeightView.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams interactionParams = (RelativeLayout.LayoutParams) memberBottomView.getLayoutParams();
        interactionParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;//底部布局跟着按钮的长度自适应
        interactionParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        interactionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        memberBottomView.setLayoutParams(interactionParams);

        // Margins scale with screen width on a 360-unit design: on a 1080-pixel-wide screen, 10 *
        // 1080 / 360 gives 30 pixels.
        params.topMargin = 10 * GlobalCache.getInstance().getScreenWidth() / 360;
        params.rightMargin = 10 * GlobalCache.getInstance().getScreenWidth() / 360;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        bottomLayout.setLayoutParams(params);

        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_bottom_text_content);
        RelativeLayout.LayoutParams params_layout   = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params_layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        if (isLandscape) {
            params_layout.bottomMargin = (int) getResources().getDimension(R.dimen.edge_distance_normal);
            params_layout.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layout.setGravity(Gravity.BOTTOM);
        } else {
            //竖屏时将输入框布局提到底部按钮的上面
            params_layout.bottomMargin = (int) (GlobalCache.getInstance().getUiHeightMultiple() * 34 + getResources().getDimension(R.dimen.edge_distance_normal) * 2);
            params_layout.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

            layout.setGravity(Gravity.BOTTOM);
        }
        layout.setLayoutParams(params_layout);

        updateBottomLayoutOrientation();

        LinearLayout unreadLayout = (LinearLayout) findViewById(R.id.linear_msg_unread_count);
        if (isLandscape) {
            unreadLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else
            unreadLayout.setOrientation(LinearLayout.VERTICAL);

        //调整Heart布局，确保不会覆盖右侧的按钮
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) heartLayout.getLayoutParams();
        // Landscape keeps the heart animation clear of the chat button by that button's measured
        // width plus the pager margin. getWidth is 0 before the first layout pass.
        if (isLandscape)
            layoutParams.rightMargin = (int) (memberChatButton.getWidth() + getResources().getDimension(R.dimen.global_pager_margin));
        else
            layoutParams.rightMargin = 0;
        heartLayout.setLayoutParams(layoutParams);
    }

    /**
     * Places the courseware panel either full screen or as a glWidth by glHeight window in the top
     * or second slot. Full screen gives the touch listener to the two video panels and brings the
     * whole live layout forward. In portrait the slot offsets add the title bar height, and the
     * second slot sits one glHeight below the first.
     */
    private void updateWebViewLayout(boolean isFullScreen, boolean isTop) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webviewLayout.getLayoutParams();
        Configuration mConfiguration = this.getResources().getConfiguration();
        if (isFullScreen) {
            remoteVideoContainer.setOnTouchListener(this);
            localVideoContainer.setOnTouchListener(this);
            webviewLayout.setOnTouchListener(null);
            params.topMargin = 0;
            params.leftMargin = 0;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            liveLayout.bringToFront();
        } else {
            if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isTop) {
                    params.topMargin = AVUIControl.topM;
                } else {
                    params.topMargin = AVUIControl.topM + AVUIControl.glHeight;
                }
            } else if (isTop) {
                params.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM;
            } else {
                params.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM + AVUIControl.glHeight;
            }
            params.leftMargin = AVUIControl.leftM;
            params.width = AVUIControl.glWidth;
            params.height = AVUIControl.glHeight;
            webviewLayout.bringToFront();
        }
        webviewLayout.setLayoutParams(params);
    }

    public final int MAX_INTERACTION_COUNT = 1;//最大同时互动人数

    /**
     * Returns true for rooms whose type is not "2", unless the room has a positive interact_num
     * and is_observe is "0"; an interact_num that does not parse counts as 0. Without a
     * LiveOnlineVO it returns false. For example, type "1" with interact_num "3" and is_observe
     * "0" returns false, while the same room with is_observe "1" returns true.
     */
    private boolean needsVirtualMembers() {
        boolean isInnerRoom = false;
        LiveOnlineVO liveOnlineVO = CurLiveInfo.getLiveOnlineVO();
        if (liveOnlineVO != null) {
            if ("2".equals(liveOnlineVO.getRoom_type())) {
                isInnerRoom = false;
            } else {
                isInnerRoom = true;
                String interact_num = liveOnlineVO.getInteract_num();
                int size = 0;
                try {
                    size = Integer.parseInt(interact_num);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String isObserve = liveOnlineVO.getIs_observe();// 是否允许旁观
                if (size > 0 && "0".equals(isObserve)) {
                    isInnerRoom = false;
                }
            }
        }
        return isInnerRoom;
    }

    /**
     * Runs every second on interactTimer's thread. While more than one second remains, it
     * decrements the count and asks uiHandler to redraw. On the last second it stops the timer,
     * resets the count to 90, withdraws the speak application on the main looper and sends
     * msgCancelInteract so the dialog closes. Starting from 90, the request therefore expires on
     * the 90th tick, about 90 seconds after it was shown.
     */
    private class InteractCountdownTask extends TimerTask {
        @Override
        public void run() {
            if (countdownSeconds > 1) {
                countdownSeconds--;
                uiHandler.sendEmptyMessage(msgCountdownTick);
            } else {
                if (interactTimer != null) {
                    interactTimer.cancel();
                    interactTimer = null;
                }
                countdownSeconds = 90;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (liveRoom != null) {
                            // Marking the request as cancelled before cancelSpeakApply means the
                            // refusal that may come back in the speak response does not produce
                            // the refusal toast.
                            isInteractCancelled = true;
                            liveRoom.getSpeakQueueVM().cancelSpeakApply();
                        }
                    }
                });

                Message message = new Message();
                message.what = msgCancelInteract;
                message.obj = MySelfInfo.getInstance().getId();
                uiHandler.sendMessage(message);
            }
        }
    }

    /**
     * What-codes handled by uiHandler. The values only need to be distinct from one another.
     */
    private final int msgCancelInteract = 2;
    private final int msgRefreshList = 5;
    private final int msgCountdownTick = 9;

    /**
     * Handler on the thread that constructs the activity, which turns timer and countdown messages
     * into UI work. Returning false from the callback lets the Handler's own handleMessage run as
     * well.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            int msgInUI = message.what;
            switch (msgInUI) {
                case msgRefreshList:
                    flushPendingMessages();
                    break;
                case msgCancelInteract:
                    cancelRequestInteractView();
                    break;
                case msgCountdownTick:
                    updateCountdownText();
                    break;
            }
            return false;
        }
    });

    public void inputMsgDialog(String toMeString) {
        if (inputDialog == null) {
            inputDialog = new LiveRoomInputDialog(this, this);
        }
        inputDialog.setDanmuEnable(MySelfInfo.getInstance().isManager() || MySelfInfo.getInstance().getIdStatus() == 1);
        inputDialog.setContent(toMeString);
        inputDialog.show();
    }

    /**
     * Returns false when the touch falls strictly inside the expand list or inside the expand
     * button, comparing the event coordinates with each view's window position plus its size;
     * everywhere else it returns true. Any exception counts as inside, so the list stays open.
     */
    private boolean isTouchOutsideExpandView(MotionEvent event) {
        try {
            int[] location = {0, 0};
            int[] iconLocation = {0, 0};
            expandView.getLocationInWindow(location);
            int x1 = location[0];
            int y1 = location[1];

            int h1 = expandView.getHeight() + y1;
            int w1 = expandView.getWidth() + x1;

            expandMemberButton.getLocationInWindow(iconLocation);

            int x2 = iconLocation[0];
            int y2 = iconLocation[1];

            int h2 = expandMemberButton.getHeight() + y2;
            int w2 = expandMemberButton.getWidth() + x2;

            if (event.getX() > x1 && event.getX() < w1 && event.getY() > y1 && event.getY() < h1) {
                return false;
            } else if (event.getX() > x2 && event.getX() < w2 && event.getY() > y2 && event.getY() < h2) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Linear search of mediaModels by SDK user id. It returns the first match, or null when no
     * model has that id.
     */
    private IMediaModel findMediaModelByUserId(String id) {
        for (IMediaModel model : mediaModels) {
            if (model.getUser().getUserId().equals(id)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Converts the current survey into the LiveQuestionTypeVo the test dialog uses: the survey
     * order as question id, the option count, and question type 0 when exactly one option is
     * marked as an answer, 1 otherwise. For example, options A to D with only B correct give four
     * options and type 0; two correct options, or none, give type 1. teachQuestion and its survey
     * must already be set.
     */
    private void prepareTeachingTestQuestion() {
        LiveQuestionTypeVo questionVo = new LiveQuestionTypeVo();
        questionVo.setQ_id(teachQuestion.survey.getOrder() + "");
        questionVo.setSelected_topic(teachQuestion.survey.getOptionList().size());
        int count = 0;
        for (ISurveyOptionModel surveyOptionModel : teachQuestion.survey.getOptionList()) {
            if (surveyOptionModel.isAnswer()) {
                count++;
            }
        }

        if (count == 1) {
            questionVo.setQuestion_type(0);
        } else {
            questionVo.setQuestion_type(1);
        }
        questionVo.setType(1);
        teachingTestDialog.setQuestion(questionVo);
        teachingTestView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches this student's interaction off or on. Closing hides the local panel and then
     * detaches video, detaches audio and stops publishing, each only if active. Opening shows the
     * local panel in the second window slot, then publishes and attaches video and audio, each
     * only if not yet done. The beauty filter is used only on API 18 and above, the same limit
     * that hides the beauty button.
     */
    private void toggleInteractionPublish(boolean isClosed) {
        if (isClosed) {
            expandMemberButton.setVisibility(View.GONE);
            isInteracting = false;
            hideLocalVideo();
            memberPositionView.setVisibility(View.GONE);
            if (this.recorder.isVideoAttached()) {
                this.recorder.detachVideo();
            }
            if (this.recorder.isAudioAttached()) {
                this.recorder.detachAudio();
            }
            if (this.recorder.isPublishing()) {
                this.recorder.stopPublishing();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.recorder.closeBeautyFilter();
            }
            memberBottomView.showInteractionLayout(true);
        } else {
            expandMemberButton.setVisibility(View.VISIBLE);
            isInteracting = true;
            localVideoContainer.setVisibility(View.VISIBLE);
            this.updateLocalVideoLayout(false, false);
            if (!this.recorder.isPublishing()) {
                this.recorder.publish();
            }
            if (!this.recorder.isVideoAttached()) {
                this.recorder.attachVideo();
            }
            if (!this.recorder.isAudioAttached()) {
                this.recorder.attachAudio();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.recorder.openBeautyFilter();
            }
            // If the small panels were swiped away, performClick runs the show-view branch of
            // onClick, which slides them back so the student's own window is visible.
            if (showViewButton.getVisibility() == View.VISIBLE) {
                showViewButton.performClick();
            }
        }
    }

    /**
     * Places the student's camera panel full screen or as a small window in the top or second
     * slot. Full screen gives the touch listener to the other two panels. If the remote panel is
     * liveLayout's first child, it is brought to the front so the small window draws above the
     * full-screen one. In window mode the invite_views background follows the same slot and the
     * member position view is shown.
     */
    private void updateLocalVideoLayout(boolean isFullScreen, boolean isTop) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) localVideoContainer.getLayoutParams();
        RelativeLayout.LayoutParams backGroundParams;
        Configuration mConfiguration = this.getResources().getConfiguration();

        if (isFullScreen) {
            remoteVideoContainer.setOnTouchListener(this);
            localVideoContainer.setOnTouchListener(null);
            webviewLayout.setOnTouchListener(this);

            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.leftMargin = 0;
            params.topMargin = 0;

            localVideoContainer.setLayoutParams(params);
            View topView = liveLayout.getChildAt(0);
            if (topView.getId() == R.id.activity_join_code_remote_video) {
                topView.bringToFront();
            }
            memberPositionView.setVisibility(View.GONE);
        } else {

            backGroundParams = (RelativeLayout.LayoutParams) inviteViews.getLayoutParams();
            backGroundParams.width = AVUIControl.glWidth;
            backGroundParams.leftMargin = AVUIControl.leftM;

            if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isTop) {
                    params.topMargin = AVUIControl.topM;
                    backGroundParams.topMargin = AVUIControl.topM;
                } else {
                    params.topMargin = AVUIControl.topM + AVUIControl.glHeight;
                    backGroundParams.topMargin = AVUIControl.topM + AVUIControl.glHeight;
                }
            } else if (isTop) {
                params.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM;
                backGroundParams.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM;
            } else {
                params.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM + AVUIControl.glHeight;
                backGroundParams.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM + AVUIControl.glHeight;
            }
            params.width = AVUIControl.glWidth;
            params.height = AVUIControl.glHeight;
            params.leftMargin = AVUIControl.leftM;

            inviteViews.setLayoutParams(backGroundParams);
            memberPositionView.setVisibility(View.VISIBLE);

            localVideoContainer.setLayoutParams(params);
        }
    }

    /**
     * Case-insensitive search of the member strip by user id. It returns null for an empty id or
     * for the host's id, so callers such as reciveBarrag handle the host separately from members.
     */
    private MemberInfo findMemberById(String sendId) {
        if (TextUtils.isEmpty(sendId) || sendId.equalsIgnoreCase(CurLiveInfo.getHostID())) {
            return null;
        }

        for (MemberInfo user : members) {
            if (sendId.equalsIgnoreCase(user.getUserId())) {
                return user;
            }
        }

        return null;
    }

    /**
     * Hides the gift button and the xuedou counter when the locally stored setting present_switch
     * has the value "0". With no settings, or any other value, both stay as laid out.
     */
    private void checkPresentSwitch() {
        List<ItemVO> items = MetaDbManager.getInstance(this).getSetting();
        if (!Util.isNullOrEmpty(items)) {
            for (ItemVO item : items) {
                if ("present_switch".equalsIgnoreCase(item.getItemName()) && "0".equals(item.getItemValue())) {
                    findViewById(R.id.btn_send_gift).setVisibility(View.GONE);
                    xuedouView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Places the teacher's panel full screen or in the top or second window slot. Full screen
     * clears its own touch listener, gives one to the other two panels, and brings the local panel
     * forward when it is liveLayout's first child. Window mode uses the same slot offsets as the
     * other two layout methods.
     */
    private void updateRemoteVideoLayout(boolean isFullScreen, boolean isTop) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) remoteVideoContainer.getLayoutParams();
        Configuration mConfiguration = this.getResources().getConfiguration();

        if (isFullScreen) {
            remoteVideoContainer.setOnTouchListener(null);
            localVideoContainer.setOnTouchListener(this);
            webviewLayout.setOnTouchListener(this);

            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.leftMargin = 0;
            params.topMargin = 0;

            remoteVideoContainer.setLayoutParams(params);
            View topView = liveLayout.getChildAt(0);
            if (topView.getId() == R.id.activity_join_code_video) {
                topView.bringToFront();
            }

        } else {
            if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isTop)
                    params.topMargin = AVUIControl.topM;
                else
                    params.topMargin = AVUIControl.topM + AVUIControl.glHeight;
            } else if (isTop)
                params.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM;
            else
                params.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM + AVUIControl.glHeight;

            params.width = AVUIControl.glWidth;
            params.height = AVUIControl.glHeight;
            params.leftMargin = AVUIControl.leftM;
            remoteVideoContainer.setLayoutParams(params);
        }
    }

    /**
     * Posts the room number to the end-info endpoint. On success it sets the person count to the
     * current size of members, virtual members included, and broadcasts the result through
     * Bu54Application as a global message with what 100001, carrying the VO and the room id as a
     * string. A network error closes the screen; a null result does nothing.
     */
    private void requestLiveEndInfo() {
        ZJsonRequest mZJsonRequest = ZJsonRequest.getDefault();
        mZJsonRequest.setData("" + CurLiveInfo.getRoomNum());
        HttpUtils_2.httpPost(this, "api/live/get/student/online/endinfo",
                HttpUtils_2.SERVER_ADDRESS, mZJsonRequest,
                new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int id, Object obj) {

                        if (obj == null) {
                            return;
                        }

                        if (obj instanceof LiveEndResponseVO && obj != null) {
                            LiveEndResponseVO endInfO = (LiveEndResponseVO) obj;
                            endInfO.setPerson_num("" + members.size());
                            Message msg = new Message();
                            msg.what = 100001;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("LiveEndResponseVO",
                                    endInfO);
                            bundle.putString("room_id",
                                    new StringBuilder().append(
                                            CurLiveInfo.getRoomNum())
                                            .toString());
                            msg.setData(bundle);
                            Bu54Application.getInstance().sendGloalMessage(msg);
                        }
                    }

                    @Override
                    public void onError(int id, String message) {
                        finish();
                    }

                    @Override
                    public void onFinshed(int id, Object obj) {
                        super.onFinshed(id, obj);
                    }
                });
    }

    /**
     * Formats seconds as mm:ss, or as hh:mm:ss once an hour is reached, with each part zero-padded
     * to two digits. For example, 3725 gives 01:02:05 and 125 gives 02:05. Hours above 99 print
     * with more digits.
     */
    private String formatDuration(long seconds) {
        long hour = seconds / 3600;
        long min = (seconds % 3600) / 60;
        long sec = (seconds % 3600) % 60;
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minStr = min < 10 ? "0" + min : "" + min;
        String secStr = sec < 10 ? "0" + sec : "" + sec;
        return hourStr.equals("00") ? "" + minStr + ":" + secStr : hourStr + ":" + minStr + ":" + secStr;
    }

    public void displayBarrage(String headUrl, String userName, String content) {
        barrageView.customShow(headUrl, userName, content);
    }

    /**
     * Sends the text as custom message type 4102 and shows it locally at once with this user's
     * avatar and nickname.
     */
    @Override
    public void sendBarrage(String mDanmuString) {
        this.sendMsg(4102, mDanmuString, "");
        this.displayBarrage(MySelfInfo.getInstance().getAvatar(), MySelfInfo.getInstance().getNickName(), mDanmuString);
    }

    /**
     * Sends a plain chat line. When one of the forbid subscriptions has set isChatForbidden, a
     * toast is shown instead and nothing is sent.
     */
    @Override
    public void sendMsg(@NonNull String content) {
        if (!isChatForbidden) {
            liveRoom.getChatVM().sendMessage(content);
        } else {
            Toast.makeText(this, "您已经被禁言", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a custom message: an empty text body plus the JSON payload from
     * LiveBJMsgUtils.msgToJson. This path does not check isChatForbidden. liveRoom must already be
     * set.
     */
    public void sendMsg(int type, @NonNull String content, @NonNull String receiver) {
        liveRoom.getChatVM().sendMessage("", LiveBJMsgUtils.msgToJson(type, content, receiver));
    }

    /**
     * Submits the answer through the survey view model and marks the current question answered.
     * The next tap on the test button then shows the result view once a statistic has arrived.
     */
    public void sendTestAnswer(int questionId, String options, String pptToken, List<String> answers, int status) {
        liveRoom.getSurveyVM().sendAnswer(questionId, options, pptToken, answers, status);
        if (teachQuestion != null) {
            teachQuestion.answered = true;
        }
    }

    @Override
    public void addText(String name, String text, String userId) {
        this.refreshTextListView(name, text, 4, userId);
    }

    /**
     * Wraps one chat line in a ChatEntity and queues it through addChatEntity. The list is kept
     * invisible while the gift dialog is open and made visible otherwise.
     */
    public void refreshTextListView(String userName, CharSequence text, int type, String sendId) {
        ChatEntity entity = new ChatEntity();
        entity.setSenderName(userName);
        entity.setContext(text);
        entity.setType(type);
        entity.setSendId(sendId);
        this.addChatEntity(entity);
        if (presentDialog != null && presentDialog.isShow) {
            this.chatListView.setVisibility(View.INVISIBLE);
        } else {
            this.chatListView.setVisibility(View.VISIBLE);
        }
        Log.d(logTag, "refreshTextListView height " + this.chatListView.getHeight());
    }

    /**
     * Stops the countdown timer and closes the countdown dialog. It does not withdraw the speak
     * application; callers that need that call cancelSpeakApply first.
     */
    public void cancelRequestInteractView() {
        if (interactTimer != null) {
            interactTimer.cancel();
            interactTimer = null;
        }
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
    }

    /**
     * Every touch passes through here before reaching any view. On ACTION_DOWN, the expand list is
     * hidden when it is visible, some view holds focus and the touch lies outside both the list
     * and its button. The event is always passed on, so the touched view still handles it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            // 点击右侧展开列表以外的区域时收起列表
            if (expandView != null && expandView.getVisibility() == View.VISIBLE && currentFocus != null
                    && isTouchOutsideExpandView(event)) {
                expandView.setVisibility(View.INVISIBLE);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Builds the request prompt once: the host avatar is shown and the countdown text hidden, and
     * the apply button starts the request and closes the prompt. Later calls reuse the same dialog
     * and only show it if it is hidden.
     */
    public void showMemberInteractionReqDialog() {
        if (memberRequestDialog == null) {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
            View dialogView = View.inflate(this, R.layout.dialog_live_member_request_interaction, null);
            customBuilder.setContentView(dialogView);
            memberRequestDialog = customBuilder.create();
            ImageView imageview_header = (ImageView) memberRequestDialog.findViewById(R.id.imageview_header);
            imageview_header.setVisibility(View.VISIBLE);
            TextView tv_countdown = (TextView) memberRequestDialog.findViewById(R.id.tv_countdown);
            tv_countdown.setVisibility(View.GONE);
            ImageLoader.getInstance(getApplicationContext()).DisplayImage(true, CurLiveInfo.getHostAvator(), imageview_header);

            TextView button = (TextView) memberRequestDialog.findViewById(R.id.bt_applay);
            button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestInteraction();
                    memberRequestDialog.dismiss();
                }
            });
            memberRequestDialog.setCanceledOnTouchOutside(true);
            Window window = memberRequestDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.animation_live_teachingtest_dialog);
        }

        // The dialog is shown only while the activity still has a base context.
        if (memberRequestDialog != null && getBaseContext() != null) {
            if (!memberRequestDialog.isShowing()) {
                memberRequestDialog.show();
            }
        }
    }

    /**
     * Applies to speak through the speak queue and opens the countdown dialog. It always returns
     * true; the teacher's answer arrives later in the speak-response subscription.
     */
    public boolean requestInteraction() {
        liveRoom.getSpeakQueueVM().requestSpeakApply();

        showMemberInteractionCountdownDialog();

        return true;
    }

    /**
     * Reuses the request layout as a countdown: the avatar is hidden, the countdown text is shown
     * and the button becomes a cancel button. A new timer starts only when the dialog is not
     * already showing, so repeated calls never run two countdowns. The first tick comes one second
     * after the dialog opens.
     */
    public void showMemberInteractionCountdownDialog() {
        if (countdownDialog == null) {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
            View dialogView = View.inflate(this, R.layout.dialog_live_member_request_interaction, null);
            customBuilder.setContentView(dialogView);
            countdownDialog = customBuilder.create();
            ImageView imageview_header = (ImageView) countdownDialog.findViewById(R.id.imageview_header);
            imageview_header.setVisibility(View.GONE);
            countdownTextView = (TextView) countdownDialog.findViewById(R.id.tv_countdown);
            countdownTextView.setVisibility(View.VISIBLE);
            TextView button = (TextView) countdownDialog.findViewById(R.id.bt_applay);
            button.setBackgroundResource(R.drawable.draw_btn_write);
            button.setText("取消");
            button.setTextColor(getResources().getColor(R.color.text_color_black));
            button.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling marks the request as abandoned, withdraws it from the speak queue
                    // and stops the countdown. It then posts msgCancelInteract, whose handler runs
                    // the same stop again on the main looper.
                    if (liveRoom != null) {
                        isInteractCancelled = true;
                        liveRoom.getSpeakQueueVM().cancelSpeakApply();
                    }
                    cancelRequestInteractView();

                    Message message = new Message();
                    message.what = msgCancelInteract;
                    message.obj = MySelfInfo.getInstance().getId();
                    uiHandler.sendMessage(message);
                }
            });
            // Touching outside does not close the countdown, so it ends only through the cancel
            // button, the teacher's answer or the 90-second expiry.
            countdownDialog.setCanceledOnTouchOutside(false);
            Window window = countdownDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.animation_live_teachingtest_dialog);
        }

        if (countdownDialog != null && getBaseContext() != null) {
            if (!countdownDialog.isShowing()) {
                countdownSeconds = 90;
                updateCountdownText();
                // Timer(true) runs its thread as a daemon, so a countdown that is still running
                // does not keep the process alive.
                interactTimer = new Timer(true);
                countdownTask = new InteractCountdownTask();
                interactTimer.schedule(countdownTask, 1000, 1000);
                countdownDialog.show();
            }
        }
    }

    /**
     * Chat ban flag written by three subscriptions: the self-ban stream, a forbid event for this
     * user with a nonzero duration, and the forbid-all stream. Whichever event arrives last
     * decides the value.
     */
    private boolean isChatForbidden = false;

    /**
     * Same as inputMsgDialog, but keeps whatever text the dialog already holds instead of setting
     * new content.
     */
    private void showChatInputDialog() {
        if (inputDialog == null) {
            inputDialog = new LiveRoomInputDialog(this, this);
        }
        inputDialog.setDanmuEnable(MySelfInfo.getInstance().isManager() || MySelfInfo.getInstance().getIdStatus() == 1);
        inputDialog.show();
    }

    /**
     * Looks up and wires every view, creates the chat and member adapters, sizes the buttons and
     * applies the current orientation layout. It expects CurLiveInfo.getLiveOnlineVO() to be
     * non-null, and it must run before updateLayoutForOrientation and resetRemoteVideoLayout,
     * which use the fields it assigns.
     */
    private void initViews() {
        liveLayout = (FrameLayout) findViewById(R.id.rl_live);

        webviewLayout = (RelativeLayout) findViewById(R.id.ll_webview2);
        remoteVideoContainer = (FrameLayout) findViewById(R.id.activity_join_code_remote_video);
        localVideoContainer = (FrameLayout) findViewById(R.id.activity_join_code_video);
        remoteVideoContainer.setOnTouchListener(this);
        webviewLayout.setOnClickListener(this);

        // 进入直播间前显示的老师头像模糊背景
        backgroundImage = (ImageView) findViewById(R.id.v_pd);
        // The teacher's avatar is downloaded and blurred with FastBlur to make the backdrop. An
        // empty URL skips the download, and a failed or null bitmap leaves the image unset.
        if (!TextUtils.isEmpty(CurLiveInfo.getLiveOnlineVO().getHeadUrl())) {
            ImageLoader.getInstance(getApplicationContext()).downLoadBitmap(CurLiveInfo.getLiveOnlineVO().getHeadUrl(),
                    new ImageLoader.ImageLoadCallBack() {
                        @Override
                        public void onComplete(Bitmap bitmap, String url) {
                            if (bitmap != null) {
                                Bitmap blurred = FastBlur.blur(bitmap);
                                backgroundImage.setImageBitmap(blurred);
                            }
                        }

                        @Override
                        public void onFail(String url) {
                        }
                    }, true);
        }
        bottomLayouts = findViewById(R.id.layout_bottom_layouts);

        mTextViewLiveLength = (TextView) findViewById(R.id.textview_live_length);
        if (CurLiveInfo.getLiveOnlineVO() != null && CurLiveInfo.getLiveOnlineVO().getLive_length() != null) {
            mTextViewLiveLength.setText("时长：" + CurLiveInfo.getLiveOnlineVO().getLive_length() + "分钟");
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        startCountdownView = (TextView) findViewById(R.id.tv_start_time_countdown);

        hostBottomLayout = (LinearLayout) findViewById(R.id.host_bottom_layout);
        memberBottomLayout = (LinearLayout) findViewById(R.id.member_bottom_linearlayout);
        memberBottomView = (MemberBottomView) findViewById(R.id.member_bottom_layout);
        videoInteractButton = findViewById(R.id.video_interact);
        heartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        heartLayout.bringToFront();
        broadcastTimeView = (TextView) findViewById(R.id.broadcasting_time);
        backButton = (TextView) findViewById(R.id.btn_back);
        headIcon = (ImageView) findViewById(R.id.head_icon);//顶部老师头像
        roomTitle = (TextView) findViewById(R.id.room_title);


        memberCountView = (TextView) findViewById(R.id.member_counts);
        lookAtPayButton = findViewById(R.id.btn_look_at_pay);

        bottomLayout = (LinearLayout) findViewById(R.id.linear_bottom);

        memberNumbersList = (HorizontalListView) findViewById(R.id.listview_numbers);
        // The adapter gets the members list itself, so later changes to members appear after
        // notifyDataSetChanged without passing the data again.
        membersAdapter = new LiveRommMembersAdapter(this);
        membersAdapter.setData(members);
        memberNumbersList.setAdapter(membersAdapter);
        memberNumbersList.setOnItemClickListener(membersAdapter);

        showViewButton = findViewById(R.id.iv_show_view);
        showViewButton.setOnClickListener(this);

        musicController = findViewById(R.id.layout_music_controller);

        findViewById(R.id.textview_music_close).setOnClickListener(this);
        findViewById(R.id.textview_music_open).setOnClickListener(this);

        memberPositionView = findViewById(R.id.member_position);//互动小窗口
        memberPositionView.setVisibility(View.GONE);
        expandView = (LiveExplandView) findViewById(R.id.layout_expland_buttons);
        barrageView = (CustomBarrage) findViewById(R.id.barrage_view);

        teachingTestView = (TeacherTestView) findViewById(R.id.btn_teachingtest_msg);
        teachingTestView.setOnClickListener(this);

        //聊天信息  底部按钮初始化
        expandMemberButton = (ImageView) findViewById(R.id.btn_expland_member);
        linearHead = (LinearLayout) findViewById(R.id.head_up_layout);
        memberBottomView.setVisibility(View.VISIBLE);
        hostBottomLayout.setVisibility(View.GONE);

        memberChatButton = findViewById(R.id.btn_member_chat);
        messageButton = (ServiceView) findViewById(R.id.btn_member_message);
        memberShareButton = findViewById(R.id.btn_member_share);
        screenShotButton = findViewById(R.id.btn_screen_shot);
        memberChatButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        memberShareButton.setOnClickListener(this);
        screenShotButton.setOnClickListener(this);


        portraitWeightView = findViewById(R.id.view_portrait_weight);
        landscapeKeepButton = findViewById(R.id.btn_keephostscreen_landscape);
        portraitKeepButton = findViewById(R.id.btn_keephostscreen_portrait);
        landscapeKeepButton.setOnClickListener(this);
        portraitKeepButton.setOnClickListener(this);

        videoInteractButton.setOnClickListener(this);

        List<String> roomInfos = new ArrayList<String>();
        roomInfos.add(CurLiveInfo.getHostID());

        // 初始化老师信息
        String hostName = CurLiveInfo.getHostName();
        // Host names longer than five characters are cut to five plus "...", so "ABCDEFG" shows as
        // "ABCDE...".
        if (hostName != null && hostName.length() > 5) {
            hostName = hostName.substring(0, 5) + "...";
        }
        roomTitle.setText(hostName);
        loadHeadImage(headIcon, CurLiveInfo.getHostAvator());
        // 初始化底部按钮显示
        memberBottomView.showInteractionLayout(false);

        // 右侧展开列表
        expandView.setVisibility(View.INVISIBLE);
        flashButton = expandView.findViewById(R.id.imageview_flash);
        switchCamButton = expandView.findViewById(R.id.imageview_switch_cam);
        beautyButton = expandView.findViewById(R.id.imageview_beauty);
        // The beauty button is hidden below API 18, matching the version checks around the
        // recorder's beauty filter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            beautyButton.setVisibility(View.GONE);
        }
        unreadCountView = (TextView) findViewById(R.id.tv_msg_unread_count);
        unreadCountView.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        switchCamButton.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        expandMemberButton.setOnClickListener(this);
        linearHead.setOnClickListener(this);

        avVideoLayer = findViewById(R.id.av_video_layer_ui);
        backButton.setOnClickListener(this);
        chatListView = (ListView) findViewById(R.id.im_msg_listview);
        chatEntities = new ArrayList<>();
        chatAdapter = new ChatMsgListAdapter(this, chatListView, chatEntities);
        chatListView.setAdapter(chatAdapter);

        memberCountView.setText(members.size() + "人");
        controlUi = findViewById(R.id.controll_ui);
        this.updateInteractionLayout();
        sendGiftButton = findViewById(R.id.btn_send_gift);
        sendGiftButton.setOnClickListener(this);
        presentShowView = (PresentShowView) findViewById(R.id.present_show_view);
        presentShowBigView = (PresentShowBigView) findViewById(R.id.present_show_image);
        // The gift dialog gets the chat list and the bottom layouts so it can work with them while
        // it is open; refreshTextListView keeps the chat list hidden during that time.
        presentDialog = new LivePresentDialog(this, this, chatListView, bottomLayouts);
        xuedouView = (TextView) findViewById(R.id.textview_xuedou);

        errorDialog = new LiveErrorDialog(this);

        readyCountdownView = (TextView) findViewById(R.id.textview_ready_countdown);

        followButton = (Button) findViewById(R.id.button_follow);
        followButton.setOnClickListener(this);
        interacterNameView = (TextView) findViewById(R.id.textview_interacter_name);
        closeMemberVideoView = (ImageView) findViewById(R.id.close_member_video);
        closeInteractionLayout = findViewById(R.id.layout_interactiion_close);
        closeInteractionSure = findViewById(R.id.button_close_interaction_sure);
        closeInteractionCancel = findViewById(R.id.button_close_interaction_cancel);
        inviteViews = findViewById(R.id.invite_views);
        closeInteractionSure.setOnClickListener(this);
        closeInteractionCancel.setOnClickListener(this);
        initExitDialog();

        lookAtPayButton.setOnClickListener(this);
        // The pay button appears only for trial viewing; onPaySuccess and the end of the trial
        // hide it again.
        if (!CurLiveInfo.isTaste()) {
            lookAtPayButton.setVisibility(View.GONE);
        } else {
            lookAtPayButton.setVisibility(View.VISIBLE);
        }

        updateBottomLayoutOrientation();

        teachingTestDialog = new LiveTeachingTestAskBJDialog(this);


        setupButtonLayoutParams();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyOrientationLayout(true);
        } else {
            applyOrientationLayout(false);
        }
    }

    /**
     * Gives the fourteen bottom and side buttons one shared LayoutParams, with margins of 10 units
     * on a 768-unit screen-width scale; on a 1536-pixel-wide screen that is 20 pixels. The 34-unit
     * square size from the constructor is replaced by WRAP_CONTENT before use. Because the
     * instance is shared, a later change to it applies to all of these buttons.
     */
    private void setupButtonLayoutParams() {
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(34 * GlobalCache.getInstance().getScreenWidth() / 360, 34 * GlobalCache.getInstance().getScreenWidth() / 360);
        buttonLayoutParams.leftMargin = 10 * GlobalCache.getInstance().getScreenWidth() / 768;
        buttonLayoutParams.bottomMargin = 10 * GlobalCache.getInstance().getScreenWidth() / 768;
        buttonLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        buttonLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;


        expandMemberButton.setLayoutParams(buttonLayoutParams);
        memberChatButton.setLayoutParams(buttonLayoutParams);
        videoInteractButton.setLayoutParams(buttonLayoutParams);
        messageButton.setLayoutParams(buttonLayoutParams);

        screenShotButton.setLayoutParams(buttonLayoutParams);
        memberShareButton.setLayoutParams(buttonLayoutParams);
        teachingTestView.setLayoutParams(buttonLayoutParams);
        sendGiftButton.setLayoutParams(buttonLayoutParams);
        lookAtPayButton.setLayoutParams(buttonLayoutParams);
        beautyButton.setLayoutParams(buttonLayoutParams);
        flashButton.setLayoutParams(buttonLayoutParams);
        switchCamButton.setLayoutParams(buttonLayoutParams);
        landscapeKeepButton.setLayoutParams(buttonLayoutParams);
        portraitKeepButton.setLayoutParams(buttonLayoutParams);
    }

    /**
     * For users whose id status is not 1, landscape lays the arrow row and the bottom buttons
     * horizontally to the right, with the bottom layouts 34/360 of the full screen height wide;
     * portrait stacks them vertically to the left at full width. For example, a full height of
     * 1080 gives a landscape width of 102 pixels. Users with id status 1 keep the layout as it is.
     */
    private void updateBottomLayoutOrientation() {
        if (MySelfInfo.getInstance().getIdStatus() != 1) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                LinearLayout linearss_show_view = (LinearLayout) findViewById(R.id.linear_arrow_show_view);
                linearss_show_view.setOrientation(LinearLayout.HORIZONTAL);
                linearss_show_view.setGravity(Gravity.RIGHT);

                bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
                bottomLayout.setGravity(Gravity.RIGHT);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayouts.getLayoutParams();
                params.width = (int) (34.0F * GlobalCache.getInstance().getScreenAllHeight() / 360.0F);
                bottomLayouts.setLayoutParams(params);

            } else {
                //竖屏
                LinearLayout linearss_show_view = (LinearLayout) findViewById(R.id.linear_arrow_show_view);
                linearss_show_view.setOrientation(LinearLayout.VERTICAL);
                linearss_show_view.setGravity(Gravity.LEFT);

                bottomLayout.setOrientation(LinearLayout.VERTICAL);
                bottomLayout.setGravity(Gravity.LEFT);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayouts.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                bottomLayouts.setLayoutParams(params);
            }
        }
    }

    /**
     * Builds the quit confirmation once, in initViews. Its positive button closes the dialog and
     * finishes the activity, and its negative button only dismisses it.
     */
    private void initExitDialog() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder.setMessage("确定要退出精彩直播吗？");
        customBuilder.setPositiveButton(
                getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                        dialog.dismiss();
                        finish();
                    }
                });
        customBuilder.setNegativeButton(
                getResources().getString(R.string.cancle),
                null);

        customBuilder.setGravity(Gravity.CENTER);
        customBuilder.setRightisBold(true);
        exitDialog = customBuilder.create();
    }

    /**
     * 更新互动布局 - 显示/隐藏
     */
    private void updateInteractionLayout() {
        // Passes true to showInteractionLayout when is_call_m is "0" and false for any other
        // value. Nothing changes when there is no LiveOnlineVO.
        if (CurLiveInfo.getLiveOnlineVO() != null) {
            if ("0".equalsIgnoreCase(CurLiveInfo.getLiveOnlineVO().getIs_call_m())) {
                memberBottomView.showInteractionLayout(true);
            } else {
                memberBottomView.showInteractionLayout(false);
            }
        }
    }

    /**
     * Shows a progress dialog and fetches this room's share info, with status "1" and type "101".
     * The share is then started with that title, text, image and link. Both the share helper's
     * success callback and shareListener's completion post the same nickname-plus-phrase chat
     * line. The progress dialog is dismissed in onFinshed.
     */
    private void shareLive() {
        showProgressDialog();
        ZJsonRequest mZJsonRequest = ZJsonRequest.getDefault();
        LiveOnlineVO onLiveVO = new LiveOnlineVO();
        onLiveVO.setRoom_id(CurLiveInfo.getRoomNum() + "");
        onLiveVO.setStatus("1");
        onLiveVO.setType("101");
        mZJsonRequest.setData(onLiveVO);
        HttpUtils_2.httpPost(this, "api/live/get/share/infos", mZJsonRequest,
                new BaseRequestCallback() {
                    @Override
                    public void onSuccess(int id, Object obj) {
                        if (obj != null) {
                            final LiveShareVO shareVO = (LiveShareVO) obj;

                            getmShareUtil().share(LiveBJActivity.this,
                                    shareVO.getTitle(),
                                    shareVO.getContent(),
                                    shareVO.getImgUrl(),
                                    shareVO.getLinkUrl(),
                                    new Bu54ShareListener() {
                                        @Override
                                        public void onShareSuccess() {
                                            sendMsg(MySelfInfo.getInstance().getNickName()
                                                    + LiveBJMsgUtils.keyList.get(2));
                                        }
                                    }, shareListener);
                        }

                    }

                    @Override
                    public void onFinshed(int id, Object obj) {
                        super.onFinshed(id, obj);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(int id, String message) {
                        super.onError(id, message);
                    }
                });
    }

    private MessageListDialog messageListDialog;


    /**
     * Always shows a fresh MessageListDialog, first dismissing the previous one if it is still
     * showing.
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
                messageListDialog = new MessageListDialog(this);
            }
            messageListDialog.show();
        }
    }

    /**
     * Forwards every result to the share SDK so shareListener gets share outcomes, then handles
     * results that carry a TeacherDetail. Result code 11101 closes the member dialog and opens the
     * input dialog addressed to that user. Result code 11102 closes it and opens a private chat,
     * with gender "F" when none is given.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 这样才能接收到分享的处理结果
        Tencent.onActivityResultData(requestCode, resultCode, data,
                shareListener);

        if (resultCode == 11101 && data != null) {//@
            TeacherDetail details = (TeacherDetail) data.getSerializableExtra("teacherDetail");
            if (details != null) {
                membersAdapter.closeDialog();
                inputMsgDialog("@" + details.getNickname() + " ");
            }
        }

        if (resultCode == 11102 && data != null) {//私聊
            TeacherDetail details = (TeacherDetail) data.getSerializableExtra("teacherDetail");
            if (details != null) {
                membersAdapter.closeDialog();
                new MessageChatDialog(this).show(details.getUserId() + "", details.getNickname(), details.getAvatar_new(), details.getGender() == null ? "F" : details.getGender(), 1);
            }
        }
    }

    /**
     * A barrage from the host uses the host data in CurLiveInfo. Other senders are looked up in
     * members, and their barrage is dropped when they are not found.
     */
    @Override
    public void reciveBarrag(String sendId, String msg) {
        if (CurLiveInfo.getHostID().equalsIgnoreCase(sendId)) {
            displayBarrage(CurLiveInfo.getHostAvator(), CurLiveInfo.getHostName(), msg);
            return;
        }
        MemberInfo member = findMemberById(sendId);
        if (null != member) {
            displayBarrage(member.getAvatar(), member.getUserName(), msg);
        }
    }

    /**
     * For a known gift id, the xuedou counter grows by the gift's learn_beans even when the sender
     * is not in members; for example, 120 shown plus a 30-bean gift becomes 150. Only known
     * senders get the animation and a chat line. Type "2" gifts use the big view with the largest
     * image; others use the small view with the smallest image available, falling back to mid and
     * then max.
     */
    @Override
    public void reciveGift(String userId, String present_id) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(present_id)) {
            return;
        }
        MemberInfo member = findMemberById(userId);

        LivePresentVO p = MetaDbManager.getInstance(this).getPresent(present_id);
        if (p != null) {
            //增加学豆显示
            String xuedouNum = this.xuedouView.getText().toString().trim();
            if (!TextUtils.isEmpty(xuedouNum)) {
                int total = Integer.parseInt(xuedouNum) + Integer.parseInt(p.getLearn_beans());
                this.xuedouView.setText("" + total);
            }
        }

        if (null == member) {
            return;
        }

        if (p != null) {
            Present present = new Present();
            present.setUserId(member.getUserId());
            present.setUserName(member.getUserName());
            present.setAvatar(member.getAvatar());
            present.setPresentId(p.getP_id());
            present.setPresentName("送了一个" + p.getP_name());
            String url = p.getAvatar_min();
            if (TextUtils.isEmpty(url)) {
                url = p.getAvatar_mid();
            }
            if (TextUtils.isEmpty(url)) {
                url = p.getAvatar_max();
            }
            present.setPresentImag(url);
            if ("2".equalsIgnoreCase(p.getType())) {
                present.setPresentImag(p.getAvatar_max());
                this.presentShowBigView.addPresent(present);
            } else {
                presentShowView.addPresent(present);
            }

            SpannableString str = new SpannableString("送了一个" + p.getP_name() + " ");
            // The image span covers the trailing space appended to the text.
            str.setSpan(new ImageSpan(this, Uri.parse(p.getAvatar_min())), str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.refreshTextListView(member.getUserName(), str, 4, member.getUserId());
        }
    }

    /**
     * Back never closes the screen directly; it opens the quit confirmation instead.
     */
    @Override
    public void onBackPressed() {
        showQuitConfirm();
    }

    /**
     * An empty URL shows the default head image. Otherwise Glide loads the image cropped to a
     * circle, and any exception from the load is only printed.
     */
    private void loadHeadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.icon_head_unlogin);
        } else {
            try {
                Glide.with(this).load(url).transform(new GlideCircleTransform(this)).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes clicks from all registered views by id. Several ids share one branch, for example
     * btn_chat and btn_member_chat.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Users with id status 0 get a heart animation on every tap. The like message itself
            // goes out at most once per 500 ms, as canSendNow decides.
            case R.id.controll_ui:
                if (MySelfInfo.getInstance().getIdStatus() == 0) {
                    heartLayout.addFavor();
                    if (canSendNow()) {
                        sendMsgOfType(3);
                    }
                }
                break;

            case R.id.head_up_layout:
                MobclickAgent.onEvent(LiveBJActivity.this, "zhiboshi_laoshitouxiang_click");
                showHostProfile();
                break;

            case R.id.btn_send_gift:
                if (presentDialog != null) {
                    presentDialog.show();
                }
                break;

            // Tapping the unread badge clears the count and jumps to the newest line.
            case R.id.tv_msg_unread_count:
                unreadCount = 0;
                unreadCountView.setVisibility(View.GONE);
                chatListView.setSelection(chatListView.getCount() - 1);
                break;

            case R.id.btn_back:
                showQuitConfirm();
                break;

            case R.id.ll_webview2:
                swapWebViewLayout();
                break;

            // Slides back the two panels that were swiped away. Whichever panel has width
            // MATCH_PARENT stays put and the other two return; when neither video panel is full
            // screen, the courseware panel is, so both video panels come back.
            case R.id.iv_show_view:
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) localVideoContainer.getLayoutParams();
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) remoteVideoContainer.getLayoutParams();
                if (params1.width == FrameLayout.LayoutParams.MATCH_PARENT) {
                    this.startShowGLViewAnimation(remoteVideoContainer);
                    this.startShowGLViewAnimation(webviewLayout);
                } else if (params2.width == FrameLayout.LayoutParams.MATCH_PARENT) {
                    this.startShowGLViewAnimation(localVideoContainer);
                    this.startShowGLViewAnimation(webviewLayout);

                } else {
                    this.startShowGLViewAnimation(localVideoContainer);
                    this.startShowGLViewAnimation(remoteVideoContainer);
                }
                showViewButton.setVisibility(View.GONE);
                break;

            // A tap on the teacher's panel either shows the play list, when that panel is full
            // screen, or moves it to full screen, through showMediaSwitchDialog.
            case R.id.activity_join_code_remote_video:
                showMediaSwitchDialog();
                break;


            case R.id.activity_join_code_video:
                swapLocalVideoLayout();
                break;
            case R.id.button_follow:
                MobclickAgent.onEvent(LiveBJActivity.this, "zhiboshi_guanzhu_click");
                this.businessHelper.requestFollow(this, CurLiveInfo.getHostID());
                break;

            case R.id.btn_chat:
            case R.id.btn_member_chat:
                if (liveRoom != null) {
                    showChatInputDialog();
                }
                break;

            case R.id.btn_message:
            case R.id.btn_member_message:
                MobclickAgent.onEvent(LiveBJActivity.this, "zhiboshi_xiaoxi_click");
                showMessageListDialog();
                break;
            case R.id.btn_share:
            case R.id.btn_member_share:
                MobclickAgent.onEvent(LiveBJActivity.this, "fenxiang_click");
                // Util.quickClick drops repeated taps so only one share request starts.
                if (Util.quickClick()) {
                    return;
                }
                shareLive();
                break;

            // Toggles the side list and hides the music controller while doing so; the orientation
            // of the bottom layout is refreshed first.
            case R.id.btn_expland:
            case R.id.btn_expland_member:
                updateBottomLayoutOrientation();
                if (musicController != null && musicController.getVisibility() == View.VISIBLE) {
                    musicController.setVisibility(View.GONE);
                }
                if (expandView.getVisibility() == View.VISIBLE) {
                    expandView.setVisibility(View.INVISIBLE);
                } else {
                    expandView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.close_member_video:
                this.closeInteractionLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.button_close_interaction_sure:
                this.closeInteractionLayout.setVisibility(View.GONE);
                toggleInteractionPublish(true);
                break;

            case R.id.button_close_interaction_cancel:
                this.closeInteractionLayout.setVisibility(View.GONE);
                break;

            case R.id.imageview_switch_cam:
                if (Util.quickClick()) {
                    return;
                }
                recorder.switchCamera();
                expandView.switchCamera();
                break;

            // The recorder's beauty filter follows the expand view's current state, and that state
            // is then flipped, so the filter and the button stay in step.
            case R.id.imageview_beauty:
                if (expandView.isBeautyOpen()) {
                    recorder.closeBeautyFilter();
                } else {
                    recorder.openBeautyFilter();
                }
                expandView.switchBeauty();
                break;

            // Flash is refused on the front camera. Otherwise the expand view's flag is flipped
            // first and the recorder follows the new value.
            case R.id.imageview_flash:
                if (Util.quickClick()) {
                    return;
                }
                if (expandView.isFrontCamera()) {
                    Toast.makeText(LiveBJActivity.this, "当前是前置摄像头，启动闪光灯会影响直播体验！", Toast.LENGTH_SHORT).show();
                } else {
                    expandView.swithFlash();
                    if (expandView.isFlashClose()) {
                        recorder.closeFlashLight();
                    } else {
                        recorder.openFlashLight();
                    }
                }
                break;

            case R.id.btn_keephostscreen_landscape:
            case R.id.btn_keephostscreen_portrait:
                rotateByHostImageAngle();
                break;

            // Clearing isInteractCancelled for a new request lets a later refusal show its toast
            // again.
            case R.id.video_interact:
                if (liveRoom != null
                        && liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Student//只有学生可以发起连麦，老师是被动的
                        && !isInteracting) {
                    isInteractCancelled = false;
                    showMemberInteractionReqDialog();//发起连麦前会弹出提示
                }
                break;

            // An unanswered question opens the ask view. An answered one shows the result once a
            // statistic has arrived, and a wait toast until then.
            case R.id.btn_teachingtest_msg:
                if (!teachQuestion.answered) {
                    teachingTestDialog.showAskView();
                } else if (teachQuestion != null && teachQuestion.answered && teachQuestion.statistic != null) {
                    teachingTestDialog.showResultView(teachQuestion.statistic);
                } else {
                    Toast.makeText(this, "答案还未统计出，请稍后", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_look_at_pay:
                MobclickAgent.onEvent(LiveBJActivity.this, "zhiboshi_zhifu_click");
                if (CurLiveInfo.getLiveOnlineVO() == null) {
                    return;
                }
                this.showTastePayDialog();
                break;

        }
    }

    /**
     * Posts EventMessage 1 for landscape or 2 for portrait to EventBus subscribers, moves the
     * small panels between the landscape and portrait slots and rebuilds the bottom layout. A pay
     * dialog that was open is thrown away and rebuilt at the new screen size: as the end dialog
     * once the trial is over, as the pay dialog otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EventBus.getDefault().post(new EventMessage(1, null));

            updateLayoutForOrientation();

            this.applyOrientationLayout(true);
        } else {
            EventBus.getDefault().post(new EventMessage(2, null));
            updateLayoutForOrientation();
            this.applyOrientationLayout(false);
        }

        membersAdapter.notifyDataSetChanged();

        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
            payDialog = null;
            if (isTasteEnded) {
                this.showTasteEndDialog();
            } else {
                this.showTastePayDialog();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Acquired in onResume and released in onPause, keeping the screen bright while this screen is
     * in front.
     */
    PowerManager.WakeLock wakeLock = null;
    PowerManager powerManager = null;

    /**
     * Removing the saved support-fragment key means no fragment comes back from saved state; the
     * PPT fragment is added again in onInitSuccess. The method then builds the views, puts the
     * remote panel in the top slot, reads the gift switch, registers for EventBus and starts
     * entering the room. The orientation listener built at the end is enabled in onResume and
     * disabled in onPause.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // 取消Fragment恢复状态
            savedInstanceState.remove("android:support:fragments");
        }
        LogUtil.d("bbf", "--------------------------------------------LiveBJActivityCreate------------------------------------------------------------------");
        useTransparentActionBar();
        super.onCreate(savedInstanceState);

        MobclickAgent.onEvent(LiveBJActivity.this, "zhiboshi_enter");
        setContentView(R.layout.activity_live_ixtavan);

        // 注册全局未读消息监听
        PushManager.getInstance().addUnreadMsgCountChangeListener(unreadCountListener);

        LogUtil.d("bbf", "onCreate roomId:" + CurLiveInfo.getRoomNum());

        gestureDetector
                = new GestureDetector(this, gestureListener);
        businessHelper = new LiveBusinessHelper(this, this);
        timerHelper = new LiveTimerHelper(this);
        initViews();

        updateLayoutForOrientation();
        resetRemoteVideoLayout();
        checkPresentSwitch();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        enterRoom();

        windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        lastRotation = windowManager.getDefaultDisplay().getRotation();
        // Sensor callbacks come often; comparing the display rotation with lastRotation narrows
        // them down to real rotation changes.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int newRotation = windowManager.getDefaultDisplay().getRotation();
                if (newRotation == lastRotation) {
                    return;
                }
                lastRotation = newRotation;
                // 屏幕旋转时刷新正在推流的视频
                if (recorder != null && recorder.isPublishing() && recorder.isVideoAttached()) {
                    recorder.invalidVideo();
                }
            }
        };
    }

    /**
     * Leaves the room, then shuts down the chat flush machinery and removes the EventBus and
     * unread-count listeners that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        try {
            if (liveRoom != null) {
                liveRoom.quitRoom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Held as refreshing, a chat line arriving late (an answer to a request) is not scheduled
        // on the cancelled timer, which would throw.
        isRefreshing = true;
        refreshTimer.cancel();
        uiHandler.removeMessages(msgRefreshList);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PushManager.getInstance().removeUnreadMsgCountChangeListener(unreadCountListener);
        super.onDestroy();
    }

    /**
     * Enters the room as a Student with the logged-in account's user id, nickname and avatar and
     * the room's signature. liveRoom is assigned here, before the launch finishes, and
     * launchListener reports the result. Without an account or teacher detail the screen closes at
     * once.
     */
    public void enterRoom() {
        if (GlobalCache.getInstance().getAccount() != null && GlobalCache.getInstance().getAccount().getTeacherDetail() != null){
            liveRoom = LiveSDK.enterRoom(this, CurLiveInfo.getRoomNum(), GlobalCache.getInstance().getAccount().getUserId() + "",
                    GlobalCache.getInstance().getAccount().getTeacherDetail().getNickname(), LPConstants.LPUserType.Student,
                    GlobalCache.getInstance().getAccount().getTeacherDetail().getAvatar_new(), CurLiveInfo.getLiveOnlineVO().getBjSign(),
                    launchListener);
        } else {
            finish();
        }
    }

    /**
     * Nulling launchListener first means a launch success that is still pending is ignored by
     * onInitSuccess; then the room is quit.
     */
    @Override
    public void finish() {
        launchListener = null;
        if (liveRoom != null) {
            liveRoom.quitRoom();
        }
        super.finish();
    }

    /**
     * Runs once LiveSDK reports the room ready. It works on the liveRoom field set by enterRoom
     * and does not read its argument. It records the visit and fetches host and member data
     * through LiveBusinessHelper, starts the timers, attaches the camera preview to the recorder
     * and a texture renderer to the player, adds the PPT fragment and subscribes to the room
     * streams. It ends by laying out the panels and removing the blurred backdrop.
     */
    public void onInitSuccess(LiveRoom room) {
        if (launchListener == null) {
            return;
        }

        businessHelper.getUserInfor(this, CurLiveInfo.getHostID());
        businessHelper.notifyServerMemberTaste(this, MySelfInfo.getInstance().getId(), CurLiveInfo.getLiveOnlineVO().getO_id());
        businessHelper.liveWathchEnterRecord(this);
        if (needsVirtualMembers()) {
            businessHelper.getVirtualMembers(this);
        }

        if (!NetUtil.isWifi(this)) {
            ToastUtils
                    .showLong(
                            this,
                            "非wifi环境下观看直播\n会产生流量消耗");
        }

        showSystemMessage("您现在正在观看“" + CurLiveInfo.getHostName() + "”开启的“" + CurLiveInfo.getLiveOnlineVO().getO_title() + "”学习之旅，分享直播会有意想不到的惊喜哦！");
        // mediaModels is created here, before any media subscription, because every media callback
        // and showMediaSwitchDialog read it.
        mediaModels = new ArrayList<>();
        // The elapsed-time timer always starts; the trial timer starts only for trial viewing and
        // reports back through timerMemberTasteScheduleUpdate and timerMemberTasteOver.
        timerHelper.startRecordTimer(CurLiveInfo.getLiveOnlineVO());
        if (CurLiveInfo.isTaste()) {
            timerHelper.startMemberTasteTimer();
        }


        localVideoContainer.setOnTouchListener(this);
        localVideoContainer.setOnClickListener(this);
        CameraGLTextureView cameraPreviewTextureView = new CameraGLTextureView(this);
        localVideoContainer.addView(cameraPreviewTextureView);
        recorder = liveRoom.getRecorder();
        recorder.setPreview(cameraPreviewTextureView);
        recorder.setCaptureVideoDefinition(LPConstants.LPResolutionType.LOW);

        remoteVideoContainer.setOnClickListener(this);
        player = liveRoom.getPlayer();
        TextureView saasVideoRenderer = ViETextureViewRenderer.CreateRenderer(this, true);
        remoteVideoContainer.addView(saasVideoRenderer);
        player.setVideoView(saasVideoRenderer);

        pptFragment = new LPPPTFragment();
        pptFragment.setFlingEnable(false);
        pptFragment.setLiveRoom(liveRoom);
        findViewById(R.id.activity_join_code_ppt).setOnClickListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.activity_join_code_ppt, pptFragment);
        // commitAllowingStateLoss lets the launch callback add the fragment even if the activity's
        // state has already been saved.
        ft.commitAllowingStateLoss();

        // Each received message is parsed by LiveBJMsgUtils.jsonToMsg, and messages that do not
        // parse are dropped. System messages go in with no sender name or id; others carry the
        // sender's name and id. A message equal to keyList entry 3, the text addVirtualMembers
        // sends, also reloads the virtual member list.
        liveRoom.getChatVM().getObservableOfReceiveMessage().subscribe(new Action1<IMessageModel>() {
            @Override
            public void call(IMessageModel model) {
                LiveBJMsgVO liveBJMsgVO = LiveBJMsgUtils.jsonToMsg(model);
                if (liveBJMsgVO != null) {
                    if (liveBJMsgVO.isSYS()) {
                        addText("", liveBJMsgVO.getContent(), "");
                    } else {
                        if (LiveBJMsgUtils.keyList.get(3).equals(liveBJMsgVO.getContent())) {
                            businessHelper.getVirtualMembers(Bu54Application.getInstance().getApplicationContext());
                        }
                        refreshTextListView(liveBJMsgVO.getFromName(), liveBJMsgVO.getContent(), 0, liveBJMsgVO.getFromId());
                    }

                }
            }
        });

        liveRoom.getPlayer().setOnPlayReadyListener(new LPOnPlayReadyListener() {
            @Override
            public void ready(int status) {
            }
        });

        // The shown count is the room's user count minus one plus the virtual members; for
        // example, 8 users and 12 virtual members show 19.
        liveRoom.getObservableOfUserNumberChange().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                LiveBJActivity.this.memberCountView.setText("" + (count - 1 + virtualMembers.size()) + "人");
            }
        });

        // Join notices are added for everyone but this account, named by display name, or by
        // number when the name is empty.
        liveRoom.getObservableOfUserIn().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LPBackPressureBufferedSubscriber<IUserInModel>() {
                    @Override
                    public void call(IUserInModel model) {
                        if (GlobalCache.getInstance().getAccount() != null && (GlobalCache.getInstance().getAccount().getUserId() + "").equals(model.getUser().getNumber())) {
                            return;
                        }
                        LiveBJActivity.this.refreshTextListView(TextUtils.isEmpty(model.getUser().getName()) ? model.getUser().getNumber() :
                                        model.getUser().getName()
                                , getResources().getString(R.string.live_add_room), 1, model.getUser().getNumber()
                        );
                    }
                });

        liveRoom.getObservableOfUserOut().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String user) {
            }
        });

        // Only the first online-user update can add virtual members. This happens when
        // needsVirtualMembers allows it and fewer than 20 users are online, for example
        // 12.
        liveRoom.getOnlineUserVM().getObservableOfOnlineUser().observeOn(AndroidSchedulers.mainThread()).subscribe(new LPErrorPrintSubscriber<List<IUserModel>>() {
            @Override
            public void call(final List<IUserModel> users) {
                if (isFirstUserUpdate) {
                    isFirstUserUpdate = false;
                    if (needsVirtualMembers() && users.size() < 20) { // 在线人数少于20时补充虚拟成员
                        businessHelper.addVirtualMembers(LiveBJActivity.this, MySelfInfo.getInstance().getIdStatus());
                    }
                }

                // The new real entries are built on a worker thread, skipping the host. On the
                // main thread, through mBaseHandler, the previous real entries are removed by the
                // same instances that were added, then the new ones go to the front of members.
                // This keeps real members ahead of virtual ones and stops repeated updates from
                // piling up duplicates. The adapter is then notified.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<MemberInfo> realMembers = new ArrayList<MemberInfo>();
                        for (IUserModel user : users) {
                            if (CurLiveInfo.getHostID().equals(user.getNumber())) {
                                continue;
                            }
                            MemberInfo member = new MemberInfo();
                            member.setUserName(user.getName());
                            member.setUserId(user.getNumber());
                            member.setAvatar(user.getAvatar());
                            member.setBjid(user.getUserId());
                            realMembers.add(member);
                        }
                        LiveBJActivity.this.mBaseHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                members.removeAll(LiveBJActivity.this.realMembers);
                                LiveBJActivity.this.realMembers.clear();
                                LiveBJActivity.this.realMembers.addAll(realMembers);
                                members.addAll(0, LiveBJActivity.this.realMembers);
                                membersAdapter.notifyDataSetChanged();
                            }
                        }, 0);
                    }
                }).start();
            }
        });

        liveRoom.getObservableOfIsSelfChatForbid().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isBanned) {
                isChatForbidden = isBanned;
            }
        });

        // Only forbid events for this user's id apply; a duration of 0 lifts the ban.
        liveRoom.getObservableOfForbidChat().subscribe(new Action1<IForbidChatModel>() {
            @Override
            public void call(IForbidChatModel model) {
                if (model.getForbidUser().getNumber().equals(MySelfInfo.getInstance().getId())) {
                    isChatForbidden = model.getDuration() != 0;
                }
            }
        });

        liveRoom.getObservableOfForbidAllChatStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isForbidAll) {
                isChatForbidden = isForbidAll;
            }
        });

        // A login conflict closes the screen at once.
        liveRoom.getObservableOfLoginConflict().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ILoginConflictModel>() {
            @Override
            public void call(ILoginConflictModel conflictModel) {
                finish();
            }
        });

        // Rebuilds mediaModels from the full active-user list, keeping only users with video on.
        // Whenever the teacher is in the list, video on or not, currentSpeakerId is set to the
        // teacher and the teacher's video is played.
        LPErrorPrintSubscriber subscriber = new LPErrorPrintSubscriber<List<IMediaModel>>() {
            @Override
            public void call(List<IMediaModel> mediaModels) {
                LiveBJActivity.this.mediaModels.clear();
                if (mediaModels != null) {
                    for (IMediaModel model : mediaModels) {
                        if (model.isVideoOn()) {
                            LiveBJActivity.this.mediaModels.add(model);
                        }
                        if (model.getUser().getUserId().equals(liveRoom.getTeacherUser().getUserId())) {
                            currentSpeakerId = model.getUser().getUserId();
                            player.playVideo(model.getUser().getUserId());
                        }
                    }
                }
            }
        };

        // The active-users stream is connectable: the subscriber is attached before connect(), and
        // requestActiveUsers is sent only after that, so the reply cannot be emitted before anyone
        // listens.
        ConnectableObservable<List<IMediaModel>> activeUsersModel = liveRoom.getSpeakQueueVM().getObservableOfActiveUsers();
        activeUsersModel.subscribe(subscriber);
        activeUsersModel.connect();
        liveRoom.getSpeakQueueVM().requestActiveUsers();
        // A user whose video turns on is added once, and the teacher's video is played when it is
        // the teacher. A user whose video turns off is removed, and currentSpeakerId is cleared if
        // that user was playing. contains on a null lookup result is false, so an off event for an
        // unknown user changes nothing.
        liveRoom.getSpeakQueueVM().getObservableOfMediaNew().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IMediaModel>() {
            @Override
            public void call(IMediaModel model) {
                String id = model.getUser().getUserId();

                IMediaModel mediaModel = findMediaModelByUserId(id);
                if (model.isVideoOn() && !mediaModels.contains(mediaModel)) {
                    mediaModels.add(model);
                    if (model.getUser().getUserId().equals(liveRoom.getTeacherUser().getUserId())) {
                        currentSpeakerId = model.getUser().getUserId();
                        player.playVideo(model.getUser().getUserId());
                    }
                } else if (!model.isVideoOn() && mediaModels.contains(mediaModel)) {
                    mediaModels.remove(mediaModel);
                    if (id.equals(currentSpeakerId)) {
                        currentSpeakerId = null;
                    }
                }
            }
        });

        // Same rules as the media-new handler, applied to media changes of users already in the
        // room.
        liveRoom.getSpeakQueueVM().getObservableOfMediaChange().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IMediaModel>() {
            @Override
            public void call(IMediaModel model) {
                String id = model.getUser().getUserId();

                IMediaModel mediaModel = findMediaModelByUserId(id);
                if (model.isVideoOn() && !mediaModels.contains(mediaModel)) {
                    mediaModels.add(model);
                    if (model.getUser().getUserId().equals(liveRoom.getTeacherUser().getUserId())) {
                        currentSpeakerId = model.getUser().getUserId();
                        player.playVideo(model.getUser().getUserId());
                    }
                } else if (!model.isVideoOn() && mediaModels.contains(mediaModel)) {
                    mediaModels.remove(mediaModel);
                    if (id.equals(currentSpeakerId)) {
                        currentSpeakerId = null;
                    }
                }
            }
        });

        // Adds a video-on user only when no model with that user id is present yet, so it never
        // creates a second entry for the same user.
        liveRoom.getSpeakQueueVM().getObservableOfMediaNew().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IMediaModel>() {
            @Override
            public void call(IMediaModel model) {
                if (model.isVideoOn() && findMediaModelByUserId(model.getUser().getUserId()) == null) {
                    mediaModels.add(model);
                }
            }
        });

        // A closed user's model is removed, and the current speaker is cleared if it was that
        // user; unknown users are ignored.
        liveRoom.getSpeakQueueVM().getObservableOfMediaClose().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IMediaModel>() {
            @Override
            public void call(IMediaModel model) {
                String id = model.getUser().getUserId();
                IMediaModel mediaModel = findMediaModelByUserId(id);
                if (mediaModels.contains(mediaModel)) {

                    mediaModels.remove(mediaModel);
                    if (id.equals(currentSpeakerId)) {
                        currentSpeakerId = null;
                    }
                }
            }
        });

        liveRoom.getObservableOfClassStart().subscribe(new LPErrorPrintSubscriber<Void>() {
            @Override
            public void call(Void aVoid) {
            }

        });

        // When the class ends, the exit is recorded, any interaction is closed and the end info is
        // requested and broadcast.
        liveRoom.getObservableOfClassEnd().subscribe(new LPErrorPrintSubscriber<Void>() {
            @Override
            public void call(Void aVoid) {
                quitRoomPassively();
            }
        });

        liveRoom.setOnLiveRoomListener(new OnLiveRoomListener() {
            @Override
            public void onError(LPError lpError) {
                Log.e("error", lpError.getMessage());
                Toast.makeText(LiveBJActivity.this, lpError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


        // A media control whose apply is not agreed closes this student's interaction and stops
        // publishing.
        liveRoom.getSpeakQueueVM().getObservableOfMediaControl().observeOn(AndroidSchedulers.mainThread()).subscribe(new LPErrorPrintSubscriber<IMediaControlModel>() {
            @Override
            public void call(IMediaControlModel iMediaControlModel) {
                if (!iMediaControlModel.isApplyAgreed()) {
                    toggleInteractionPublish(true);
                }
            }
        });


        // Responses for other users are ignored. An agreed request publishes this student's camera
        // and microphone and closes the countdown. A refusal clears isInteracting and stops the
        // countdown, with a toast unless the student had already cancelled.
        liveRoom.getSpeakQueueVM().getObservableOfSpeakResponse().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new LPErrorPrintSubscriber<IMediaControlModel>() {
            @Override
            public void call(IMediaControlModel mediaControlModel) {

                if (!mediaControlModel.getUser().getUserId().equals(liveRoom.getCurrentUser().getUserId())) {
                    return;
                }

                if (mediaControlModel.isApplyAgreed()) {
                    memberBottomView.showInteractionLayout(false);

                    toggleInteractionPublish(false);

                    countdownDialog.dismiss();
                } else {
                    if (!isInteractCancelled) {
                        Toast.makeText(LiveBJActivity.this, "老师拒绝了你的互动请求", Toast.LENGTH_SHORT).show();
                    }
                    isInteracting = false;
                    cancelRequestInteractView();
                }
            }
        });

        // Restores the latest earlier survey, so a student who joins late still sees the test
        // button. Nothing changes if a live survey has already set teachQuestion.
        liveRoom.getSurveyVM().requestPreviousSurvey(liveRoom.getCurrentUser().getNumber()).subscribe(new LPErrorPrintSubscriber<IPreviousSurveyModel>() {
            @Override
            public void call(IPreviousSurveyModel iPreviousSurveyModel) {
                List<ISurveyModel> surveys = iPreviousSurveyModel.getPreviousSurvey();
                if (teachQuestion == null && surveys != null && surveys.size() > 0) {
                    teachQuestion = new TeachQuestion();
                    teachQuestion.survey = surveys.get(surveys.size() - 1);
                    prepareTeachingTestQuestion();
                    teachingTestView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each new survey replaces teachQuestion, which resets answered and statistic, and opens
        // the ask view at once.
        liveRoom.getSurveyVM().getObservableOfSurveyReceive().observeOn(AndroidSchedulers.mainThread()).subscribe(new LPErrorPrintSubscriber<ISurveyReceiveModel>() {
            @Override
            public void call(ISurveyReceiveModel iSurveyReceiveModel) {
                teachQuestion = new TeachQuestion();
                teachQuestion.survey = iSurveyReceiveModel.getSurvey();
                prepareTeachingTestQuestion();
                teachingTestDialog.showAskView();
            }
        });

        // Only a statistic whose order matches the current survey is kept; if the student has
        // already answered, the result view refreshes at once.
        liveRoom.getSurveyVM().getObservableOfAnswerStatistic().observeOn(AndroidSchedulers.mainThread()).subscribe(new LPErrorPrintSubscriber<ISurveyStatisticModel>() {
            @Override
            public void call(ISurveyStatisticModel iSurveyStatisticModel) {
                if (teachQuestion == null) {
                    return;
                }
                if (iSurveyStatisticModel.getOrder() == teachQuestion.survey.getOrder()) {
                    teachQuestion.statistic = iSurveyStatisticModel;
                    if (teachQuestion.answered) {
                        teachingTestDialog.refreshResultView(teachQuestion.statistic);
                    }
                }
            }
        });

        // resetRemoteVideoLayout left the remote panel in the top window slot, so this call moves
        // it to full screen and puts the panel that was full screen into the top slot.
        showMediaSwitchDialog();
        backgroundImage.bringToFront();

        // One second later, when the courseware panel is in a window slot, it is swapped to full
        // screen and the remote video drops into that slot. The backdrop is brought forward again
        // each time so it covers the rearrangement until it is hidden at 1.5 seconds.
        this.mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swapWebViewLayout();
                backgroundImage.bringToFront();
            }
        }, 1000);

        this.mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                backgroundImage.setVisibility(View.GONE);
            }
        }, 1500);
    }

    /**
     * Shows the quit confirmation only if it is not already showing, so repeated back presses do
     * not stack dialogs.
     */
    private void showQuitConfirm() {
        LogUtil.d("bbf", "quiteLiveByPurpose");
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    public void noDialogQuitRoom(){
        finish();

    }

    /**
     * Used when the class ends rather than when the student chooses to leave: it records the exit,
     * closes any interaction and requests the end info instead of closing right away.
     */
    private void quitRoomPassively() {
        LogUtil.d("bbf", "quiteLivePassively");
        businessHelper.liveWathchExitRecord(this);
        toggleInteractionPublish(true);
        this.requestLiveEndInfo();
    }

    /**
     * Hides the local camera panel and closes the gap it leaves. From full screen,
     * showMediaSwitchDialog gives full screen to the remote video, and if the remote was in the
     * top slot the courseware window then moves up by glHeight. From the top slot, the window
     * below moves up by glHeight: the remote window if it is not full screen, otherwise the
     * courseware. From the second slot the panel is only hidden.
     */
    private void hideLocalVideo() {
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) localVideoContainer.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) remoteVideoContainer.getLayoutParams();
        RelativeLayout.LayoutParams webLayoutParams = (RelativeLayout.LayoutParams) webviewLayout.getLayoutParams();
        if (layoutParams1.width == FrameLayout.LayoutParams.MATCH_PARENT) {
            localVideoContainer.setVisibility(View.GONE);
            if (layoutParams2.topMargin != AVUIControl.topM
                    && layoutParams2.topMargin != AVUIControl.getTitleBarHeight() + AVUIControl.topM) {
                showMediaSwitchDialog();
                return;
            }
            showMediaSwitchDialog();
        } else {
            if (layoutParams1.topMargin != AVUIControl.topM
                    && layoutParams1.topMargin != AVUIControl.getTitleBarHeight() + AVUIControl.topM) {
                localVideoContainer.setVisibility(View.GONE);
                return;
            }
            localVideoContainer.setVisibility(View.GONE);
            if (layoutParams2.width != FrameLayout.LayoutParams.MATCH_PARENT) {
                layoutParams2.topMargin -= AVUIControl.glHeight;
                remoteVideoContainer.setLayoutParams(layoutParams2);
                return;
            }
        }
        webLayoutParams.topMargin -= AVUIControl.glHeight;
        webviewLayout.setLayoutParams(webLayoutParams);
    }

    /**
     * Works in one of two ways. With the remote video full screen and more than one video-on user,
     * it lists their names and plays the chosen one's video. Otherwise it moves the remote video
     * to full screen and puts whichever panel held full screen, courseware or local camera, into
     * the slot the remote window had.
     */
    private void showMediaSwitchDialog() {
        RelativeLayout.LayoutParams webLayoutParams = (RelativeLayout.LayoutParams) webviewLayout.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) remoteVideoContainer.getLayoutParams();
        if (layoutParams2.width == FrameLayout.LayoutParams.MATCH_PARENT) {
            List<String> list = new ArrayList<>();
            for (IMediaModel model : mediaModels) {
                list.add(model.getUser().getName());

            }
            if (list.size() > 1) {
                final List<String> list2 = list;
                String[] names = list2.toArray(new String[list2.size()]);
                new AlertDialog.Builder(this).setTitle("播放列表").setItems(names, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which > list2.size()) {
                            return;
                        }
                        if (which == list2.size()) {
                            if (!TextUtils.isEmpty(currentSpeakerId)) {
                                player.playAVClose(currentSpeakerId);
                                IMediaModel model = findMediaModelByUserId(currentSpeakerId);
                                if (model.isAudioOn()) {
                                    player.playAudio(currentSpeakerId);//关闭视频要重新打开音频
                                }
                                currentSpeakerId = null;
                            }
                            return;
                        }

                        // The chosen index points into mediaModels because the names were built
                        // from it in the same order.
                        if (which < mediaModels.size()) {
                            currentSpeakerId = mediaModels.get(which).getUser().getUserId();
                            player.playVideo(mediaModels.get(which).getUser().getUserId());
                        }
                    }
                }).show();
            }
        } else {
            if (webLayoutParams.width == FrameLayout.LayoutParams.MATCH_PARENT) {
                if (layoutParams2.topMargin == AVUIControl.topM
                        || layoutParams2.topMargin == AVUIControl.getTitleBarHeight() + AVUIControl.topM) {
                    updateWebViewLayout(false, true);
                } else {
                    updateWebViewLayout(false, false);
                }
            } else {
                if (layoutParams2.topMargin == AVUIControl.topM
                        || layoutParams2.topMargin == AVUIControl.getTitleBarHeight() + AVUIControl.topM) {
                    updateLocalVideoLayout(false, true);
                } else {
                    updateLocalVideoLayout(false, false);
                }
            }
            updateRemoteVideoLayout(true, false);
        }

    }

    /**
     * When the local panel is a small window, it takes full screen, and whichever panel was full
     * screen, remote or courseware, moves into the slot the local window held. A full-screen local
     * panel ignores the click.
     */
    private void swapLocalVideoLayout() {
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) remoteVideoContainer.getLayoutParams();
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) localVideoContainer.getLayoutParams();
        if (layoutParams1.width == AVUIControl.glWidth) {

            if (layoutParams2.width == FrameLayout.LayoutParams.MATCH_PARENT) {
                if (layoutParams1.topMargin == AVUIControl.topM
                        || layoutParams1.topMargin == AVUIControl.getTitleBarHeight() + AVUIControl.topM) {
                    updateRemoteVideoLayout(false, true);
                } else {
                    updateRemoteVideoLayout(false, false);
                }
            } else if (layoutParams1.topMargin == AVUIControl.topM
                    || layoutParams1.topMargin == AVUIControl.getTitleBarHeight() + AVUIControl.topM) {
                updateWebViewLayout(false, true);
            } else {
                updateWebViewLayout(false, false);
            }
            updateLocalVideoLayout(true, false);
        }
    }

    /**
     * When the courseware panel is a small window, it takes full screen, and whichever panel was
     * full screen, remote or local, moves into the slot the courseware window held. A full-screen
     * courseware panel is left as it is.
     */
    private void swapWebViewLayout() {
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) remoteVideoContainer.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) webviewLayout.getLayoutParams();
        if (layoutParams3.width == AVUIControl.glWidth) {

            if (layoutParams2.width == FrameLayout.LayoutParams.MATCH_PARENT) {
                if (layoutParams3.topMargin == AVUIControl.topM
                        || layoutParams3.topMargin == AVUIControl.getTitleBarHeight() + AVUIControl.topM) {
                    updateRemoteVideoLayout(false, true);
                } else {
                    updateRemoteVideoLayout(false, false);
                }
            } else if (layoutParams3.topMargin == AVUIControl.topM
                    || layoutParams3.topMargin == AVUIControl.getTitleBarHeight() + AVUIControl.topM) {
                updateLocalVideoLayout(false, true);
            } else {
                updateLocalVideoLayout(false, false);
            }
            updateWebViewLayout(true, false);
        }

    }

    /**
     * Puts the remote panel in the top window slot for the current orientation, adding the title
     * bar height in portrait. onCreate calls it before any swap so that showMediaSwitchDialog
     * later finds the panel in a known slot.
     */
    private void resetRemoteVideoLayout() {
        Configuration mConfiguration = this.getResources().getConfiguration();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) remoteVideoContainer.getLayoutParams();
        params.width = AVUIControl.glWidth;
        params.height = AVUIControl.glHeight;
        params.leftMargin = AVUIControl.leftM;
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.topMargin = AVUIControl.topM;
        } else {
            params.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM;
        }
        remoteVideoContainer.setLayoutParams(params);
    }


    /**
     * Only scrolling is acted on. A drag whose x distance is greater than its y distance and that
     * ends left of where it began slides the two small panels off screen and shows showViewButton
     * for bringing them back. Every other gesture returns false.
     */
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent ev) {
        }

        @Override
        public boolean onScroll(final MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if ((distanceX > distanceY) && e1.getX() > e2.getX()) {
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) localVideoContainer.getLayoutParams();
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) remoteVideoContainer.getLayoutParams();
                // 左滑隐藏小窗口
                if (layoutParams1.width == FrameLayout.LayoutParams.MATCH_PARENT) {
                    startHideGLViewAnimation(remoteVideoContainer);
                    startHideGLViewAnimation(webviewLayout);
                    showViewButton.setVisibility(View.VISIBLE);
                    showViewButton.bringToFront();
                } else if (layoutParams2.width == FrameLayout.LayoutParams.MATCH_PARENT) {
                    startHideGLViewAnimation(localVideoContainer);
                    startHideGLViewAnimation(webviewLayout);
                    showViewButton.setVisibility(View.VISIBLE);
                    showViewButton.bringToFront();
                } else {
                    startHideGLViewAnimation(localVideoContainer);
                    startHideGLViewAnimation(remoteVideoContainer);
                    showViewButton.setVisibility(View.VISIBLE);
                    showViewButton.bringToFront();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

    };

    /**
     * Touch listeners sit on the panels that are not full screen, so swipes on the small windows
     * reach the gesture detector.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void openLiveWebView(boolean hostRequest) {
    }

    @Override
    public void closeLiveWebView() {
    }

    @Override
    public void switchCourseware() {
    }

    @Override
    public void teachingTestOver() {
    }

    /**
     * Hides the follow button when is_follow is "2" and shows it otherwise. onResume requests this
     * again, so the button is refreshed each time the screen returns.
     */
    @Override
    public void userInfo(TeacherProfileVO teacherProfileVO) {
        if (teacherProfileVO == null) {
            return;
        }
        String isFollow = teacherProfileVO.getIs_follow();
        if ("2".equals(isFollow)) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the previous virtual members in the strip with the new list and leaves real members
     * in place. For example, 5 real and 10 old virtual members replaced by 12 new ones give a
     * count label of 17. The label is set to the full members size on the UI thread even when the
     * request failed.
     */
    @Override
    public void getVirtualMembers(boolean success, final ArrayList<MemberInfo> virtualMembers) {
        LogUtil.d("bbf", "getVirtualMembers size:" + (virtualMembers == null ? "null" : virtualMembers.size()));
        if (success) {
            members.removeAll(this.virtualMembers);
            this.virtualMembers.clear();
            members.addAll(virtualMembers);
            this.virtualMembers.addAll(virtualMembers);
            membersAdapter.notifyDataSetChanged();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveBJActivity.this.memberCountView.setText("" + members.size() + "人");
            }
        });
    }

    @Override
    public void getRealMembers(boolean success, ArrayList<MemberInfo> members) {

    }

    /**
     * Appends extra virtual members and announces them with keyList entry 3, which makes other
     * viewers on this screen reload their virtual list through the chat handler. The count label
     * is then set to the size of members.
     */
    @Override
    public void addVirtualMembers(boolean success, ArrayList<MemberInfo> users, int type) {
        LogUtil.d("bbf", "addVirtualMembers size:" + (users == null ? "null" : users.size()));
        if (success) {
            this.virtualMembers.addAll(users);
            this.members.addAll(users);
            membersAdapter.notifyDataSetChanged();

            this.sendMsg(LiveBJMsgUtils.keyList.get(3));
        }

        memberCountView.setText("" + members.size() + "人");
    }

    @Override
    public void cancelSilenceResult(boolean success, String userId, boolean bySelf) {
    }

    @Override
    public void setSilenceResult(boolean success, String userId, boolean bySelf) {
    }

    @Override
    public void getManagerListResult(ArrayList<MemberInfo> list) {
    }

    @Override
    public void cancelManagerResult(boolean success, String userId) {
    }

    @Override
    public void setManagerResult(boolean sucess, String userId) {
    }

    @Override
    public void getManagerAndSilenceResult(boolean success, MemberInfo member) {
    }

    @Override
    public void getTeacherLiveInfoResult(boolean success, TeacherLiveInfoVO teacherLiveInfo) {
    }

    @Override
    public void getSilenceListResult(ArrayList<MemberInfo> members) {

    }

    @Override
    public void getTeachingTest(LiveQuestionTypeVo typeInfo) {
    }

    @Override
    public void getTeachingTestQuestion(ArrayList<LiveQuestionResponseVo> responseVo) {
    }

    @Override
    public void askTeachingTest(boolean success, LiveQuestionResultVo vo) {
    }

    @Override
    public void sendTeachingTest(boolean success, LiveQuestionTypeVo responseInfo) {

    }

    @Override
    public void refusedTest() {
    }

    @Override
    public void reciveTeachingTest(LiveQuestionTypeVo vo) {
    }

    @Override
    public void reciveTeachingTestQueation(LiveQuestionResultVo vo) {
    }

    @Override
    public void sendPPTWaitingMsg() {
    }

    /**
     * Shows elapsed time from LiveTimerHelper; for example, 3725 seconds appear as 01:02:05.
     */
    @Override
    public void timerRecordScheduleUpdate(long second) {
        String result = formatDuration(second);
        broadcastTimeView.setText("计时：" + result);
    }

    @Override
    public void timerReadyScheduleUpdate(long second) {

    }

    @Override
    public void timerWaitScheduleUpdate(long second) {

    }

    /**
     * Stops the trial timer as soon as the trial flag has been cleared, for example by
     * onPaySuccess.
     */
    @Override
    public void timerMemberTasteScheduleUpdate(long second) {
        Log.d("bbf", "TasteTimerTask taste "+CurLiveInfo.isTaste() + " mTasteSecond:" + second + " duration " + CurLiveInfo.getTasteDuration());
        if (!CurLiveInfo.isTaste()) {
            timerHelper.stopMemberTasteTimer();
        }
    }

    /**
     * Set when the trial timer runs out. onConfigurationChanged reads it to rebuild the right kind
     * of pay dialog after a rotation.
     */
    private boolean isTasteEnded = false;

    /**
     * At the end of the trial, a viewer who has already paid just loses the pay button; one still
     * on trial gets the end dialog.
     */
    @Override
    public void timerMemberTasteOver(long second) {
        isTasteEnded = true;
        if (!CurLiveInfo.isTaste()) {
            timerHelper.stopMemberTasteTimer();
            lookAtPayButton.setVisibility(View.GONE);
        } else {
            this.showTasteEndDialog();
        }
    }

    /**
     * Payment success goes to onPaySuccess. Failure code 7501 opens the quit confirmation, and
     * other failure codes are ignored.
     */
    private LivePayDialog.LivePayListener payListener = new LivePayDialog.LivePayListener() {
        @Override
        public void paySuccess(PayOrderResponseVO orderResponse) {
            onPaySuccess(orderResponse);
        }

        @Override
        public void payFail(int code) {
            if (code == 7501) {
                showQuitConfirm();
            }
        }
    };

    /**
     * Shows the trial pay dialog in its go-back mode. It does nothing when not on trial or while
     * liveOverMemberDialog is showing. The dialog is built once, full screen with a fully dimmed
     * background, and its back button leaves the room or only closes the dialog, depending on
     * is_look_at_end. An open quit dialog is dismissed before it is shown.
     */
    private void showTastePayDialog() {
        if (!CurLiveInfo.isTaste()) {
            return;
        }

        if (liveOverMemberDialog != null && liveOverMemberDialog.isShowing()) {
            return;
        }

        if (payDialog == null) {
            // The person count passed to the dialog is the current size of members, virtual
            // members included.
            CurLiveInfo.getLiveOnlineVO().setPerson_num("" + members.size());
            payDialog = new LivePayDialog(LiveBJActivity.this, CurLiveInfo.getLiveOnlineVO(), 1);
            WindowManager.LayoutParams layoutParams = payDialog.getWindow().getAttributes();
            layoutParams.dimAmount = 1;
            layoutParams.width = Util.getScreenWidth(LiveBJActivity.this);
            layoutParams.height = Util.getScreenHeights(LiveBJActivity.this);
            payDialog.getWindow().setAttributes(layoutParams);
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

        // The dialog is not shown while the activity is finishing, and any exception from show is
        // only printed.
        if (!payDialog.isShowing() && !isFinishing()) {
            payDialog.setIs_look_at_end(false);
            try {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                payDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as showTastePayDialog, but it sets look-at-end so the back button leaves the room, and
     * first closes any open message list dialog. A dialog already built by showTastePayDialog is
     * reused with only the flag changed.
     */
    private void showTasteEndDialog() {
        if (!CurLiveInfo.isTaste()) {
            return;
        }

        if (liveOverMemberDialog != null && liveOverMemberDialog.isShowing()) {
            return;
        }

        if (messageListDialog != null &&messageListDialog.isShowing()){
            messageListDialog.dismiss();
            messageListDialog = null;
        }

        if (payDialog == null) {
            CurLiveInfo.getLiveOnlineVO().setPerson_num("" + members.size());
            payDialog = new LivePayDialog(LiveBJActivity.this, CurLiveInfo.getLiveOnlineVO());
            WindowManager.LayoutParams layoutParams = payDialog.getWindow().getAttributes();
            layoutParams.dimAmount = 1;
            layoutParams.width = Util.getScreenWidth(LiveBJActivity.this);
            layoutParams.height = Util.getScreenHeights(LiveBJActivity.this);
            payDialog.getWindow().setAttributes(layoutParams);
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
            payDialog.setIs_look_at_end(true);
            try {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                payDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void timerReadyOver() {

    }

    @Override
    public void timerWaitOver() {

    }

    @Override
    public void timerHeartBeatSchedule() {

    }

    @Override
    public void followTeacher(boolean success) {
        if (success) {
            followButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void getXuedouAmountResult(String amount) {
        if (this.presentDialog != null) {
            presentDialog.refreshXuedouAmount(amount);
        }
    }

    /**
     * On failure the gift dialog's doSend runs again. On success the xuedou counter adds the
     * gift's beans, and the gift is animated under this user's own name. A chat line made of the
     * nickname, keyList entry 1 and the gift name is sent to the room, and a local line with the
     * gift's small image is added.
     */
    @Override
    public void sendGiftResult(boolean success, LivePresentVO present) {
        if (!success) {//发送失败，学豆个数会改变，需重新请求数据。
            if (this.presentDialog != null) {
                this.presentDialog.doSend();
            }
        }


        if (success) {
            if (present == null) {
                return;
            }
            //增加学豆显示
            String xuedouNum = this.xuedouView.getText().toString().trim();
            if (!TextUtils.isEmpty(xuedouNum)) {
                int total = Integer.parseInt(xuedouNum) + Integer.parseInt(present.getLearn_beans());
                this.xuedouView.setText("" + total);
            }

            Present p = new Present();
            MySelfInfo myInfo = MySelfInfo.getInstance();
            p.setUserId(myInfo.getId());
            p.setUserName(myInfo.getNickName());
            p.setAvatar(myInfo.getAvatar());
            String url = present.getAvatar_min();
            if (TextUtils.isEmpty(url)) {
                url = present.getAvatar_mid();
            }
            if (TextUtils.isEmpty(url)) {
                url = present.getAvatar_max();
            }
            p.setPresentId(present.getP_id());
            p.setPresentName("送了一个" + present.getP_name());
            p.setPresentImag(url);
            if ("2".equalsIgnoreCase(present.getType())) {
                p.setPresentImag(present.getAvatar_max());
                this.presentShowBigView.addPresent(p);
            } else {
                presentShowView.addPresent(p);
            }
            sendMsg(MySelfInfo.getInstance().getNickName()
                    + LiveBJMsgUtils.keyList.get(1) + present.getP_name());
            SpannableString str = new SpannableString("送了一个" + present.getP_name() + " ");
            str.setSpan(new ImageSpan(this, Uri.parse(present.getAvatar_min())), str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.refreshTextListView(myInfo.getNickName(), str, 4, present.getUser_id());
        }
    }

    @Override
    public void setGLViewVisibility(boolean isVisibility) {
    }

    /**
     * Slides one panel from leftM to one window width past the left edge over 300 ms; with leftM
     * 20 and glWidth 300, x moves from 20 to -300. Click listeners are first removed from the
     * small panels so a tap during or after the slide does nothing; startShowGLViewAnimation puts
     * them back.
     */
    @TargetApi(11)
    public void startHideGLViewAnimation(final View view) {

        final FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) localVideoContainer.getLayoutParams();
        final FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) remoteVideoContainer.getLayoutParams();
        if (layoutParams1.width == FrameLayout.LayoutParams.MATCH_PARENT) {
            remoteVideoContainer.setOnClickListener(null);
            webviewLayout.setOnClickListener(null);
        } else if (layoutParams2.width == FrameLayout.LayoutParams.MATCH_PARENT) {
            localVideoContainer.setOnClickListener(null);
            webviewLayout.setOnClickListener(null);
        } else {
            localVideoContainer.setOnClickListener(null);
            remoteVideoContainer.setOnClickListener(null);
        }

        // The member position view belongs to the local window, so it leaves with it.
        if (view.getId() == R.id.activity_join_code_video) {
            memberPositionView.setVisibility(View.GONE);
        }

        final ValueAnimator animator = ValueAnimator.ofFloat(AVUIControl.leftM, 0 - AVUIControl.glWidth);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                view.setX(value);
            }
        });
        animator.start();
    }

    /**
     * Slides a panel back from off screen to leftM over 300 ms. On the last frame it restores the
     * click listeners on all three panels, and shows the member position view if the local panel
     * is a small window.
     */
    @TargetApi(11)
    public void startShowGLViewAnimation(final View view) {

        final FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) localVideoContainer.getLayoutParams();

        final ValueAnimator animator = ValueAnimator.ofFloat(0 - AVUIControl.glWidth, AVUIControl.leftM);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                view.setX(value);
                // The animated value reaches leftM only on the final frame, so this block runs
                // once, at the end of the slide.
                if (value >= AVUIControl.leftM) {
                    if (layoutParams1.width == AVUIControl.glWidth) {
                        memberPositionView.setVisibility(View.VISIBLE); // 小互动窗口时才显示另外头像窗口
                    }
                    localVideoContainer.setOnClickListener(LiveBJActivity.this);
                    remoteVideoContainer.setOnClickListener(LiveBJActivity.this);
                    webviewLayout.setOnClickListener(LiveBJActivity.this);
                }
            }
        });
        animator.start();
    }

    /**
     * Enables rotation tracking and refreshes the host follow state. It reattaches the camera only
     * if onPause detached it during publishing, then takes a new screen-bright wake lock.
     */
    @Override
    protected void onResume() {
        orientationListener.enable();
        if (businessHelper != null) {
            businessHelper.getUserInfor(this, CurLiveInfo.getHostID());
        }
        super.onResume();
        if (recorder != null && recorder.isPublishing() && videoDetachedOnPause) {
            recorder.attachVideo();
            videoDetachedOnPause = false;
        }

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "fbb");

        wakeLock.acquire();
    }

    /**
     * Mirror of onResume: it disables rotation tracking, releases the wake lock, and detaches the
     * camera from an active publish while noting that in videoDetachedOnPause.
     */
    @Override
    protected void onPause() {
        orientationListener.disable();
        super.onPause();

        if (wakeLock != null) {
            wakeLock.release();
        }

        try {
            if (recorder != null && recorder.isPublishing() && recorder.isVideoAttached()) {
                videoDetachedOnPause = true;
                recorder.detachVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 重新刷新未读消息
        PushManager.getInstance().updateUnreadMsgCount();
    }

    /**
     * Without an order, only the base handling runs. Otherwise hasinteract is set to "0". Rooms
     * with is_observe "0" get the quit confirmation, and others switch an open pay dialog to its
     * observe view. Every path ends with updateInteractionLayout.
     */
    @Override
    protected void onPayFail(PayOrderResponseVO orderResponse) {
        if (orderResponse == null) {
            super.onPayFail(orderResponse);
            updateInteractionLayout();
            return;
        }

        if (CurLiveInfo.getLiveOnlineVO() != null) {
            CurLiveInfo.getLiveOnlineVO().setHasinteract("0");
        } else {
            showQuitConfirm();
            updateInteractionLayout();
            return;
        }

        if ("0".equals(CurLiveInfo.getLiveOnlineVO().getIs_observe())) {
            showQuitConfirm();
        } // 允许旁观
        else {
            if (payDialog != null && payDialog.isShowing()) {
                payDialog.setPangguanView();
            }
        }
        updateInteractionLayout();
    }

    /**
     * Ends the trial: it stops the trial timer, clears the trial flag and sets is_call_m from the
     * order's interaction_type, "0" staying "0" and anything else becoming "1". It marks try-see
     * and user as "1", closes the pay dialog and hides the pay button. updateInteractionLayout
     * then applies the new is_call_m.
     */
    @Override
    protected void onPaySuccess(PayOrderResponseVO orderResponse) {
        super.onPaySuccess(orderResponse);
        LogUtil.d("bbf", "onPaySuccess live");
        timerHelper.stopMemberTasteTimer();
        CurLiveInfo.setIsTaste(false);
        if ("0".equals(orderResponse.getInteraction_type())) {
            CurLiveInfo.getLiveOnlineVO().setIs_call_m("0");
        } else {
            CurLiveInfo.getLiveOnlineVO().setIs_call_m("1");
        }
        CurLiveInfo.getLiveOnlineVO().setIs_try_see("1");
        CurLiveInfo.getLiveOnlineVO().setIs_user("1"); // 订阅购买
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();

        }
        updateInteractionLayout();
        lookAtPayButton.setVisibility(View.GONE);
    }

    /**
     * Moves small panels between the landscape slots, with no title bar offset, and the portrait
     * slots, with the title bar height added, by comparing each panel's laid-out top with the
     * other orientation's slot positions. Full-screen panels are left alone. For example, with
     * title bar 48, topM 10 and glHeight 200, a portrait second-slot top of 258 becomes a
     * landscape top margin of 210. It also resets showViewButton's top, the barrage width, the
     * edge lines and the window's fullscreen flags.
     */
    private void updateLayoutForOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            RelativeLayout.LayoutParams webLayoutParams = (RelativeLayout.LayoutParams) webviewLayout.getLayoutParams();
            if (webLayoutParams.width == AVUIControl.glWidth) {
                // getTop is the laid-out position, so these checks match only after a layout pass
                // has placed the panel in its old slot.
                if (webviewLayout.getTop() == AVUIControl.getTitleBarHeight() + AVUIControl.topM) {

                    webLayoutParams.topMargin = AVUIControl.topM;
                    webviewLayout.setLayoutParams(webLayoutParams);
                }

                if (webviewLayout.getTop() == AVUIControl.getTitleBarHeight() + AVUIControl.glHeight + AVUIControl.topM) {

                    webLayoutParams.topMargin = AVUIControl.glHeight + AVUIControl.topM;
                    webviewLayout.setLayoutParams(webLayoutParams);
                }
                webviewLayout.setLayoutParams(webLayoutParams);
            }

            if (remoteVideoContainer != null) {
                FrameLayout.LayoutParams remoteLayoutParams = (FrameLayout.LayoutParams) remoteVideoContainer.getLayoutParams();
                if (remoteLayoutParams.width != FrameLayout.LayoutParams.MATCH_PARENT) {
                    if (remoteVideoContainer.getTop() == AVUIControl.getTitleBarHeight() + AVUIControl.topM) {

                        remoteLayoutParams.topMargin = AVUIControl.topM;
                        remoteVideoContainer.setLayoutParams(remoteLayoutParams);
                    }

                    if (remoteVideoContainer.getTop() == AVUIControl.getTitleBarHeight() + AVUIControl.glHeight + AVUIControl.topM) {

                        remoteLayoutParams.topMargin = AVUIControl.glHeight + AVUIControl.topM;
                        remoteVideoContainer.setLayoutParams(remoteLayoutParams);
                    }
                }
            }

            if (localVideoContainer != null && localVideoContainer.getVisibility() == View.VISIBLE) {

                FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) localVideoContainer.getLayoutParams();
                RelativeLayout.LayoutParams hideLayoutParams = (RelativeLayout.LayoutParams) inviteViews.getLayoutParams();
                hideLayoutParams.width = AVUIControl.glWidth;
                hideLayoutParams.leftMargin = AVUIControl.leftM;
                if (localLayoutParams.width != FrameLayout.LayoutParams.MATCH_PARENT) {
                    if (localVideoContainer.getTop() == AVUIControl.getTitleBarHeight() + AVUIControl.topM) {

                        localLayoutParams.topMargin = AVUIControl.topM;
                        localVideoContainer.setLayoutParams(localLayoutParams);

                        hideLayoutParams.topMargin = AVUIControl.topM;
                        inviteViews.setLayoutParams(hideLayoutParams);
                    }

                    if (localVideoContainer.getTop() == AVUIControl.getTitleBarHeight() + AVUIControl.glHeight + AVUIControl.topM) {

                        localLayoutParams.topMargin = AVUIControl.glHeight + AVUIControl.topM;
                        localVideoContainer.setLayoutParams(localLayoutParams);

                        hideLayoutParams.topMargin = AVUIControl.glHeight + AVUIControl.topM;
                        inviteViews.setLayoutParams(hideLayoutParams);
                    }
                }
            }

            RelativeLayout.LayoutParams showViewLayoutParams = (RelativeLayout.LayoutParams) showViewButton.getLayoutParams();
            showViewLayoutParams.topMargin = AVUIControl.topM;
            showViewButton.setLayoutParams(showViewLayoutParams);

            ViewGroup.LayoutParams screenLayoutParams = barrageView.getLayoutParams();
            screenLayoutParams.width = Util.getScreenWidth(this);
            barrageView.setLayoutParams(screenLayoutParams);

            findViewById(R.id.chenjin).setVisibility(View.GONE);  // 屏蔽上下横线
            findViewById(R.id.chenjin2).setVisibility(View.GONE);  // 屏蔽上下横线

            WindowManager.LayoutParams pp = getWindow().getAttributes();
            // Landscape turns on fullscreen and no-limits layout, and portrait clears both, so the
            // title bar offset used by the portrait slots matches what is on screen.
            pp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(pp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            RelativeLayout.LayoutParams webLayoutParams = (RelativeLayout.LayoutParams) webviewLayout.getLayoutParams();
            if (webLayoutParams.width == AVUIControl.glWidth) {
                if (webviewLayout.getTop() == AVUIControl.topM) {
                    webLayoutParams.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM;
                    webviewLayout.setLayoutParams(webLayoutParams);
                }

                if (webviewLayout.getTop() == AVUIControl.glHeight + AVUIControl.topM) {
                    webLayoutParams.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.glHeight + AVUIControl.topM;
                    webviewLayout.setLayoutParams(webLayoutParams);
                }
                webviewLayout.setLayoutParams(webLayoutParams);
            }

            if (remoteVideoContainer != null) {
                FrameLayout.LayoutParams remoteLayoutParams = (FrameLayout.LayoutParams) remoteVideoContainer.getLayoutParams();
                if (remoteLayoutParams.width != FrameLayout.LayoutParams.MATCH_PARENT) {
                    if (remoteVideoContainer.getTop() == AVUIControl.topM) {
                        remoteLayoutParams.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM;
                        remoteVideoContainer.setLayoutParams(remoteLayoutParams);
                    }

                    if (remoteVideoContainer.getTop() == AVUIControl.glHeight + AVUIControl.topM) {
                        remoteLayoutParams.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.glHeight + AVUIControl.topM;
                        remoteVideoContainer.setLayoutParams(remoteLayoutParams);
                    }
                }
            }

            if (localVideoContainer != null && localVideoContainer.getVisibility() == View.VISIBLE) {

                FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams) localVideoContainer.getLayoutParams();
                RelativeLayout.LayoutParams hideLayoutParams = (RelativeLayout.LayoutParams) inviteViews.getLayoutParams();
                hideLayoutParams.width = AVUIControl.glWidth;
                hideLayoutParams.leftMargin = AVUIControl.leftM;
                if (localLayoutParams.width != FrameLayout.LayoutParams.MATCH_PARENT) {
                    if (localVideoContainer.getTop() == AVUIControl.topM) {
                        localLayoutParams.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM;
                        localVideoContainer.setLayoutParams(localLayoutParams);

                        hideLayoutParams.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM;
                        inviteViews.setLayoutParams(hideLayoutParams);
                    }

                    if (localVideoContainer.getTop() == AVUIControl.glHeight + AVUIControl.topM) {
                        localLayoutParams.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.glHeight + AVUIControl.topM;
                        localVideoContainer.setLayoutParams(localLayoutParams);

                        hideLayoutParams.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.glHeight + AVUIControl.topM;
                        inviteViews.setLayoutParams(hideLayoutParams);
                    }
                }
            }

            RelativeLayout.LayoutParams showViewLayoutParams = (RelativeLayout.LayoutParams) showViewButton.getLayoutParams();
            showViewLayoutParams.topMargin = AVUIControl.getTitleBarHeight() + AVUIControl.topM;
            showViewButton.setLayoutParams(showViewLayoutParams);

            ViewGroup.LayoutParams screenLayoutParams = barrageView.getLayoutParams();
            screenLayoutParams.width = Util.getScreenWidth(this);
            barrageView.setLayoutParams(screenLayoutParams);

            findViewById(R.id.chenjin).setVisibility(View.VISIBLE);
            findViewById(R.id.chenjin2).setVisibility(View.VISIBLE);


            WindowManager.LayoutParams pp = getWindow().getAttributes();
            pp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(pp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Saves the CurLiveInfo and MySelfInfo globals, because static singletons are lost when the
     * process is recreated. recoverData reads the same keys back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e("bbf", "onSaveInstanceState " + getClass().getSimpleName());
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
        outState.putInt("currentRequestCount", CurLiveInfo.getCurrentRequestCount());
    }

    /**
     * Copies the saved MySelfInfo fields into the current singleton and restores every CurLiveInfo
     * value that onSaveInstanceState wrote. Keys missing from the bundle come back as null, false
     * or 0.
     */
    @Override
    protected void recoverData(Bundle savedInstanceState) {
        super.recoverData(savedInstanceState);
        if (savedInstanceState != null) {
            Serializable myInfo = savedInstanceState.getSerializable("MySelfInfo");
            if (myInfo != null && myInfo instanceof MySelfInfo) {
                LogUtil.e("bbf", "MySelfInfo " + myInfo.toString());
                MySelfInfo myInfoTemp = (MySelfInfo) myInfo;
                MySelfInfo.getInstance().setId(myInfoTemp.getId());
                MySelfInfo.getInstance().setNickName(myInfoTemp.getNickName());
                MySelfInfo.getInstance().setAvatar(myInfoTemp.getAvatar());
                MySelfInfo.getInstance().setUserSig(myInfoTemp.getUserSig());
                MySelfInfo.getInstance().setIdStatus(myInfoTemp.getIdStatus());
                MySelfInfo.getInstance().setIsManager(myInfoTemp.isManager());
                MySelfInfo.getInstance().setIsSilence(myInfoTemp.isSilence());
                MySelfInfo.getInstance().setMyRoomNum(myInfoTemp.getMyRoomNum());
            }
            CurLiveInfo.setLiveOnlineVO((LiveOnlineVO) savedInstanceState.getSerializable("LiveOnlineVO"));
            CurLiveInfo.setLiveShareVO((LiveShareVO) savedInstanceState.getSerializable("LiveShareVO"));
            CurLiveInfo.setIsTaste(savedInstanceState.getBoolean("isTaste"));
            CurLiveInfo.setIsInLive(savedInstanceState.getBoolean("isInLive"));
            CurLiveInfo.setIsReJoin(savedInstanceState.getBoolean("isReJoin"));
            CurLiveInfo.setTasteDuration(savedInstanceState.getLong("tasteDuration"));
            CurLiveInfo.setMyTasteDuration(savedInstanceState.getLong("myTasteDuration"));
            CurLiveInfo.setTitle(savedInstanceState.getString("title"));
            CurLiveInfo.setRoomNum(savedInstanceState.getLong("roomNum"));
            CurLiveInfo.setHostID(savedInstanceState.getString("hostID"));
            CurLiveInfo.setHostName(savedInstanceState.getString("hostName"));
            CurLiveInfo.setHostAvator(savedInstanceState.getString("hostAvator"));
            CurLiveInfo.setCurrentRequestCount(savedInstanceState.getInt("currentRequestCount"));
        }
    }

    /**
     * Handles three EventBus states on the main thread. State 4 announces a follow in chat: it
     * names the host with a fixed title when the payload's id matches the host, and anyone else by
     * the payload's nickname. State 7 pads the unread layout, and state 5 hides the unread badge
     * and clears its count.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(EventMessage event) {
        int state = event.getState();
        if (state == 4) {//关注老师
            String id = "";
            String nickName = "";
            if (event.getPayload() instanceof TeacherProfileVO) {
                TeacherProfileVO tp = (TeacherProfileVO) event.getPayload();
                id = tp.getUser_id();
                nickName = tp.getNickname();
            } else if (event.getPayload() instanceof TeacherDetail) {
                TeacherDetail detail = (TeacherDetail) event.getPayload();
                id = detail.getUserId() + "";
                nickName = detail.getNickname();
            } else if (event.getPayload() instanceof String) {
                id = (String) event.getPayload();
                nickName = "老师";
            }
            if (!TextUtils.isEmpty(id) && id.equals(CurLiveInfo.getHostID())) {
                sendMsg(MySelfInfo.getInstance().getNickName()
                        + LiveBJMsgUtils.keyList.get(0) + "老师");
            } else {
                sendMsg(MySelfInfo.getInstance().getNickName()
                        + LiveBJMsgUtils.keyList.get(0) + nickName);
            }
        } else if (state == 7) {
            // The padding is how far the unread layout's bottom reaches past the given height,
            // never below 0. For example, a layout ending at y 1500 with height 1200 gets 300
            // pixels. A height of 0 removes the padding, and a height equal to the last one is
            // ignored.
            int height = (Integer) event.getPayload();
            if (height == lastUnreadHeight) {
                return;
            }
            lastUnreadHeight = height;
            LinearLayout unreadLayout = (LinearLayout) findViewById(R.id.linear_msg_unread_count);
            //设置布局bottom的padding，避免被键盘挡住
            int y = 0;
            if (height != 0) {
                int[] lo = new int[2];
                unreadLayout.getLocationOnScreen(lo);
                y = lo[1] + unreadLayout.getMeasuredHeight() - height;
            }
            unreadLayout.setPadding(0, 0, 0, y < 0 ? 0 : y);
        } else if (state == 5) {//关闭未读
            if (unreadCountView.getVisibility() == View.VISIBLE) {
                unreadCount = 0;
                unreadCountView.setVisibility(View.GONE);
            }
        }
    }

    private int lastUnreadHeight = 0;

    /**
     * Created in onCreate from gestureListener and fed by onTouch from the small panels.
     */
    GestureDetector gestureDetector;
}
