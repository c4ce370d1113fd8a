/*
 * Shows a teacher's "mine" screen: a profile header with avatar, name, level, ID and three
 * counters, a grid of feature entries, and a banner for an upcoming live broadcast. onCreateView
 * inflates and caches the root view once, then refreshLoginState draws the header from the Account
 * held in GlobalCache and refreshTeacherDetail asks the server for a fresh TeacherDetail; onResume
 * repeats both. A detail result that is a TeacherDetail is stored on the cached Account and the
 * header is redrawn, and the first endpoint falls back to a second one when its result is not a
 * TeacherDetail. Between onStart and onStop a broadcast receiver re-queries the live endpoint,
 * whose answer shows, fills or hides the banner.
 */
package com.bu54.teacher.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.H5MainActivity;
import com.bu54.teacher.activity.LivePublishActivity;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.activity.MessageActivity;
import com.bu54.teacher.activity.TeacherInformationActivity;
import com.bu54.teacher.adapter.MineGridViewAdapter;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.ImageUtil;
import com.bu54.teacher.util.PermissionUtils;
import com.bu54.teacher.util.SafeSharePreferenceUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.DotImageView;
import com.bu54.teacher.view.HeaderWaveHelper;
import com.bu54.teacher.view.HeaderWaveView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The fragment is its own click listener, so taps on the login prompt, message icon, edit icon,
 * call text, live banner and banner close icon all go to onClick.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout indexLayout;
    /**
     * Set in onAttach by a cast, and used as the Context for requests, intents and the adapter; it
     * is null until the fragment is attached.
     */
    private BaseActivity activity;
    /**
     * Kept across view recreation so onCreateView inflates and wires the layout only the first
     * time it runs.
     */
    private View rootView;
    private LinearLayout baseInfoLayout;
    private ImageView headImageView;
    private TextView unloginView;
    private TextView nameView;
    private TextView levelView;
    private ImageView genderImageView;
    private TextView idView;
    private LinearLayout nameGenderLayout;
    private LinearLayout schoolLevelLayout;
    private TextView classNumView;
    private TextView incomeView;
    private TextView evaluationCountView;
    private GridView gridView;
    private RelativeLayout rlLayout;
    private LinearLayout alarmLayout;
    private TextView liveTimeView;
    private TextView liveTitleView;
    private ImageView floatingExitView;
    /**
     * The last non-null answer from the live query; the banner click reads its room id and passes
     * it on to the publish screen.
     */
    private LiveOnlineVO liveOnlineInfo;

    /**
     * 24-hour hours and minutes used by updateAlarmView, so a start time of 14:05 shows as
     * "14:05".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private LiveReceiver liveReceiver;
    /**
     * One filter instance is reused by every registerLiveReceiver call.
     */
    private IntentFilter receiverFilter = new IntentFilter();
    private DotImageView messageDotView;
    private MineGridViewAdapter gridAdapter;

    /**
     * Added in onCreateView and removed in onDestroyView, so it only updates the dot while the
     * view exists.
     */
    PushManager.UnreadMsgCountChangeListener unreadMsgListener = new PushManager.UnreadMsgCountChangeListener() {

        @Override
        public void onUnreadMsgCountUpdate(String count) {
            // The count arrives as text; a value that is not a decimal number makes parseInt
            // throw. "0" hides the dot and "3" shows it.
            int unreadMsgCount = Integer.parseInt(count);
            messageDotView.setShowDot(unreadMsgCount > 0 ? true : false);
        }
    };

    /**
     * The broadcast's extras are ignored: any matching broadcast simply reruns the live query,
     * which redraws or hides the banner.
     */
    class LiveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            requestHasLive();
        }
    }


    /**
     * One-shot check: the stored flag defaults to false, and it is cleared before the layout
     * listener is added so the step runs once for each time the flag is set true.
     */
    private void checkFirstLive() {
        if (SafeSharePreferenceUtil.getBoolean("isFirstLive", false)) {
            SafeSharePreferenceUtil.saveBoolean("isFirstLive", false);
            getMainFragment().addGlobalLayoutListener();
        }
    }


    /**
     * Must run before refreshLoginState or initUnloginView, because both write to the views and
     * the grid adapter found here.
     */
    private void initViews(View view) {
        baseInfoLayout = (LinearLayout) view.findViewById(R.id.layout_top_baseinfo);
        headImageView = (ImageView) view.findViewById(R.id.imageview_head);
        unloginView = (TextView) view.findViewById(R.id.textview_unlogin);
        unloginView.setOnClickListener(this);
        nameView = (TextView) view.findViewById(R.id.textview_name);
        levelView = (TextView) view.findViewById(R.id.textview_level);
        genderImageView = (ImageView) view.findViewById(R.id.imageview_gender);
        idView = (TextView) view.findViewById(R.id.textview_id);
        nameGenderLayout = (LinearLayout) view.findViewById(R.id.ll_name_gender);
        schoolLevelLayout = (LinearLayout) view.findViewById(R.id.ll_school_level);
        classNumView = (TextView) view.findViewById(R.id.textview_class_num);
        incomeView = (TextView) view.findViewById(R.id.textview_total_income);
        evaluationCountView = (TextView) view.findViewById(R.id.tv_pingjia_num);
        HeaderWaveView waveView = (HeaderWaveView) view.findViewById(R.id.header_wave_view);
        // The wave header is started as soon as the views are found and is not stopped anywhere in
        // this class.
        HeaderWaveHelper headerWaveHelper = new HeaderWaveHelper(waveView, Color.parseColor("#8fecdb"), Color.parseColor("#4050D8C0"));
        headerWaveHelper.start();
        rlLayout = (RelativeLayout) view.findViewById(R.id.rl);
        gridView = (GridView) view.findViewById(R.id.gridview);
        // Keeps the grid from taking focus.
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(itemClickListener);
        // The grid starts with the list for ordinary teachers; fillTeacherInfo may swap it once
        // the teacher type is known.
        gridAdapter = new MineGridViewAdapter(activity,
                GlobalCache.getInstance().getMineItemList(false));
        gridView.setAdapter(gridAdapter);
        messageDotView = (DotImageView) view.findViewById(R.id.iv_msg);
        messageDotView.setOnClickListener(this);
        view.findViewById(R.id.iv_editor_info).setOnClickListener(this);
        view.findViewById(R.id.tv_call).setOnClickListener(this);
        indexLayout = (RelativeLayout) view.findViewById(R.id.rl_index);
        // Without the immersive status bar the index layout's top margin is reduced by the status
        // bar height, e.g. a 120 px margin with a 72 px bar leaves 48 px.
        if (!useChenJinStatusBar()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indexLayout.getLayoutParams();
            lp.topMargin = lp.topMargin - GlobalCache.getInstance().getStatusBarHeight();
            indexLayout.setLayoutParams(lp);
        }
        alarmLayout = (LinearLayout) view.findViewById(R.id.ll_alarm);
        liveTimeView = (TextView) view.findViewById(R.id.tv_live_time);
        liveTitleView = (TextView) view.findViewById(R.id.tv_live_title);
        floatingExitView = (ImageView) view.findViewById(R.id.iv_floating_exit);
        alarmLayout.setOnClickListener(this);
        floatingExitView.setOnClickListener(this);
    }

    /**
     * Login state here comes from LoginManager, while the request methods check
     * GlobalCache.isLogin.
     */
    private void refreshLoginState() {
        if (LoginManager.getInstance().isLogin()) {
            fillTeacherInfo();
        } else {
            initUnloginView();
        }
    }

    /**
     * Expects GlobalCache to hold a non-null Account, since it is dereferenced without a check. If
     * the account has no TeacherDetail, only the prompt and layout visibility change and the other
     * header views keep their previous contents.
     */
    private void fillTeacherInfo() {
        unloginView.setVisibility(View.GONE);
        nameGenderLayout.setVisibility(View.VISIBLE);
        schoolLevelLayout.setVisibility(View.VISIBLE);
        Account account = GlobalCache.getInstance().getAccount();
        // The avatar URL is loaded when present; otherwise a default image is chosen from the
        // gender. With no detail at all, the head image is left untouched.
        if (account.getTeacherDetail() != null && !TextUtils.isEmpty(account.getTeacherDetail().getAvatar_new())) {
            ImageLoader.getInstance(activity).DisplayHeadImage(true, GlobalCache
                    .getInstance().getAccount().getTeacherDetail().getAvatar_new(), headImageView);
        } else if (account.getTeacherDetail() != null) {
            ImageUtil.setDefaultImage(headImageView,
                    account.getTeacherDetail().getGender());
        }
        if (account.getTeacherDetail() != null) {
            TeacherDetail detail = account.getTeacherDetail();
            // 1、机构；0或者空：普通教师；2：公益教师
            String teacher_type = detail.getTeacher_type();
            // Any non-empty type other than "0" selects the alternate grid list. Only "1" and "2"
            // also get an icon in the gender slot, so a type such as "3" gets the alternate list
            // but no icon.
            if (!TextUtils.isEmpty(teacher_type) && !"0".equals(teacher_type)) {
                gridAdapter.setData(
                        GlobalCache.getInstance().getMineItemList(true), true);
                if ("1".equals(teacher_type)) {
                    genderImageView.setImageResource(R.drawable.organization_icon);
                } else if ("2".equals(teacher_type)) {
                    genderImageView.setImageResource(R.drawable.commonweal_icon);
                }
            } else {
                gridAdapter.setData(
                        GlobalCache.getInstance().getMineItemList(false), false);
            }

            //设置等级
            String level = "";
            if (detail.getCsv()!=null) {
                if (!TextUtils.isEmpty(detail.getCsv().getAgency_name())){
                    level = detail.getCsv().getAgency_name()+"  ";
                }
                if (!TextUtils.isEmpty(detail.getCsv().getMajor_name())){
                    level = level + detail.getCsv().getMajor_name();
                }
                //如果csv都没有值,用旧的等级
                if (TextUtils.isEmpty(level) && !TextUtils.isEmpty(detail.getNewLevel())){
                    level = detail.getNewLevel();
                }
            }else if (!TextUtils.isEmpty(detail.getNewLevel())){
                level = detail.getNewLevel();
            }

            if (!TextUtils.isEmpty(level)) {
                levelView.setVisibility(View.VISIBLE);
                //根据csv设置
                levelView.setText(level);
            } else {
                levelView.setVisibility(View.GONE);
            }
            // A user id of 0 is treated as having no id, so the ID line is hidden.
            if (detail.getUserId() != 0) {
                idView.setVisibility(View.VISIBLE);
                idView.setText("ID:" + detail.getUserId());
            } else {
                idView.setVisibility(View.GONE);
            }
            nameView.setText(detail.getNickname());
            String gender = detail.getGender();
            // The gender icon is drawn only for ordinary teachers (type empty or "0") with a
            // non-empty gender: "M" gets the male icon and any other value the female one. An
            // empty gender leaves the icon's visibility as it was.
            if ((("0".equals(detail.getTeacher_type()) || TextUtils.isEmpty(detail.getTeacher_type()))
                    && !TextUtils.isEmpty(gender))) {
                genderImageView.setVisibility(View.VISIBLE);
                if ("M".equals(gender)) {
                    genderImageView.setImageResource(R.drawable.icon_man);
                } else {
                    genderImageView.setImageResource(R.drawable.icon_weman);
                }
            }
            // Each counter shows its server value in the accent color, or "-" in dark grey when
            // the value is empty. incomeView carries the satisfaction value, classNumView the
            // follows value and evaluationCountView the services value.
            if (!TextUtils.isEmpty(detail.getSatisfaction())) {
                incomeView.setTextColor(Color.parseColor("#50d8c0"));
                incomeView.setText(detail.getSatisfaction());
            } else {
                incomeView.setText("-");
                incomeView.setTextColor(Color.parseColor("#333333"));
            }
            if (!TextUtils.isEmpty(detail.getFollows())) {
                classNumView.setText(detail.getFollows());
                classNumView.setTextColor(Color.parseColor("#50d8c0"));
            } else {
                classNumView.setText("-");
                classNumView.setTextColor(Color.parseColor("#333333"));
            }
            if (!TextUtils.isEmpty(detail.getServices())) {
                evaluationCountView.setTextColor(Color.parseColor("#50d8c0"));
                evaluationCountView.setText(detail.getServices());
            } else {
                evaluationCountView.setTextColor(Color.parseColor("#333333"));
                evaluationCountView.setText("-");
            }
        }
    }

    /**
     * Does nothing for logged-out users, so no request is sent before login.
     */
    private void refreshTeacherDetail() {
        if (GlobalCache.getInstance().isLogin()) {
            requestTeacherDetail();
        }
    }

    private void openScheduleH5() {
        Intent intent = new Intent(activity, H5MainActivity.class);
        // The schedule page URL is the H5 base address plus the schedule path, with the teacher's
        // token passed as the openid query value.
        String url = HttpUtils_2.H5_ADDRESS + "do/oto/schedule/?from_type=teacher" + "&fromid=android" + "&openid=" + GlobalCache.getInstance().getToken();
        intent.putExtra("is_use_title", false);
        intent.putExtra(H5MainActivity.FLAG_URL_FILED, url);
        intent.putExtra("isOneActivity", false);
        activity.startActivity(intent);
    }

    /**
     * Returns true when logged in. Otherwise it opens the login screen and returns false, and
     * callers use that to stop their own action.
     */
    private boolean checkLoginOrRedirect() {
        if (!GlobalCache.getInstance().isLogin()) {
            startActivity(new Intent(activity, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 请求教师信息
     */
    private void requestTeacherDetail() {
        // No request is made when there is no cached account or its user id is 0; the answer goes
        // to teacherDetailCallback.
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null) {
            if (account.getUserId() == 0) {
                return;
            }
            DetailRequest detailRequest = new DetailRequest();
            detailRequest.setUserId(String.valueOf(account.getUserId()));
            ZJsonRequest request = ZJsonRequest.getDefault();
            request.setData(detailRequest);
            // 查询教师信息
            HttpUtils_2.httpPost(activity, "/api/teacher/chaifen/profile/detail", request, teacherDetailCallback);
        }
    }

    private BaseRequestCallback teacherDetailCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int statusCode, Object result) {
            // Stays true unless the result is a TeacherDetail, in which case requestIndividualInfo
            // is called as a second attempt.
            boolean need_request = true;
            if (result instanceof TeacherDetail) {
                TeacherDetail teacherDetail = (TeacherDetail) result;
                if (teacherDetail != null) {
                    need_request = false;
                    Account account = GlobalCache.getInstance().getAccount();
                    if (account != null) {
                        account.setTeacherDetail(teacherDetail);
                        // Redraws the header from the account that now holds the new detail.
                        refreshLoginState();
                    }
                }
            }
            if (need_request) {
                requestIndividualInfo();
            }
        }
    };

    /**
     * 请求教师信息
     */
    private void requestIndividualInfo() {
        Account account = GlobalCache.getInstance().getAccount();
        if (account != null) {
            if (account.getUserId() == 0) {
                return;
            }
            ZJsonRequest request = ZJsonRequest.getDefault();
            // Unlike the first endpoint, the payload here is the bare user id string rather than a
            // DetailRequest.
            request.setData(String.valueOf(account.getUserId()));
            request.setObjId("String");
            // 查询教师信息
            HttpUtils_2.httpPost(activity, "api/teacher/second/teacher/individual/ceter/get/", request, individualInfoCallback);
        }
    }

    /**
     * The second attempt: a result that is not a TeacherDetail is dropped with no further retry,
     * so the header keeps whatever the cache already had.
     */
    private BaseRequestCallback individualInfoCallback = new BaseRequestCallback() {
        @Override
        public void onSuccess(int statusCode, Object result) {
            if (result instanceof TeacherDetail) {
                TeacherDetail teacherDetail = (TeacherDetail) result;
                if (teacherDetail != null) {
                    Account account = GlobalCache.getInstance().getAccount();
                    if (account != null) {
                        account.setTeacherDetail(teacherDetail);
                        refreshLoginState();
                    }
                }
            }
        }
    };

    /**
     * Called from onStart; each call creates a new receiver and registers it for the trailer-live
     * action.
     */
    private void registerLiveReceiver() {
        liveReceiver = new LiveReceiver();
        receiverFilter.addAction("broadcast_receiver_trailer_live");
        activity.registerReceiver(liveReceiver, receiverFilter);
    }

    /**
     * Called from onStop to undo the onStart registration; before the first registration the field
     * is null and nothing happens.
     */
    private void unregisterLiveReceiver() {
        if (liveReceiver != null) {
            activity.unregisterReceiver(liveReceiver);
        }
    }

    /**
     * Returns the layout found in initViews, or null before the first onCreateView.
     */
    public RelativeLayout getRl() {
        return rlLayout;
    }

    /**
     * Returns the grid found in initViews, or null before the first onCreateView.
     */
    public GridView getmGridView() {
        return gridView;
    }

    /**
     * Puts the header into its logged-out form: "-" counters in grey, hidden name, level and ID
     * rows, the unlogin avatar and prompt, and the ordinary teacher grid.
     */
    public void initUnloginView() {
        classNumView.setText("-");
        incomeView.setText("-");
        evaluationCountView.setText("-");
        classNumView.setTextColor(Color.parseColor("#333333"));
        incomeView.setTextColor(Color.parseColor("#333333"));
        evaluationCountView.setTextColor(Color.parseColor("#333333"));
        nameGenderLayout.setVisibility(View.GONE);
        schoolLevelLayout.setVisibility(View.GONE);
        idView.setVisibility(View.GONE);
        headImageView.setImageResource(R.drawable.icon_head_unlogin);
        unloginView.setVisibility(View.VISIBLE);
        gridAdapter.setData(GlobalCache.getInstance().getMineItemList(false),
                false);
    }

    public void setAlarmVisible(boolean isShowAalarm) {
        if (isShowAalarm) {
            alarmLayout.setVisibility(View.VISIBLE);
        } else {
            alarmLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not extend BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_msg:
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.tv_call:
                Util.call(activity);
                break;
            case R.id.ll_alarm:
                // The banner only opens the publish screen for a logged-in user whose stored live
                // info has a room id.
                if (!checkLoginOrRedirect()) {
                    return;
                }
                if (liveOnlineInfo == null || TextUtils.isEmpty(liveOnlineInfo.getRoom_id())) {
                    return;
                }
                // The banner is hidden before the permission check, so if permission is refused it
                // stays hidden until the next live query shows it again.
                setAlarmVisible(false);
                if (PermissionUtils.checkLivePermission(activity)) {
                    Intent intent = new Intent(activity,
                            LivePublishActivity.class);
                    // The publish screen is sent live type 1 together with the stored live info.
                    intent.putExtra("liveType", 1);
                    intent.putExtra("yuboData", liveOnlineInfo);
                    startActivity(intent);
                }
                break;
            case R.id.iv_floating_exit:
                // A logged-out user tapping close is sent to login and the banner stays as it was.
                if (!checkLoginOrRedirect()) {
                    return;
                }
                setAlarmVisible(false);
                break;
            case R.id.textview_unlogin: {
                // The result is not needed here; the call only opens the login screen when the
                // user is logged out.
                checkLoginOrRedirect();
                break;
            }
            case R.id.iv_editor_info: {
                // The analytics event is recorded before the login check, so logged-out taps are
                // counted too.
                MobclickAgent.onEvent(activity, "wode_gerenziliao_click");
                if (!checkLoginOrRedirect()) {
                    return;
                }

                // A missing account or teacher detail ends the tap silently, with no screen
                // opened.
                Account account = GlobalCache.getInstance().getAccount();
                if (account == null) {
                    return;
                }
                TeacherDetail teacherDetail = account.getTeacherDetail();
                if (teacherDetail == null) {
                    return;
                }

                // 1、机构；0或者空：普通教师；2：公益教师。机构（企业）老师不能进入个人资料修改
                if ((TextUtils.isEmpty(teacherDetail.getTeacher_type())
                        || "0".equals(teacherDetail.getTeacher_type()))) {
                    Intent intent = new Intent(activity, TeacherInformationActivity.class);
                    startActivity(intent);
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Added each time a view is created and removed in onDestroyView, keeping the listener
        // tied to the view's lifetime.
        PushManager.getInstance().addUnreadMsgCountChangeListener(unreadMsgListener);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container,
                    false);
            initViews(rootView);
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，
            // 要不然会发生这个rootview已经有parent的错误。
            if (rootView != null && rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Draws the header from the cache at once, then asks the server for fresh detail; onResume
        // runs the same two calls.
        refreshLoginState();
        refreshTeacherDetail();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the unread-count listener added in onCreateView.
        PushManager.getInstance().removeUnreadMsgCountChangeListener(unreadMsgListener);
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        // The first-live check runs before the base class's onResume.
        checkFirstLive();
        super.onResume();
        refreshLoginState();
        // Refreshes on every resume so changes made on other screens, such as profile edits,
        // appear when the user returns.
        refreshTeacherDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so live broadcasts are only handled while
        // the fragment is started.
        registerLiveReceiver();
        if (!LoginManager.getInstance().isLogin()) {
            // requestHasLive sends nothing when logged out, so the banner is hidden explicitly
            // here.
            setAlarmVisible(false);
        }
        requestHasLive();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterLiveReceiver();
    }

    /**
     * Sends nothing when logged out or when the user id is 0. Otherwise it posts the user id as a
     * string to the live endpoint.
     */
    public void requestHasLive() {
        if (GlobalCache.getInstance().isLogin()) {
            if (GlobalCache.getInstance().getAccount().getUserId() == 0) {
                return;
            }
            ZJsonRequest request = ZJsonRequest.getDefault();
            request.setData("" + GlobalCache.getInstance().getAccount()
                    .getUserId());
            HttpUtils_2.httpPost(activity, "api/live/yubo", request, new BaseRequestCallback() {

                @Override
                public void onFinshed(int statusCode, Object result) {
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    // The server's error message is shown as a toast.
                    ToastUtils.show(MineFragment.this.activity, msg);
                }

                @Override
                public void onSuccess(int statusCode, Object result) {
                    // A non-null result is stored, shows the banner and fills its time and title;
                    // a null result hides the banner.
                    if (result != null) {
                        liveOnlineInfo = (LiveOnlineVO) result;
                        setAlarmVisible(true);
                        updateAlarmView(liveOnlineInfo);
                    } else {
                        setAlarmVisible(false);
                    }
                }
            });
        }
    }

    /**
     * Asks for confirmation before dialing the service number. The confirm button dials directly
     * with ACTION_CALL, which Android only allows when the CALL_PHONE permission is granted.
     */
    public void showDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage("您确定拨打客服电话：" + Util.getServiceNumber());
        builder.setTitle(getResources().getString(R.string.dialog_tittle_notice));
        builder.setNegativeButton(getResources().getString(R.string.cancle),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel both cancels and dismisses the dialog.
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(getResources().getString(R.string.sure),
                new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Util.getServiceNumber()));
                        startActivity(intent);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Fills the banner from the live info. A null start time or an empty title leaves the previous
     * text in place.
     */
    public void updateAlarmView(LiveOnlineVO vo) {
        if (vo == null) {
            return;
        }
        Date date = vo.getStart_time();
        if (date != null) {
            // getTime gives epoch milliseconds as a Long, which DateFormat.format accepts as a
            // Number.
            liveTimeView.setText(timeFormat.format(date.getTime()));
        }
        String title = vo.getO_title();
        if (!TextUtils.isEmpty(title)) {
            // Titles longer than 10 characters are cut: a 12-character title keeps its first 10
            // characters followed by "...", while a 10-character title is shown whole.
            if (title.length() > 10) {
                title = title.substring(0, 10) + "...";
            }
            liveTitleView.setText(title);
        }
    }

    /**
     * The grid position 4 is handled first as the schedule entry; every other item is driven by
     * the keys in its map.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (position == 4) {
                // When logged out, the login screen opens and handling falls through to the item
                // map below, which can open the login screen again or start the item's activity.
                if (checkLoginOrRedirect()) {
                    openScheduleH5();
                    return;
                }
            }
            Object item = parent.getAdapter().getItem(position);
            if (item != null && item instanceof Map) {
                Map<String, Object> itemMap = (Map<String, Object>) item;
                if (Util.isNullOrEmpty(itemMap)) {
                    return;
                }

                // "login" must hold a Boolean and "class" the activity class to open. Items that
                // need login are gated by checkLoginOrRedirect, and those with an "isLiveRZ" key
                // also need live authorization from AuthUtils. Items without a "login" key open
                // nothing.
                if (itemMap.containsKey("login")) {
                    boolean isNeedCheckLogin = (Boolean) itemMap.get("login");
                    if (isNeedCheckLogin) {
                        if (checkLoginOrRedirect()) {
                            if (itemMap.containsKey("isLiveRZ")) {
                                if (AuthUtils.userAuth(activity, AuthUtils.SERVICETYPE_LIVE, 1)) {
                                    activity.startActivity(new Intent(activity, (Class<?>) itemMap.get("class")));
                                }
                            } else {
                                activity.startActivity(new Intent(activity, (Class<?>) itemMap.get("class")));
                            }
                        }
                    } else {
                        activity.startActivity(new Intent(activity, (Class<?>) itemMap.get("class")));
                    }
                }

                // A non-empty "umeng" value is recorded as an analytics event, whether or not a
                // screen was opened.
                if (itemMap.containsKey("umeng")) {
                    String title = (String) itemMap.get("umeng");
                    if (!TextUtils.isEmpty(title)) {
                        MobclickAgent.onEvent(activity, title);
                    }
                }
            }
        }
    };

    /**
     * Returns false on Meizu devices. Otherwise it returns true on KitKat (API 19) and later, and
     * initViews uses the result to adjust the top margin.
     */
    public boolean useChenJinStatusBar() {
        if (Build.BRAND.equalsIgnoreCase("Meizu")) {
            return false;
        } else {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }
    }
}
