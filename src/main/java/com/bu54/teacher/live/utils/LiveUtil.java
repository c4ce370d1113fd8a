/*
 * Routes a user from a live-room lookup to the right screen: a host room, a member room, a timed
 * trial ("taste") room, a payment screen, a replay player, or a toast or dialog saying why the
 * room cannot be entered. Public entry points such as judgeCanJoinLiveNew, judgeCanJoin, creaLive,
 * hostRejoinLive and startLivePlayer post requests through HttpUtils_2. Their success callbacks
 * pass the returned LiveOnlineVO to handLiveData, which branches on its status string and then on
 * pricing and interaction fields. Each of the four join paths (joinLiveByTaste, joinAsMember,
 * creaLive, rejoinAsHost) returns early if CurLiveInfo already reports a live. Otherwise it resets
 * the static CurLiveInfo and MySelfInfo state, fills it from the cached Account and the VO, and
 * only then starts the activity. The launching intents carry at most an id_status extra, so the
 * room details travel through that static state.
 */
package com.bu54.teacher.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiahulian.livecore.context.LPConstants;
import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.LivePayActivity;
import com.bu54.teacher.activity.LivePlayerActivity;
import com.bu54.teacher.activity.LivePlayerBJYActivity;
import com.bu54.teacher.activity.LoadDateActivity;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.livebj.LiveBJActivity;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.BJYLiveRoomRequestVO;
import com.bu54.teacher.net.vo.LiveInfoVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.TproposeMobileVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LocationUtil;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.UtilSharedPreference;
import com.bu54.teacher.view.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Has no fields; the state its static helpers change lives in CurLiveInfo, MySelfInfo, GlobalCache
 * and shared preferences.
 */
public class LiveUtil {

    /**
     * Passed through handLiveData so the caller can reload after a room is reported as cancelled,
     * absent or ended.
     */
    public interface LiveRefreshListener {

        void refresh();
    }

    /**
     * Decides between a full member join and a trial join for a status "2" room that is not free.
     * If is_user is "1" and the room has no interaction slots or hasinteract is not "1", the user
     * joins as a member. In every other case duration is live_free_time multiplied by 60, so a
     * free time of 5 gives 300. When is_try_look is "0" and duration is positive, the trial gets
     * 300 for both durations. Otherwise the method falls through with a member duration of 0.
     */
    private static void joinLiveByPolicy(BaseActivity activity, LiveOnlineVO mLiveOnlineVO, int interactNum, String hasinteract) {
        int duration;
        if ("1".equalsIgnoreCase(mLiveOnlineVO.getIs_user())) {
            if (interactNum > 0 && "1".equals(hasinteract)) {
                // Both branches compute the same duration; they differ only in whether the trial
                // starts early with the member duration set as well.
                if (!"0".equalsIgnoreCase(mLiveOnlineVO.getIs_try_look()))
                    duration = mLiveOnlineVO.getLive_free_time() * 60;
                else {
                    duration = mLiveOnlineVO.getLive_free_time() * 60;
                    if (duration > 0) {
                        joinLiveByTaste(activity, mLiveOnlineVO, duration, duration);
                        return;
                    }
                }
            } else {
                joinAsMember(activity, mLiveOnlineVO);
                return;
            }
        } else {
            if (!"0".equalsIgnoreCase(mLiveOnlineVO.getIs_try_look()))
                duration = mLiveOnlineVO.getLive_free_time() * 60;
            else {
                duration = mLiveOnlineVO.getLive_free_time() * 60;
                if (duration > 0) {
                    joinLiveByTaste(activity, mLiveOnlineVO, duration, duration);
                    return;
                }
            }
        }
        // Reached when is_try_look is not "0" or the free time is zero, so the member's own trial
        // duration is 0.
        joinLiveByTaste(activity, mLiveOnlineVO, duration, 0);
    }

    /**
     * Replaces the stock toast text with a centred white TextView sized from resources. The cast
     * of toast.getView() assumes the default toast view is a LinearLayout.
     */
    private static void showToastMessage(BaseActivity activity, String message) {
        // The text is empty because the default message view is removed below and replaced.
        Toast toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout mLinearLayout = (LinearLayout) toast.getView();
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setText(message);
        textView.setTextColor(activity.getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.textsize_normal));
        textView.setLineSpacing(activity.getResources().getDimension(R.dimen.edge_distance_short), 1.0f);
        mLinearLayout.removeAllViews();
        // The width is computed with integer division before multiplying, so a 1080 px screen
        // gives 1080/5*3 = 648 px and a 1000 px screen gives 200*3 = 600 px.
        mLinearLayout.addView(textView, Util.getScreenWidth(activity) / 5 * 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        toast.setView(mLinearLayout);
        toast.show();
    }

    /**
     * Shows a cancel/replay dialog. The replay button goes through startLivePlayer, which checks
     * login and fetches the recording list before any player opens.
     */
    private static void showReplayDialog(BaseActivity activity, String message, final LiveOnlineVO mLiveOnlineVO) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage(message);
        builder.setGravity(Gravity.CENTER);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("观看录播", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                dialogInterface.cancel();
                startLivePlayer(activity, mLiveOnlineVO);
            }
        });
        CustomDialog alert = builder.create();
        alert.show();
    }

    /**
     * Enters a room as a member in trial mode. hostDuration and memberDuration are stored in
     * CurLiveInfo, and callers pass either the same value twice or (duration, 0). Room_id is
     * parsed with Long.valueOf, which throws NumberFormatException for a null or non-numeric id.
     */
    public static void joinLiveByTaste(Context context, LiveOnlineVO mLiveOnlineVO, int hostDuration, int memberDuration) {
        LogUtil.d("bbf", "joinLiveByTaste ");
        if (CurLiveInfo.isInLive())
            return;
        // This must run before setIsTaste(true), because resetLiveState clears the taste flag;
        // swapping the order would open the room in normal mode.
        resetLiveState();
        // Status 0 marks a member; creaLive and rejoinAsHost set 1.
        MySelfInfo.getInstance().setIdStatus(0);
        Account account = GlobalCache.getInstance().getAccount();
        // Without a teacher detail on the account, MySelfInfo keeps whatever resetData left in it.
        if (account != null && account.getTeacherDetail() != null) {
            MySelfInfo.getInstance().setId(account.getUserId() + "");
            MySelfInfo.getInstance().setNickName(account.getTeacherDetail().getNickname());
            MySelfInfo.getInstance().setAvatar(account.getTeacherDetail().getAvatar_new());
        }
        CurLiveInfo.setIsTaste(true);
        CurLiveInfo.setTasteDuration(hostDuration);
        CurLiveInfo.setMyTasteDuration(memberDuration);
        CurLiveInfo.setHostID(mLiveOnlineVO.getUser_id());
        CurLiveInfo.setHostName(mLiveOnlineVO.getUser_nickname());
        CurLiveInfo.setHostAvator(mLiveOnlineVO.getHeadUrl());
        CurLiveInfo.setRoomNum(Long.valueOf(mLiveOnlineVO.getRoom_id()));
        CurLiveInfo.setLiveOnlineVO(mLiveOnlineVO);
        startMemberActivity(context);
    }

    /**
     * Handles status "3". If the VO has a non-empty fileSet and room_type is not "2", a replay
     * dialog is shown (both is_try_see branches show the same text) and the method returns without
     * calling the refresh listener. Otherwise it shows a toast when is_try_see is "0" or a prompt
     * dialog otherwise, then calls refresh.
     */
    private static void handleLiveEnded(final LiveOnlineVO mLiveOnlineVO, BaseActivity activity, LiveRefreshListener liveRefreshListener) {
        String isTrySee = mLiveOnlineVO.getIs_try_see();
        if (mLiveOnlineVO != null && mLiveOnlineVO.getFileSet() != null && mLiveOnlineVO.getFileSet().size() > 0 && !"2".equals(mLiveOnlineVO.getRoom_type())) {
            if ("0".equals(isTrySee)) {
                showReplayDialog(activity, "很抱歉，您来晚了，老师直播已经结束啦！您可以去观看录播或者去广场观看其他热门直播！", mLiveOnlineVO);
            } else {
                showReplayDialog(activity, "很抱歉，您来晚了，老师直播已经结束啦！您可以去观看录播或者去广场观看其他热门直播！", mLiveOnlineVO);
            }
            return;
        } else {
            if ("0".equals(isTrySee)) {
                showToastMessage(activity, "很抱歉，您来晚了，老师直播已经结束啦！您可以去广场观看其他热门直播！");
            } else {
                showPromptDialog(activity, "很抱歉，您来晚啦，老师直播已经结束啦！您可以去我的直播历史查看录播哦！");
            }
        }
        if (liveRefreshListener != null) {
            liveRefreshListener.refresh();
        }
    }

    /**
     * Requires CurLiveInfo's LiveOnlineVO to be set, which each caller does just before.
     * Platform_type "2" opens LiveBJActivity and any other value opens LiveActivity, always with
     * id_status 0.
     */
    private static void startMemberActivity(Context context) {
        LogUtil.d("bbf", "memberEnterRoom " + CurLiveInfo.getRoomNum());
        final Intent intent;
        if ("2".equals(CurLiveInfo.getLiveOnlineVO().getPlatform_type())) {
            intent = new Intent(context, LiveBJActivity.class);
        } else {
            intent = new Intent(context, LiveActivity.class);
        }
        intent.putExtra("id_status", 0);
        context.startActivity(intent);
    }

    /**
     * Same setup as joinLiveByTaste but without the trial fields. Because resetLiveState has just
     * cleared the taste flag, the room opens in normal mode.
     */
    private static void joinAsMember(Context context, LiveOnlineVO mLiveOnlineVO) {
        LogUtil.d("bbf", "joinLive ");
        if (CurLiveInfo.isInLive())
            return;
        resetLiveState();
        MySelfInfo.getInstance().setIdStatus(0);
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null && account.getTeacherDetail() != null) {
            MySelfInfo.getInstance().setId(account.getUserId() + "");
            MySelfInfo.getInstance().setNickName(account.getTeacherDetail().getNickname());
            MySelfInfo.getInstance().setAvatar(account.getTeacherDetail().getAvatar_new());
        }
        CurLiveInfo.setHostID(mLiveOnlineVO.getUser_id());
        CurLiveInfo.setHostName(mLiveOnlineVO.getUser_nickname());
        CurLiveInfo.setHostAvator(mLiveOnlineVO.getHeadUrl());
        CurLiveInfo.setRoomNum(Long.valueOf(mLiveOnlineVO.getRoom_id()));
        CurLiveInfo.setLiveOnlineVO(mLiveOnlineVO);
        startMemberActivity(context);
    }

    /**
     * Fire-and-forget post: the callbacks are empty, so failures are ignored and no progress
     * dialog is shown. It needs a cached account, because getAccount() is dereferenced without a
     * null check.
     */
    private static void reportLiveOnline(BaseActivity activity, LiveOnlineVO mLiveOnlineVO) {
        TproposeMobileVO data = new TproposeMobileVO();
        data.setTeacher_id(mLiveOnlineVO.getUser_id());
        data.setStudent_id(GlobalCache.getInstance().getAccount().getUserId() + "");
        data.setConsult_id(mLiveOnlineVO.getO_id());
        // Area id is sent only when both a current location and its city code are known.
        if (LocationUtil.getCurrentLocation() != null && LocationUtil.getCurrentLocation().getCityCode() != null)
            data.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        String status = mLiveOnlineVO.getStatus();
        // Type "1" is sent for status "2"; every other status sends "5".
        data.setType("2".equals(status) ? "1" : "5");
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(data);
        HttpUtils_2.httpPost(activity, "get/save/live/online", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onSuccess(int errorCode, Object data) {
            }

            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onFinshed(int errorCode, Object dataLists) {
            }
        });
    }

    /**
     * Used for status "6". A toast is shown when is_try_see is "0"; otherwise a dialog mentions
     * the fee being returned.
     */
    private static void showTeacherAbsentMessage(LiveOnlineVO mLiveOnlineVO, BaseActivity activity) {
        if ("0".equals(mLiveOnlineVO.getIs_try_see())) {
            showToastMessage(activity, "很抱歉，该老师由于时间原因没有来直播，您可以去广场观看其他热门直播！");
        } else {
            showPromptDialog(activity, "很抱歉，该老师由于时间原因没有来直播，您支付的流量费系统将在24小时内退回至您的老师好钱包！");
        }
    }

    /**
     * Sets the in-live flag before launching, so later join attempts return early until something
     * clears it. No extras are added; the screen reads the host setup from CurLiveInfo and
     * MySelfInfo.
     */
    private static void startHostActivity(Context context) {
        LogUtil.d("bbf", "hostEnterRoom " + CurLiveInfo.getRoomNum());
        CurLiveInfo.setIsInLive(true);
        final Intent intent = new Intent(context, LiveActivity.class);
        context.startActivity(intent);
    }

    /**
     * Clears the rejoin and taste flags and MySelfInfo. Callers must set their own fields after
     * calling this, not before.
     */
    private static void resetLiveState() {
        CurLiveInfo.setIsReJoin(false);
        CurLiveInfo.setIsTaste(false);
        MySelfInfo.getInstance().resetData();
    }

    /**
     * A null token opens LivePlayerActivity. Any non-null token, including an empty string, opens
     * LivePlayerBJYActivity with the token as an extra.
     */
    private static void startPlaybackActivity(Context context, LiveOnlineVO mLiveOnlineVO, String BJSign) {
        if (BJSign == null) {
            Intent intent = new Intent(context, LivePlayerActivity.class);
            intent.putExtra("mLiveOnlineVO", mLiveOnlineVO);
            context.startActivity(intent);
        } else {
            LogUtil.d("zzg", "录播token---" + BJSign);
            Intent intent = new Intent(context, LivePlayerBJYActivity.class);
            intent.putExtra("mLiveOnlineVO", mLiveOnlineVO);
            intent.putExtra("token", BJSign);
            context.startActivity(intent);
        }
    }

    /**
     * Used for status "5", with the same toast-or-dialog split on is_try_see as the other status
     * messages.
     */
    private static void showLiveCancelledMessage(LiveOnlineVO mLiveOnlineVO, BaseActivity activity) {
        if ("0".equals(mLiveOnlineVO.getIs_try_see())) {
            showToastMessage(activity, "很抱歉，该老师由于时间原因取消了此直播，您可以去广场观看其他热门直播！");
        } else {
            showPromptDialog(activity, "很抱歉，该老师由于时间原因取消了此直播，您支付的流量费系统将在24小时内退回至您的老师好钱包！");
        }
    }

    /**
     * Starts a live as host. It returns false without side effects if a live is already running,
     * otherwise true after launching. roomId must be numeric for Long.valueOf. The host id is read
     * back from MySelfInfo after it is filled, so without a teacher detail it is whatever
     * resetData left.
     */
    public static boolean creaLive(Context context, String roomId, LiveOnlineVO mLiveOnlineVO) {
        LogUtil.d("bbf", "creaLive ");
        if (CurLiveInfo.isInLive())
            return false;
        resetLiveState();
        MySelfInfo.getInstance().setMyRoomNum(Long.valueOf(roomId));
        MySelfInfo.getInstance().setIdStatus(1);
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null && account.getTeacherDetail() != null) {
            MySelfInfo.getInstance().setId(account.getUserId() + "");
            MySelfInfo.getInstance().setNickName(account.getTeacherDetail().getNickname());
            MySelfInfo.getInstance().setAvatar(account.getTeacherDetail().getAvatar_new());
        }
        CurLiveInfo.setLiveOnlineVO(mLiveOnlineVO);
        CurLiveInfo.setTitle(mLiveOnlineVO.getO_title());
        CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
        CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
        startHostActivity(context);
        return true;
    }

    /**
     * The VO is passed as the "mLiveOnlineVO" extra, the same key the playback screens receive.
     */
    public static void startLivePay(Context context, LiveOnlineVO mLiveOnlineVO) {
        Intent intent = new Intent(context, LivePayActivity.class);
        intent.putExtra("mLiveOnlineVO", mLiveOnlineVO);
        context.startActivity(intent);
    }

    /**
     * 查询直播信息，按用户权限加入直播间或以试看方式加入
     *
     * @param activity
     * @param mLiveOnlineVO
     * @param userId
     */
    public static void judgeCanJoin(final BaseActivity activity, final LiveOnlineVO mLiveOnlineVO, String userId) {
        // Dismissed in onFinshed, which runs whether the request succeeds or fails.
        activity.showProgressDialog();
        LiveOnlineVO data = new LiveOnlineVO();
        data.setO_id(mLiveOnlineVO.getO_id());
        data.setUser_id(userId);
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(data);
        HttpUtils_2.httpPost(activity, "api/live/info", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onSuccess(int errorCode, Object data) {
                int duration;
                // A null response does nothing except dismiss the progress dialog.
                if (data != null) {
                    LiveInfoVO info = (LiveInfoVO) data;
                    if ("1".equalsIgnoreCase(info.getIs_user())) {
                        joinAsMember(activity, mLiveOnlineVO);
                    } else {
                        // Mirrors joinLiveByPolicy but reads is_try_see instead of is_try_look.
                        // With a free time of 10, duration is 600: if is_try_see is "0", both
                        // durations are 600; otherwise the member duration is 0.
                        if (!"0".equalsIgnoreCase(info.getIs_try_see()))
                            duration = info.getLive_free_time() * 60;
                        else {
                            duration = info.getLive_free_time() * 60;
                            if (duration > 0) {
                                joinLiveByTaste(activity, mLiveOnlineVO, duration, duration);
                                return;
                            }
                        }
                        joinLiveByTaste(activity, mLiveOnlineVO, duration, 0);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }

            @Override
            public void onFinshed(int errorCode, Object dataLists) {
                activity.dismissProgressDialog();
            }
        });
    }

    /**
     * 判断是否可以加入直播间
     */


    public static void judgeCanJoinLiveNew(final BaseActivity activity, final String roomIdOrPwd, boolean
            isPasswordCIn) {
        // Same lookup with no refresh listener.
        judgeCanJoinLiveNew(activity, roomIdOrPwd, isPasswordCIn, null);
    }

    /**
     * 判断是否可以加入直播间
     */

    public static void judgeCanJoinLiveNew(final BaseActivity activity, final String roomIdOrPwd, boolean
            isPasswordCIn, final LiveRefreshListener liveRefreshListener) {
        // Users who are not logged in are sent to the login screen and no request is made.
        if (!GlobalCache.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        activity.showProgressDialog(false, false);
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        LiveOnlineVO data = new LiveOnlineVO();
        // The flag decides both which field carries the input and which endpoint is called.
        if (isPasswordCIn) {
            data.setRoom_pwd(roomIdOrPwd);
        } else {
            data.setRoom_id(roomIdOrPwd);
        }
        if (LocationUtil.getCurrentLocation() != null && LocationUtil.getCurrentLocation().getCityCode() != null)
            data.setArea_id(LocationUtil.getCurrentLocation().getCityCode());
        zJsonRequest.setData(data);
        // The + binds tighter than ?:, so the false branch is the joined path
        // "api/live/search/roomid/room/areaid".
        HttpUtils_2.httpPost(activity, isPasswordCIn ? "api/live/search/pwd/room/areaid" : "api/live/search/roomid" +
                "/room/areaid", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onSuccess(int errorCode, Object data) {
                if (data != null) {
                    LiveOnlineVO mLiveOnlineVO = (LiveOnlineVO) data;
                    Account account = GlobalCache.getInstance().getAccount();
                    String userId = account != null ? account.getUserId() + "" : "";
                    // A user cannot enter their own room. userId is "" when there is no account,
                    // and a null user_id on the VO would throw here.
                    if (mLiveOnlineVO.getUser_id().equals(userId)) {
                        showPromptDialog(activity, "自己不能购买自己的课程哦！");
                    } else if ("2".equals(mLiveOnlineVO.getPlatform_type())) {
                        getBJSign(activity, mLiveOnlineVO, liveRefreshListener);
                    } else {
                        handLiveData(mLiveOnlineVO, activity, liveRefreshListener);
                    }
                } else {
                    Toast.makeText(activity, "房间不存在", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }

            @Override
            public void onFinshed(int errorCode, Object dataLists) {
                activity.dismissProgressDialog();
            }
        });
    }


    /**
     * Fills a custom layout with the title, the start time formatted with the default locale and
     * time zone, and a welcome text. For room_type "2" the text also reminds the user to remember
     * the password.
     */
    public static void showPromptDialog(BaseActivity activity, LiveOnlineVO mLiveOnlineVO) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View layout = activity.getLayoutInflater().inflate(R.layout.live_prompt_dialog, null);
        builder.setContentView(layout);

        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
        TextView tvStartTime = (TextView) layout.findViewById(R.id.tv_start_time);
        tvTitle.setText(mLiveOnlineVO.getO_title());
        if (mLiveOnlineVO.getStart_time() != null) {
            SimpleDateFormat simpleDateFormatFull = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            tvStartTime.setText(simpleDateFormatFull.format(mLiveOnlineVO.getStart_time()));
        }
        String nickname = mLiveOnlineVO.getUser_nickname();
        if ("2".equals(mLiveOnlineVO.getRoom_type())) {
            tvContent.setText("欢迎您来到" + nickname + "的直播课堂，还没有开始直播，请您记住密码稍后再来，您也可以在我的直播里找到它，不要告诉别人哦！");
        } else {
            tvContent.setText("欢迎您来到" + nickname + "的直播课堂，还没有开始直播，请您稍后再来，您也可以在我的直播里找到它！");
        }

        builder.setPositiveButton("知道了", null);
        CustomDialog alert = builder.create();
        alert.show();
    }

    /**
     * The context must be a BaseActivity, because fetchPlaybackAndStart casts it to show a
     * progress dialog. A null VO is ignored silently once logged in.
     */
    public static void startLivePlayer(Context context, LiveOnlineVO mLiveOnlineVO) {
        if (!GlobalCache.getInstance().isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            if (mLiveOnlineVO == null)
                return;
            fetchPlaybackAndStart(context, mLiveOnlineVO);
        }
    }

    /**
     * 提示框
     */
    public static void showPromptDialog(BaseActivity context, String message) {
        // Single-button dialog whose button only dismisses it.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message);
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveButton("知道了", null);
        CustomDialog alert = builder.create();
        alert.show();
    }


    /**
     * Checks for an unfinished host live to resume. Three guards come before any request: a live
     * is already running, the top activity is LoadDateActivity, or QavsdkControl has not started
     * its context. The own user id is then posted to "api/live/exception".
     */
    public static void hostRejoinLive(final Context context, String id) {
        if (CurLiveInfo.isInLive()) {
            return;
        }
        Activity mLastActivity = Bu54Application.getInstance().getTopActiveActivity();
        if (mLastActivity instanceof LoadDateActivity) {
            LogUtil.e("bbf", "top activity is LoadDateActivity");
            return;
        }

        if (!QavsdkControl.getInstance().getIsStartContext()) {
            LogUtil.e("bbf", "直播服务尚未启动");
            return;
        }

        LogUtil.d("bbf", "hostRejoinLive judge");
        LiveOnlineVO liveOnlineVO = new LiveOnlineVO();
        liveOnlineVO.setUser_id(id);
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(liveOnlineVO);
        HttpUtils_2.httpPost(context, "api/live/exception", request, new BaseRequestCallback() {

            @Override
            public void onSuccess(int errorCode, Object data) {
                if (data != null) {
                    LiveOnlineVO liveOnlineVO = (LiveOnlineVO) data;
                    // A missing or empty room id means there is nothing to resume.
                    if (!TextUtils.isEmpty(liveOnlineVO.getRoom_id())) {
                        LogUtil.d("bbf", "hostRejoinLive jump 2 RejoinLive");
                        rejoinAsHost(context, liveOnlineVO);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }

            @Override
            public void onFinshed(int errorCode, Object dataLists) {
                super.onFinshed(errorCode, dataLists);
            }
        });
    }

    /**
     * Repeats the in-live and LoadDateActivity checks, because the response arrives later and
     * either may have changed in the meantime.
     */
    private static void rejoinAsHost(Context context, LiveOnlineVO liveOnlineVO) {
        LogUtil.d("bbf", "hostRejoinLive ");

        if (CurLiveInfo.isInLive())
            return;

        Activity mLastActivity = Bu54Application.getInstance().getTopActiveActivity();
        if (mLastActivity instanceof LoadDateActivity) {
            LogUtil.e("bbf", "top activity is LoadDateActivity");
            return;
        }

        resetLiveState();
        // Set after resetLiveState, which would otherwise clear it.
        CurLiveInfo.setIsReJoin(true);
        // Parsed as an int here, so ids outside the int range throw NumberFormatException, unlike
        // the Long.valueOf parsing in creaLive.
        MySelfInfo.getInstance().setMyRoomNum(Integer.valueOf(liveOnlineVO.getRoom_id()));
        MySelfInfo.getInstance().setIdStatus(1);
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null && account.getTeacherDetail() != null) {
            MySelfInfo.getInstance().setId(account.getUserId() + "");
            MySelfInfo.getInstance().setNickName(account.getTeacherDetail().getNickname());
            MySelfInfo.getInstance().setAvatar(account.getTeacherDetail().getAvatar_new());
        }
        CurLiveInfo.setLiveOnlineVO(liveOnlineVO);
        CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
        CurLiveInfo.setRoomNum(MySelfInfo.getInstance().getMyRoomNum());
        startHostActivity(context);
    }

    private static void showRoomFullMessage(LiveOnlineVO mLiveOnlineVO, BaseActivity activity) {
        showToastMessage(activity, "很抱歉，您来晚啦，该房间学生已满，您可以去广场观看其他热门直播！");
    }

    /**
     * Trial-see path: status "1" shows the not-started prompt, "2" joins as a member, and any
     * other status does nothing.
     */
    private static void handleLiveStatus(LiveOnlineVO mLiveOnlineVO, BaseActivity activity) {
        String status = mLiveOnlineVO.getStatus();
        if ("1".equals(status)) {
            showPromptDialog(activity, mLiveOnlineVO);
        } else if ("2".equals(status)) {
            joinAsMember(activity, mLiveOnlineVO);
        }
    }

    /**
     * The context must be a BaseActivity. The token is cached under "BJG_TOKEN" so
     * fetchPlaybackAndStart can skip this request next time. A null success response launches
     * nothing.
     */
    public static void getBjPlayToken(Context context, final LiveOnlineVO mLiveOnlineVO) {
        ((BaseActivity) context).showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(mLiveOnlineVO.getRoom_id());
        HttpUtils_2.httpPost(context, "api/live/get/bjy/play/token", request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int errorCode, Object data) {
                if (data != null) {
                    String token = (String) data;
                    LogUtil.d("zzg", "BJY_token" + token);
                    UtilSharedPreference.saveString(context, "BJG_TOKEN", token);
                    startPlaybackActivity(context, mLiveOnlineVO, token);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // An empty token is not null, so startPlaybackActivity still opens
                // LivePlayerBJYActivity.
                startPlaybackActivity(context, mLiveOnlineVO, "");

            }

            @Override
            public void onFinshed(int errorCode, Object dataLists) {
                ((BaseActivity) context).dismissProgressDialog();
            }
        });
    }

    /**
     * Requests a sign as a student user; name, avatar and number are filled only when the account
     * has a teacher detail. Without an onError override, errors go to BaseRequestCallback's
     * default. onFinshed here dismisses the dialog shown by judgeCanJoinLiveNew, which also
     * dismisses it in its own onFinshed.
     */
    public static void getBJSign(final BaseActivity activity, final LiveOnlineVO mLiveOnlineVO, final
    LiveRefreshListener liveRefreshListener) {
        ZJsonRequest request = ZJsonRequest.getDefault();
        BJYLiveRoomRequestVO data = new BJYLiveRoomRequestVO();
        data.setRoom_id(mLiveOnlineVO.getRoom_id());
        data.setUser_type(LPConstants.LPUserType.Student.getType() + "");
        if (GlobalCache.getInstance().getAccount() != null && GlobalCache.getInstance().getAccount
                ().getTeacherDetail() != null) {
            data.setUser_avatar(GlobalCache.getInstance().getAccount().getTeacherDetail().getAvatar_new());
            data.setUser_name(GlobalCache.getInstance().getAccount().getTeacherDetail().getNickname());
            data.setUser_number(GlobalCache.getInstance().getAccount().getUserId() + "");
        }
        request.setData(data);
        HttpUtils_2.httpPost(activity, "api/live/get/bjy/sign", request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int errorCode, Object data) {
                if (data != null) {
                    // The sign is stored on the VO before handLiveData, so later screens that
                    // receive the VO carry it.
                    mLiveOnlineVO.setBjSign((String) data);
                    handLiveData(mLiveOnlineVO, activity, liveRefreshListener);
                } else {
                    Toast.makeText(activity, "房间不存在", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinshed(int errorCode, Object dataLists) {
                activity.dismissProgressDialog();
            }
        });
    }

    /**
     * Dispatches on status. "5", "6" and "4" show a message and then call refresh. "3" lets
     * handleLiveEnded decide whether to refresh. Any other value, including null, goes to
     * dispatchJoin.
     */
    public static void handLiveData(LiveOnlineVO mLiveOnlineVO, BaseActivity activity, LiveRefreshListener
            liveRefreshListener) {
        String status = mLiveOnlineVO.getStatus();
        if ("5".equals(status)) {
            showLiveCancelledMessage(mLiveOnlineVO, activity);
            if (liveRefreshListener != null) {
                liveRefreshListener.refresh();
            }
        } else if ("6".equals(status)) {
            showTeacherAbsentMessage(mLiveOnlineVO, activity);
            if (liveRefreshListener != null) {
                liveRefreshListener.refresh();
            }
        } else if ("3".equals(status)) {
            handleLiveEnded(mLiveOnlineVO, activity, liveRefreshListener);
        } else if ("4".equals(status)) {
            showLiveEndedMessage(mLiveOnlineVO, activity);
            if (liveRefreshListener != null) {
                liveRefreshListener.refresh();
            }
        } else {
            dispatchJoin(mLiveOnlineVO, activity);
        }
    }


    /**
     * Gates paid rooms. interact_num and price_online fall back to 0 when null or unparsable,
     * after printing the stack trace. A room counts as free when it has slots, is_observe is "1",
     * hasinteract is "0" and the price is at most 0, or when it has no slots and the price is at
     * most 0. Statuses other than "1" and "2" do nothing.
     */
    private static void checkJoinPermission(LiveOnlineVO mLiveOnlineVO, BaseActivity activity) {
        String status = mLiveOnlineVO.getStatus();
        String interactnum = mLiveOnlineVO.getInteract_num();
        int interactNum = 0;
        try {
            interactNum = Integer.parseInt(interactnum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String price_online = mLiveOnlineVO.getPrice_online();
        double priceOnline = 0;
        try {
            priceOnline = Double.parseDouble(price_online);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hasinteract = mLiveOnlineVO.getHasinteract();
        String isObserve = mLiveOnlineVO.getIs_observe();
        String roomType = mLiveOnlineVO.getRoom_type();
        // Room full: for example interact_num "3" with is_observe "0" and hasinteract "0" shows
        // the toast whatever the price.
        if (interactNum > 0 && "0".equals(isObserve) && "0".equals(hasinteract)) {
            showRoomFullMessage(mLiveOnlineVO, activity);
            return;
        }
        if ("1".equals(status)) {
            // For example interact_num "0" with price "0.00" counts as free and gets the prompt,
            // while price "9.9" opens the payment screen.
            if ((interactNum > 0 && "1".equals(isObserve)
                    && "0".equals(hasinteract) && priceOnline <= 0)
                    || (interactNum <= 0 && priceOnline <= 0)) {
                // Reported with type "5", since status here is "1".
                reportLiveOnline(activity, mLiveOnlineVO);
                if ("2".equals(roomType)) {
                    showPromptDialog(activity, mLiveOnlineVO);
                } else {
                    showPromptDialog(activity, mLiveOnlineVO);
                }
            } else {
                startLivePay(activity, mLiveOnlineVO);
            }
        } else if ("2".equals(status)) {
            if ((interactNum > 0 && "1".equals(isObserve)
                    && "0".equals(hasinteract) && priceOnline <= 0)
                    || (interactNum <= 0 && priceOnline <= 0)) {
                reportLiveOnline(activity, mLiveOnlineVO);
                joinAsMember(activity, mLiveOnlineVO);
            } else {
                // For room_type "2", a paid live room goes straight to a trial with member
                // duration 0 and skips the is_user policy.
                if ("2".equals(roomType)) {
                    int duration = mLiveOnlineVO.getLive_free_time() * 60;
                    joinLiveByTaste(activity, mLiveOnlineVO, duration, 0);
                } else {
                    joinLiveByPolicy(activity, mLiveOnlineVO, interactNum, hasinteract);
                }
            }
        }
    }

    /**
     * When is_try_see is "1", the interaction and price checks are skipped.
     */
    private static void dispatchJoin(LiveOnlineVO mLiveOnlineVO, BaseActivity activity) {
        String isTrySee = mLiveOnlineVO.getIs_try_see();
        if ("1".equals(isTrySee)) {
            handleLiveStatus(mLiveOnlineVO, activity);
        } else {
            checkJoinPermission(mLiveOnlineVO, activity);
        }
    }

    /**
     * Used for status "4", with the same toast-or-dialog split on is_try_see.
     */
    private static void showLiveEndedMessage(LiveOnlineVO mLiveOnlineVO, BaseActivity activity) {
        if ("0".equals(mLiveOnlineVO.getIs_try_see())) {
            showToastMessage(activity, "很抱歉，您来晚啦，老师直播已经结束啦！您可以去广场观看其他热门直播！");
        } else {
            showPromptDialog(activity, "很抱歉，您来晚啦，老师直播已经结束啦！您可以去我的直播历史查看录播哦！");
        }
    }

    /**
     * Fetches the recording list and stores it on the VO only when it is a non-empty List;
     * otherwise any earlier fileSet is kept. Platform "1" opens the native player. Platform "2"
     * uses the cached token or requests one. Any other platform type launches nothing. onError
     * routes the same way but without a file list.
     */
    private static void fetchPlaybackAndStart(Context context, final LiveOnlineVO mLiveOnlineVO) {
        ((BaseActivity) context).showProgressDialog();
        ZJsonRequest request = ZJsonRequest.getDefault();
        request.setData(mLiveOnlineVO.getRoom_id());
        HttpUtils_2.httpPost(context, "api/live/queryfilelubo", request, new BaseRequestCallback() {
            @Override
            public void onSuccess(int errorCode, Object data) {
                if (data != null) {
                    if (data instanceof List) {
                        List fileSet = (List) data;
                        if (!Util.isNullOrEmpty(fileSet))
                            mLiveOnlineVO.setFileSet(fileSet);
                    }
                }
                // A missing or empty cached token triggers getBjPlayToken, which caches a new one
                // on success.
                String token = UtilSharedPreference.getStringValue(context, "BJG_TOKEN");
                if ("1".equals(mLiveOnlineVO.getPlatform_type())) {
                    startPlaybackActivity(context, mLiveOnlineVO, null);
                } else if ("2".equals(mLiveOnlineVO.getPlatform_type())) {
                    if (token == null || "".equals(token)) {
                        getBjPlayToken(context, mLiveOnlineVO);
                    } else {
                        startPlaybackActivity(context, mLiveOnlineVO, token);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                String token = UtilSharedPreference.getStringValue(context, "BJG_TOKEN");
                if ("1".equals(mLiveOnlineVO.getPlatform_type())) {
                    startPlaybackActivity(context, mLiveOnlineVO, null);
                } else if ("2".equals(mLiveOnlineVO.getPlatform_type())) {
                    if (token == null || "".equals(token)) {
                        getBjPlayToken(context, mLiveOnlineVO);
                    } else {
                        startPlaybackActivity(context, mLiveOnlineVO, token);
                    }
                }
            }

            @Override
            public void onFinshed(int errorCode, Object dataLists) {
                ((BaseActivity) context).dismissProgressDialog();
            }
        });
    }

}
