package com.bu54.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.activity.LivePublishActivity;
import com.bu54.teacher.activity.LoginActivity;
import com.bu54.teacher.activity.MessageActivity;
import com.bu54.teacher.activity.PublicShareActivity;
import com.bu54.teacher.activity.ScheduleTabActivity;
import com.bu54.teacher.activity.TutorialActivity;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.TeacherVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.SafeSharePreferenceUtil;
import com.bu54.teacher.util.ToastUtils;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.view.CustomDialog;
import com.bu54.teacher.view.RadioButtonWithTitle;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ValidFragment")
public class HomePagerFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = FriendCircleFragment.class.getSimpleName();
    public static final int ONCLICK_PULL = 1;
    public static final int ONCLICK_ONRMAL = 2;
    public static final String EXTRA_ONLINECOUNT = "extra_onlinecount";
    private BaseActivity activity;
    private View rootView;
    private ImageView liveButton;
    private ImageView phoneButton;
    private ImageView askButton;
    private LinearLayout askLayout;
    private boolean openScheduleOnResult;
    private TextView countText;
    private String onlineCount;
    private LinearLayout alarmLayout;
    private LiveOnlineVO liveOnline;
    private TextView liveTimeText;
    private TextView liveTitleText;
    private ImageView exitButton;
    private ImageView courseButton;
    private RadioButtonWithTitle msgButton;
    private LiveBroadcastReceiver liveReceiver;
    private IntentFilter receiverFilter = new IntentFilter();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    CustomDialog exceptionDialog;
    PushManager.UnreadMsgCountChangeListener unreadMsgListener = new PushManager.UnreadMsgCountChangeListener() {
        @Override
        public void onUnreadMsgCountUpdate(String count) {
            if (Integer.parseInt(count) > 0){
                msgButton.setRemindVisibility(View.VISIBLE);
            }else {
                msgButton.setRemindVisibility(View.INVISIBLE);
            }
        }
    };

    public HomePagerFragment() {
        this(R.color.white);
    }

    public HomePagerFragment(int colorResId) {
        super();
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onStart() {
        super.onStart();
        registerLiveReceiver();
        if(!LoginManager.getInstance().isLogin()){
            setAlarmVisible(false);
        }
        requestHasLive(ONCLICK_PULL);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterLiveReceiver();
    }

    @Override
    public void onDestroyView() {
        PushManager.getInstance().removeUnreadMsgCountChangeListener(unreadMsgListener);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PushManager.getInstance().addUnreadMsgCountChangeListener(unreadMsgListener);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_new, container,
                    false);

            liveButton = (ImageView) rootView.findViewById(R.id.iv_live);
            phoneButton = (ImageView) rootView.findViewById(R.id.iv_phone);
            askButton = (ImageView) rootView.findViewById(R.id.iv_ask);
            askLayout = (LinearLayout) rootView.findViewById(R.id.ll_ask);
            initViews();
            liveButton.setOnClickListener(this);
            phoneButton.setOnClickListener(this);
            askButton.setOnClickListener(this);
            askLayout.setOnClickListener(this);
            countText = (TextView) rootView.findViewById(R.id.tv_count);
            PushManager.getInstance().addUnreadMsgCountChangeListener(unreadMsgListener);
        } else {
            // Reusing the retained view: detach it from its old parent first
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }

        requestInfoCount();
        return rootView;
    }

    private void initViews() {
        alarmLayout = (LinearLayout) rootView.findViewById(R.id.ll_alarm);
        liveTimeText = (TextView) rootView.findViewById(R.id.tv_live_time);
        liveTitleText = (TextView) rootView.findViewById(R.id.tv_live_title);
        exitButton = (ImageView) rootView.findViewById(R.id.iv_floating_exit);
        courseButton = (ImageView) rootView.findViewById(R.id.iv_index_course);
        alarmLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        courseButton.setOnClickListener(this);

        msgButton = (RadioButtonWithTitle) rootView.findViewById(R.id.iv_index_msg);
        msgButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PublicShareActivity.class);
        Intent intent_1;
        switch (v.getId()) {
            case R.id.iv_phone:
                if (checkLogin() && AuthUtils.isTeacher(activity) && AuthUtils.userAuth(activity, AuthUtils.SERVICETYPE_ASKPHONE, 1)) {
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.iv_ask:
                if (checkLogin() && AuthUtils.isTeacher(activity) && AuthUtils.userAuth(activity, AuthUtils.SERVICETYPE_ASKONLINE, 1)) {
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.iv_live:
                if (Util.quickClick()) {
                    return;
                }
                MobclickAgent.onEvent(activity, "shouye_kaizhiboke_click");
                if(checkLogin() && AuthUtils.userAuth(activity, AuthUtils.SERVICETYPE_LIVE, 1)) {
                    requestHasExceptionLiveOrYubao();
                }
                break;
            case R.id.ll_ask:
                MobclickAgent.onEvent(activity, "shouye_quqiagdan_click");
                break;
            case R.id.iv_floating_exit:
                if(checkLogin())
                    setAlarmVisible(false);
                break;
            case R.id.iv_index_course:
                if(checkLogin() && AuthUtils.userAuth(activity, AuthUtils.SERVICETYPE_LIVE, 1)) {
                    openScheduleOnResult = true;
                    requestHasExceptionLiveOrYubao();
                }
                break;
            case R.id.ll_alarm:
                if(checkLogin() && liveOnline != null && !TextUtils.isEmpty(liveOnline.getRoom_id())) {
                    setAlarmVisible(false);
                    intent_1 = new Intent(activity, LivePublishActivity.class);
                    intent_1.putExtra("liveType", 1);
                    intent_1.putExtra("yuboData", liveOnline);
                    startActivity(intent_1);
                }
                break;
            case R.id.iv_index_msg:
                intent_1 = new Intent(activity, MessageActivity.class);
                startActivity(intent_1);
                break;
        }

    }

    private boolean checkLogin() {
        if (GlobalCache.getInstance().isLogin()) {
            return true;
        } else {
            startActivity(new Intent(activity, LoginActivity.class));
            return false;
        }
    }

    public void setAlarmVisible(boolean isShow){
        if(isShow) {
            alarmLayout.setVisibility(View.VISIBLE);
            courseButton.setVisibility(View.GONE);
        } else {
            alarmLayout.setVisibility(View.GONE);
            courseButton.setVisibility(View.VISIBLE);
        }
    }

    public void requestHasExceptionLiveOrYubao() {
        if (GlobalCache.getInstance().isLogin()
                && GlobalCache.getInstance().getAccount().getUserId() != 0) {
            activity.showProgressDialog();
            ZJsonRequest request = ZJsonRequest.getDefault();
            request.setData(GlobalCache.getInstance().getAccount().getUserId()
                    + "");
            HttpUtils_2.httpPost(activity, "api/live/haslive", request,
                    new BaseRequestCallback() {
                        @Override
                        public void onSuccess(int digStatus, Object object) {
                            if(object != null && object instanceof LiveOnlineVO) {
                                liveOnline = (LiveOnlineVO)object;
                                if(!openScheduleOnResult) {
                                    if("0".equalsIgnoreCase(liveOnline.getIs_exception())) {
                                        if(!CurLiveInfo.isInLive())
                                            showRejoinDialog();
                                    } else if("2".equalsIgnoreCase(liveOnline.getStatus())) {
                                        if(!CurLiveInfo.isInLive())
                                            showRejoinDialog();
                                    } else if("1".equalsIgnoreCase(liveOnline.getStatus())) {
                                        setAlarmVisible(false);
                                        Intent intent_1 = new Intent(activity, LivePublishActivity.class);
                                        intent_1.putExtra("liveType", 1);
                                        intent_1.putExtra("yuboData", liveOnline);
                                        startActivity(intent_1);
                                    }
                                } else {
                                    openScheduleOnResult = false;
                                    if(liveOnline != null && "2".equalsIgnoreCase(liveOnline.getStatus())) {
                                        LiveUtil.hostRejoinLive(activity, GlobalCache.getInstance().getAccount().getUserId() + "");
                                    } else {
                                        startActivity(new Intent(activity, ScheduleTabActivity.class));
                                    }
                                }
                            } else {
                                if(!openScheduleOnResult) {
                                    activity.startActivity(new Intent(activity, LivePublishActivity.class));
                                } else {
                                    openScheduleOnResult = false;
                                    startActivity(new Intent(activity, ScheduleTabActivity.class));
                                }
                            }
                        }

                        @Override
                        public void onError(int errorNo, String errorMsg) {
                            openScheduleOnResult = false;
                            if(CurLiveInfo.isInLive())
                                showRejoinDialog();
                            else
                                ToastUtils.show(activity, errorMsg);
                        }

                        @Override
                        public void onFinshed(int resultCode, Object object) {
                            activity.dismissProgressDialog();
                        }

                    });

        } else {
            openScheduleOnResult = false;
        }
    }

    private void showRejoinDialog() {
        if(exceptionDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setPositiveButton(activity.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CurLiveInfo.setIsInLive(false);
                    LiveUtil.hostRejoinLive(activity, GlobalCache.getInstance().getAccount().getUserId() + "");
                    dialog.cancel();
                    dialog.dismiss();
                }
            });
            builder.setGravity(Gravity.CENTER);
            builder.setMessage("您有一堂直播课还没有结束，请直接进入直播室");
            exceptionDialog = builder.create();
        }
        if (!exceptionDialog.isShowing()) {
            exceptionDialog.show();
        }
    }

    public void requestHasLive(final int type) {
        if (GlobalCache.getInstance().isLogin()
                && GlobalCache.getInstance().getAccount().getUserId() != 0) {
            if (type == ONCLICK_ONRMAL)
                activity.showProgressDialog();
            ZJsonRequest request = ZJsonRequest.getDefault();
            request.setData(GlobalCache.getInstance().getAccount().getUserId()
                    + "");
            HttpUtils_2.httpPost(activity, "api/live/yubo", request,
                    new BaseRequestCallback() {
                        @Override
                        public void onSuccess(int digStatus, Object object) {
                            if (object != null) {
                                LiveOnlineVO live = (LiveOnlineVO) object;
                                liveOnline = live;
                                if (type == ONCLICK_PULL) {
                                    setAlarmVisible(true);
                                    updateAlarmView(liveOnline);
                                } else if (type == ONCLICK_ONRMAL) {
                                    setAlarmVisible(false);
                                    Intent intent = new Intent(activity, LivePublishActivity.class);
                                    intent.putExtra("liveType", 1);
                                    intent.putExtra("yuboData", liveOnline);
                                    startActivity(intent);
                                }
                            } else {
                                if (type == ONCLICK_PULL) {
                                    setAlarmVisible(false);
                                } else if (type == ONCLICK_ONRMAL) {
                                    Intent intent = new Intent(activity, LivePublishActivity.class);
                                    activity.startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onError(int errorNo, String errorMsg) {
                            super.onError(errorNo, errorMsg);
                            ToastUtils.show(activity, errorMsg);
                        }

                        @Override
                        public void onFinshed(int resultCode, Object object) {
                            activity.dismissProgressDialog();
                        }

                    });
        }
    }

    public void requestInfoCount() {
        ZJsonRequest request = ZJsonRequest.getDefault();
        HttpUtils_2.httpPost(activity, "teacher/home/infocount", HttpUtils_2.SERVER_ADDRESS_CMS, request,
                new BaseRequestCallback() {

                    @Override
                    public void onSuccess(int digStatus, Object object) {
                        if (object != null && object instanceof TeacherVO) {
                            TeacherVO data = (TeacherVO) object;
                            if (!TextUtils.isEmpty(data.getOnlineCount())) {
                                onlineCount = data.getOnlineCount();
                                countText.setText(onlineCount);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorNo, String errorMsg) {
                        super.onError(errorNo, errorMsg);
                    }
                });
    }

    public void showTutorial() {
        boolean isFristStart = SafeSharePreferenceUtil.getBoolean("isFristStart_Home", true);
        if (!isFristStart) {
            return;
        }

        SafeSharePreferenceUtil.saveBoolean("isFristStart_Home", false);
        activity.startActivity(new Intent(activity,
                TutorialActivity.class).putExtra(TutorialActivity.EXTRA,
                TutorialActivity.EXTRA_TYPE_HOME));
    }

    private void registerLiveReceiver() {
        liveReceiver = new LiveBroadcastReceiver();
        receiverFilter.addAction("broadcast_receiver_trailer_live");
        activity.registerReceiver(liveReceiver, receiverFilter);
    }

    private void unregisterLiveReceiver() {
        if(liveReceiver != null)
            activity.unregisterReceiver(liveReceiver);
    }

    public void updateAlarmView(LiveOnlineVO live) {
        if (live != null) {
            Date date = live.getStart_time();
            if (date != null) {
                liveTimeText.setText(timeFormat.format(date.getTime()) + "直播");
            }
            String title = live.getO_title();
            if (!TextUtils.isEmpty(title)) {
                liveTitleText.setText(title);
            }
        }
    }

    class LiveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestHasLive(ONCLICK_PULL);
        }
    }

}
