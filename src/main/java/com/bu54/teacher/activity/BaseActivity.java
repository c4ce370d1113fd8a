/*
 * Serves as the common base for the app's screens, tracking each instance in the application's
 * activity list from onCreate until finish or onDestroy. It restores the logged-in account from
 * saved state and saves it back, forces a default resource configuration and applies a tinted
 * translucent status bar on supported devices. A shared Handler turns numeric message codes into
 * UI actions: chat prompts, forced-logout dialogs, an image verification-code dialog, live-room
 * prompts and the live-ended dialog, with unknown codes passed to processSelfCase. A progress
 * dialog is shown and dismissed on the UI thread, with an optional 30-second timeout driven by an
 * application-wide message and a broadcast receiver. Payment results, share sign-in results and
 * the share board are routed through the activity result, new-intent, back and finish callbacks.
 */
package com.bu54.teacher.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.bean.ImageVericodeCheck;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.chat.utils.ChatLoginUtil;
import com.bu54.teacher.custom.LiveOverMemberDialog;
import com.bu54.teacher.handler.IHttpCallback;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.live.utils.LiveUtil;
import com.bu54.teacher.live.views.LiveActivity;
import com.bu54.teacher.livebj.LiveBJActivity;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.manager.MessageManager;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveEndResponseVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.vo.PayOrderResponseVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.receiver.DialogPushReceiver;
import com.bu54.teacher.util.AuthUtils;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.ImageLoader;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.ShareUtil;
import com.bu54.teacher.util.ShowDialogUtil;
import com.bu54.teacher.util.Util;
import com.bu54.teacher.util.Utils;
import com.bu54.teacher.view.BuProcessDialog;
import com.bu54.teacher.view.CustomDialog;
import com.easemob.chat.EMChatManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses get the lifecycle wiring, dialogs and status-bar setup by extending this class and
 * overriding hooks such as processSelfCase, onPaySuccess and onPayFail.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Assigned on the UI thread by showProgressDialog and set back to null by
     * dismissProgressDialog, so a non-null value means a dialog was created and not yet cancelled.
     */
    private BuProcessDialog progressDialog;
    protected NotificationManager notificationManager;
    private DialogPushReceiver dialogPushReceiver;
    protected int mCountNum = 59;
    /**
     * Created lazily by registerDismissReceiver and unregistered in onDestroy; null means nothing
     * is registered.
     */
    BroadcastReceiver dismissReceiver;
    private ShareUtil shareUtil;
    /**
     * A fixed id, so each new chat notification replaces the previous one instead of adding
     * another.
     */
    public static final int notifiId = 11;
    CustomDialog imageVeriCodeDialog;
    public LiveOverMemberDialog liveOverMemberDialog;
    /**
     * Static, so it is shared by every instance: onStop clears it when the app leaves the
     * foreground, and the next onResume sets it again and requests pending dialogs.
     */
    public static boolean isActive = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the global account is restored before the framework
        // recreates any saved fragments that may read it.
        recoverData(savedInstanceState);

        // Paired with the removals in finish and onDestroy; showLiveOverMemberDialog walks this
        // list to find a live screen.
        Bu54Application.getInstance().getAllActivitys().add(this);
        dialogPushReceiver = new DialogPushReceiver();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);

        // Placed before super.onCreate and before any setContentView, which is when window
        // features must be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Goes through the overridden getResources, so the size is read with the default
        // configuration applied.
        GlobalCache.getInstance().setHeadIconHeight(
                getResources().getDimensionPixelSize(
                        R.dimen.teacher_width_and_height));
        initChenJinStatusBar();
        setStatusBarDarkMode(true, this);
    }

    /**
     * Looks up a vendor-specific LayoutParams class and its dark-mode flag by reflection, then
     * calls setExtraFlags(value, mask) on the window with the flag as the mask. darkmode true sets
     * the flag and false clears it. On systems without that class, Class.forName throws, the
     * exception is printed, and nothing changes.
     */
    public void setStatusBarDarkMode(boolean darkmode, Activity activity){
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(),darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when a bundle exists and the activity is not LoadDateActivity. It reads the
     * "Account" key that onSaveInstanceState writes, and ignores the value if it is missing or not
     * an Account.
     */
    protected void recoverData(Bundle savedInstanceState) {
        //当从其他activity跳回来的时候，那个activity被回收，需要从这里恢复数据
        if (savedInstanceState != null && !(this instanceof LoadDateActivity)) {
            LogUtil.e("bbf", "onCreate savedInstanceState不为空 " + getClass().getSimpleName());
            Serializable obj = savedInstanceState.getSerializable("Account");
            LogUtil.e("bbf", "recoverData Account:" + obj);
            if (obj != null && obj instanceof Account) {
                GlobalCache.getInstance().setAccount((Account) obj);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (LoginManager.getInstance().isLogin()) {
            Account account = GlobalCache.getInstance().getAccount();
            LogUtil.e("bbf", "onSaveInstanceState account:" + account + " " + getClass().getSimpleName());
            outState.putSerializable("Account", account);
            if (account != null) {
                if (account.getTeacherDetail() != null) {
                    LogUtil.e("bbf", "onSaveInstanceState Account: id " + account.getUserId() + "|"
                            + GlobalCache.getInstance().getAccount().getTeacherDetail().getNickname());
                } else {
                    LogUtil.e("bbf", "onSaveInstanceState Account: id " + account.getUserId());
                }
            }
        }
    }

    @Override
    @TargetApi(14)
    public void setContentView(View view) {
        // On devices where the translucent status bar is used, the root view pads itself below the
        // status bar unless a subclass called fitSystemWindows(false) before setting content.
        if (useChenJinStatusBar() && view != null)
            view.setFitsSystemWindows(fitsSystemWindows);
        super.setContentView(view);
    }

    @Override
    @TargetApi(14)
    public void setContentView(int id) {
        // Inflates without a parent so the flag can be set before the view is attached. The XML
        // root's layout_ attributes are therefore not applied, and setContentView(View) gives the
        // view a match-parent size.
        View view = getLayoutInflater().inflate(id, null);
        if (useChenJinStatusBar() && view != null)
            view.setFitsSystemWindows(fitsSystemWindows);
        super.setContentView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //切换横竖屏时dialog消失，这里重新弹出
        if (liveOverMemberDialog != null && liveOverMemberDialog.isShowing()) {
            liveOverMemberDialog.dismiss();
            showLiveOverMemberDialog();
        }
    }

    @Override
    public Resources getResources() {
        // 使用默认配置，避免系统字体大小影响界面
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        try {
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Read only by the setContentView overrides, so it must be changed before content is set.
     */
    private boolean fitsSystemWindows = true;
    private boolean umengPagePath = true;
    /**
     * Filled by message 100001 and kept so the live-ended dialog can be rebuilt after a rotation.
     */
    private LiveEndResponseVO liveEndResponse;
    private String roomId;

    protected void fitSystemWindows(boolean fitsSystemWindows) {
        this.fitsSystemWindows = fitsSystemWindows;
    }

    public void showUmengPagerPath(boolean flag) {
        this.umengPagePath = flag;
    }

    /**
     * Meant as an onClick target from layouts; it simply ends this screen.
     */
    public void back(View view) {
        finish();
    }

    public void buttonServiceHotLineClick(View view) {
        Util.call(this);
    }

    /**
     * Uses the no-argument Handler constructor, which binds it to the looper of the thread that
     * creates the activity (normally the main thread), so every case below runs on the UI thread.
     */
    public Handler mBaseHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Chat message codes hand the Bu54Message in msg.obj to ChatActivity's dialog
                // helpers with this activity as the host.
                case 60001:
                    // 收到消息
                    com.bu54.teacher.chat.model.Bu54Message msgobj = (Bu54Message) msg.obj;
                    ChatActivity.showDialog1(msgobj, BaseActivity.this);
                    return;
                case 70001:
                    // 收到消息
                    Bu54Message msgobj1 = (Bu54Message) msg.obj;
                    ChatActivity.showDialogRemind(msgobj1, BaseActivity.this);
                    return;
                case 50001:
                    // Closes other open dialogs first, then shows the forced-logout dialog, which
                    // can be closed only through its button.
                    AuthUtils.coloseAllDialog();
                    showLoginOtherDeviceDialog("您的账号已在别的地方登录，如非本人操作，请尽快修改密码或联系示例平台客服处理。");
                    break;
                case 50002:
                    showLoginOtherDeviceDialog("该账号已被示例平台禁止访问，请拨打4000000000进行解除！");
                    break;
                case 40001:
                    // The image verification code flow first downloads the image with the same URL
                    // the dialog uses, while a progress dialog shows. Both callbacks post back to
                    // the UI thread and skip the dialog if the activity is finishing. On failure
                    // the dialog is opened with a null bitmap and loads the image itself.
                    final ImageVericodeCheck check = (ImageVericodeCheck) msg.obj;
                    final String url = HttpUtils_2.SERVER_ADDRESS + "/api/imagecode/createcode?yzmid=" + check.getImageVericodeId();
                    showProgressDialog();
                    ImageLoader.getInstance(BaseActivity.this).downLoadBitmap(url, new ImageLoader.ImageLoadCallBack() {
                        @Override
                        public void onComplete(final Bitmap bitmap, String url) {
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        showImageVeriCodeDialog(check, bitmap);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFail(String url) {
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        showImageVeriCodeDialog(check, null);
                                    }
                                }
                            });
                        }
                    });
                    break;
                case 40002:
                    // Clears the login, then opens the login screen on top of this one.
                    LoginManager.getInstance().logOut();
                    Intent loginIntent = new Intent(BaseActivity.this,
                            LoginActivity.class);
                    startActivity(loginIntent);
                    break;
                case 80001:
                    // Rejoins the live session as host, using the current user id as a string; it
                    // does nothing when not logged in.
                    if (LoginManager.getInstance().isLogin()) {
                        LiveUtil.hostRejoinLive(BaseActivity.this, GlobalCache.getInstance().getAccount().getUserId() + "");
                    }
                    break;
                case 100001:
                    // Stores the response and room id in fields before showing, so
                    // onConfigurationChanged can recreate the dialog from them.
                    liveEndResponse = (LiveEndResponseVO) msg.getData().getSerializable("LiveEndResponseVO");
                    roomId = msg.getData().getString("room_id");
                    showLiveOverMemberDialog();
                    break;
                case 100011:
                    Intent i = new Intent();
                    // Turns the handler message into an app broadcast with this action, for
                    // receivers registered elsewhere.
                    i.setAction("broadcast_receiver_trailer_live");
                    sendBroadcast(i);
                    break;
                case 100012:
                    LiveOnlineVO liveOnlineVO1 = (LiveOnlineVO) msg.obj;
                    showPromptDialog(liveOnlineVO1);
                    break;
                case 100013:
                    // This local roomId shadows the field, so the room id stored by message 100001
                    // is left unchanged.
                    String roomId = msg.getData().getString("room_id");
                    LiveUtil.judgeCanJoinLiveNew(BaseActivity.this, roomId, false);
                    break;
                default:
                    // Any code not matched above goes to the subclass hook.
                    processSelfCase(msg);
                    break;
            }
        }
    };

    /**
     * Makes the dialog window fill the screen, with a dim amount of 1.0 behind it. It must be
     * called after the dialog object is created, because it edits that dialog's window attributes.
     */
    private void setLiveOverMemberDialogSize() {
        WindowManager.LayoutParams lp = liveOverMemberDialog.getWindow().getAttributes();
        lp.dimAmount = 1.0f; // 黑暗度
        lp.width = Util.getScreenWidth(this);
        lp.height = Util.getScreenHeights(this);
        liveOverMemberDialog.getWindow().setAttributes(lp);
    }

    /**
     * Always shows the dialog on this activity. When this is not a live screen, it also walks the
     * application's activity list and shows a second copy on the first LiveActivity it finds,
     * stopping after that one. Each entry is cast to BaseActivity.
     */
    private void showLiveOverMemberDialog() {
        if (this instanceof LiveActivity || this instanceof LiveBJActivity) {//如果是直播相关的Activity，直接显示对话框
            liveOverMemberDialog = new LiveOverMemberDialog(BaseActivity.this, liveEndResponse, roomId);
            setLiveOverMemberDialogSize();
            liveOverMemberDialog.show();
        } else {
            //如果不是直播相关的其他activity，先显示对话框，再遍历activity栈
            liveOverMemberDialog = new LiveOverMemberDialog(BaseActivity.this, liveEndResponse, roomId);
            setLiveOverMemberDialogSize();
            liveOverMemberDialog.show();
            for (int i = 0; i < Bu54Application.getInstance().getAllActivitys().size(); i++) {//判断LiveActivity是否存在
                BaseActivity activity = (BaseActivity) Bu54Application.getInstance().getAllActivitys().get(i);
                if (activity != null) {
                    if (activity instanceof LiveActivity) {
                        activity.liveOverMemberDialog = new LiveOverMemberDialog(activity, liveEndResponse, roomId);
                        activity.setLiveOverMemberDialogSize();
                        activity.liveOverMemberDialog.show();
                        break;
                    }
                }
            }
        }
    }


    /**
     * The dialog cannot be cancelled by touch or back, so its button is the only way to close it,
     * and that button runs loginByOther.
     */
    private void showLoginOtherDeviceDialog(String message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("知道了",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loginByOther();
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        CustomDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        //加载直播同时被踢时，要关掉直播或者回放页面
        if (this instanceof LiveActivity) {
            LiveActivity liveActivity = (LiveActivity) this;
            liveActivity.loginByOther1();
        }
    }

    /**
     * The sender's nickname and the message digest fill the ticker, title and text. Tapping the
     * notification sends a broadcast rather than starting an activity. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent, and notifiId replaces any earlier
     * notification.
     */
    protected void notifyNewMessage(final Bu54Message message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this);
        builder.setSmallIcon(getApplicationInfo().icon).setWhen(
                System.currentTimeMillis()).setAutoCancel(true);
        String digest = message.getMessageDigest(this);
        String nickSender = message.getNickName(null);
        builder.setTicker(nickSender + ": " + digest);
        builder.setContentText(digest);
        builder.setContentTitle(nickSender);
        Intent intent = new Intent("example.pushtest.action.teacher.BringToFront");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notificationManager.notify(notifiId, notification);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PayOrderResponseVO payOrderResponse;
        // The share SSO handler gets the result first, whatever the request code, as long as a
        // ShareUtil has been created.
        if (this.shareUtil != null) {
            /**使用SSO授权必须添加如下代码 */
            UMSsoHandler ssoHandler = this.shareUtil.getmController().getConfig()
                    .getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        // Request 11001 is the payment flow. 11002 passes the "orderDetail" extra to onPaySuccess,
        // 11003 calls onPayFail with null, 11004 calls onPayFail with the order, and any other
        // result code is ignored.
        if (requestCode == 11001) {
            switch (resultCode) {
                case 11002:
                    payOrderResponse = (PayOrderResponseVO) data.getSerializableExtra("orderDetail");
                    onPaySuccess(payOrderResponse);
                    break;
                case 11003:
                    payOrderResponse = null;
                    onPayFail(payOrderResponse);
                    break;
                case 11004:
                    payOrderResponse = (PayOrderResponseVO) data.getSerializableExtra("orderDetail");
                    onPayFail(payOrderResponse);
                    break;
            }
        }
    }

    /**
     * By default it ignores the order and opens the pay result screen with type 2; subclasses
     * override it to react differently.
     */
    protected void onPayFail(PayOrderResponseVO payOrderResponseVO) {
        Intent intent = new Intent(BaseActivity.this, PayResultActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * Empty hook that subclasses override to act on a successful payment.
     */
    protected void onPaySuccess(
            PayOrderResponseVO payOrderResponseVO) {

    }

    public void showProgressDialog() {
        // Defaults to the 30-second timeout and the non-freezing dialog.
        showProgressDialog(true, false);
    }

    /**
     * Both strings are ignored. Unlike the two-flag overload, this one does not check for an
     * existing dialog and does not schedule the timeout.
     */
    public void showProgressDialog(String content, String content1) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = BuProcessDialog
                            .showDialog(BaseActivity.this);
                }
            });
        }
    }

    public void showProgressDialog(boolean needOvertimeCancel, final boolean isFreeze) {
        // Returns early when a dialog is already showing, so repeated calls do not stack dialogs
        // or reschedule the timeout.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        if (!isFinishing()) {
            // The dialog is created on the UI thread, so when this is called from another thread,
            // progressDialog is set only after that runnable runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = BuProcessDialog.showDialog(BaseActivity.this, isFreeze);
                }
            });
            if (needOvertimeCancel) {
                // The receiver closes the dialog on the dismiss action. The global dismiss message is
                // scheduled 1000 * 30 = 30000 ms ahead and removed again in dismissProgressDialog.
                registerDismissReceiver();
                Bu54Application.getInstance().sendGloadMessage(
                        Bu54Application.MSG_TYPE_DISMISS_PROGRESS_DIALOG, null, 1000 * 30);
            }

        }
    }

    /**
     * Can be called from any thread because the work is posted to the UI thread. It does nothing
     * when no dialog exists, and the pending dismiss message is removed only when one did.
     */
    public void dismissProgressDialog() {
        // Only logs which screen asked for the dismissal; it has no effect on the dialog.
        if (BaseActivity.this instanceof LoginActivity) {
            Log.e("bbb", "LoginActivity dismissProgressDialog");
        } else {
            Log.d("bbb", "other dismissProgressDialog");
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                    Bu54Application.getInstance().removeGlobalMessage(Bu54Application.MSG_TYPE_DISMISS_PROGRESS_DIALOG);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (imageVeriCodeDialog != null && imageVeriCodeDialog.isShowing())
            imageVeriCodeDialog.dismiss();

        super.onDestroy();
        ImageLoader.getInstance(getApplication()).clearCache();

        if (dismissReceiver != null) {
            unregisterReceiver(dismissReceiver);
            dismissReceiver = null;
        }
        Bu54Application.getInstance().getAllActivitys().remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EMChatManager.getInstance().activityResumed();
        MobclickAgent.onResume(this);
        if (!isActive) {
            isActive = true;
            ShowDialogUtil dialogutil = new ShowDialogUtil(this);
            dialogutil.requestDialog();
        }
    }

    /**
     * Returns if the dialog is already showing, so repeated 40001 messages do not stack dialogs.
     * The image comes from the given bitmap or is loaded by URL. Tapping the image reloads it for
     * the same code id.
     */
    public void showImageVeriCodeDialog(final ImageVericodeCheck check, Bitmap bitmap) {
        if (imageVeriCodeDialog != null && imageVeriCodeDialog.isShowing())
            return;
        final String requestUrl = check.getRequestUrl();
        final String imageVericodeId = check.getImageVericodeId();
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        View view = getLayoutInflater().inflate(
                R.layout.layout_image_vericode, null);
        final ImageView vericodeImage = (ImageView) view
                .findViewById(R.id.imageivew_vericode);
        final EditText text = (EditText) view.findViewById(R.id.edittext_code);

        final String imageUrl = HttpUtils_2.SERVER_ADDRESS + "/api/imagecode/createcode?yzmid=" + check.getImageVericodeId();


        if (bitmap != null) {
            vericodeImage.setImageBitmap(bitmap);
        } else {
            ImageLoader.getInstance(BaseActivity.this).DisplayImage(imageUrl, vericodeImage, false);
        }
        vericodeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageLoader.getInstance(BaseActivity.this).DisplayImage(imageUrl, vericodeImage, false);
            }
        });

        builder.setContentView(view);
        builder.setNegativeButton("取消", null);
        // Two submission paths exist: a raw JSON callback from check.getCallBack, or a typed
        // request with check.getCallBack2 when no raw callback is set.
        final IHttpCallback callBack = check.getCallBack();
        if (callBack != null) {
            final String data = check.getData();
            builder.setPositiveButton("确定",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty entry returns before the dialog is dismissed or anything is
                            // sent.
                            if (TextUtils.isEmpty(text.getText())) {
                                return;
                            }
                            try {
                                JSONObject dataObject = null;
                                if (!TextUtils.isEmpty(data)) {
                                    dataObject = new JSONObject(data);
                                } else {
                                    dataObject = new JSONObject();
                                }
                                // accumulate adds a key when absent and turns an existing value
                                // into an array. With data {"a":1} and input 1234 the body becomes
                                // {"a":1,"yzmid":<id>,"code":"1234"}; if data already held "code",
                                // that key would hold an array of both values.
                                dataObject.accumulate("yzmid", imageVericodeId);
                                dataObject.accumulate("code", text.getText()
                                        .toString());
                                dialog.dismiss();
                                HttpUtils_2.postAndParse2(BaseActivity.this, requestUrl,
                                        dataObject.toString(), callBack, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            final BaseRequestCallback callBack2 = check.getCallBack2();
            final ZJsonRequest data2 = check.getData2();
            builder.setNegativeButton("确定",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TextUtils.isEmpty(text.getText())) {
                                return;
                            }
                            dialog.dismiss();
                            // The typed request gets the entered code and the code id before it is
                            // posted with the second callback.
                            data2.setCode(text.getText().toString());
                            data2.setVericodeId(imageVericodeId);
                            HttpUtils_2.httpPost(BaseActivity.this, requestUrl, data2, callBack2);
                        }
                    });
        }

        imageVeriCodeDialog = builder.create();
        imageVeriCodeDialog.show();
    }

    /**
     * Fills the title, formats the start time as year.month.day hours:minutes:seconds when it is
     * present, and picks the wording by room type. Type "2" gets the password reminder; any other
     * value gets the plain text.
     */
    public void showPromptDialog(LiveOnlineVO liveOnlineVO) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.live_prompt_dialog, null);
        builder.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        tvTitle.setText(liveOnlineVO.getO_title());
        if (liveOnlineVO.getStart_time() != null) {
            tvStartTime.setText(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(liveOnlineVO.getStart_time()));
        }
        String nickname = liveOnlineVO.getUser_nickname();
        String content;
        if ("2".equals(liveOnlineVO.getRoom_type())) {
            // 需要密码的直播间
            content = "恭喜您成功预约" + nickname
                    + "的直播课堂，还没有开始直播，请您记住密码稍后再来，您也可以在我的直播里找到它，不要告诉别人哦！";
        } else {
            content = "恭喜您成功预约" + nickname
                    + "的直播课堂，还没有开始直播，请您稍后再来，您也可以在我的直播里找到它！";
        }
        tvContent.setText(content);
        builder.setPositiveButton("知道了", null);
        builder.create().show();
    }

    public void showNetUnaviable() {
        ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_net_unaviable, null);
        WindowManager windowManager = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.x = 0;
        params.y = 100;
    }

    /**
     * Empty hook; subclasses override it to handle mBaseHandler codes that the switch does not
     * match.
     */
    protected void processSelfCase(Message msg) {

    }

    /**
     * Registers at most once per instance; later calls reuse the receiver, which stays registered
     * until onDestroy.
     */
    private void registerDismissReceiver() {
        if (dismissReceiver == null) {
            dismissReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action is read but not checked, because the filter admits only the
                    // dismiss action.
                    intent.getAction();
                    dismissProgressDialog();
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bu54.action.dialog.dismiss");
            registerReceiver(dismissReceiver, filter);
        }

    }


    /**
     * Registered here and unregistered in onStop, so dialog pushes reach only a screen that is
     * started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //注册通知广播
        IntentFilter filter = new IntentFilter(DialogPushReceiver.ACTION_DIALOG);
        BaseActivity.this.registerReceiver(dialogPushReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that leaves the app in the background clears the shared flag; moving between
        // screens keeps it set.
        if (!Utils.isAppOnForeground()) {
            isActive = false;
        }
        //注销通知广播
        if (dialogPushReceiver != null) {
            BaseActivity.this.unregisterReceiver(dialogPushReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareUtil != null && shareUtil.wbShareHandler != null) {
            shareUtil.wbShareHandler.doResultIntent(intent, shareUtil.getShareListener());
            shareUtil.wbShareHandler = null;
        }
    }

    /**
     * Created lazily; the share handling in onActivityResult, onBackPressed and finish applies
     * only after this has been called once.
     */
    public ShareUtil getmShareUtil() {
        if (shareUtil == null) {
            shareUtil = new ShareUtil();
        }
        return shareUtil;
    }

    @Override
    public void onBackPressed() {
        if (this.shareUtil != null) {
            UMSocialService mController = this.shareUtil.getmController();
            if (mController != null) {
                if (mController.isOpenShareBoard()) {
                    mController.dismissShareBoard();
                    return;
                }

            }
        }

        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        if (this.shareUtil != null) {
            UMSocialService mController = this.shareUtil.getmController();
            if (mController != null) {
                if (mController.isOpenShareBoard()) {
                    mController.dismissShareBoard();
                }
            }
        }
        Bu54Application.getInstance().getAllActivitys().remove(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) { //拦截menu键，避免手机menu键盘抖动异常现象
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * chenJinStatusBarEnabled is read only by initChenJinStatusBar during onCreate, so the tint is
     * skipped only if this runs before BaseActivity.onCreate. requestWindowFeature must also come
     * before content is set.
     */
    public void fullScreen() {
        chenJinStatusBarEnabled = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private boolean needLogin = false;

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    private boolean chenJinStatusBarEnabled = true;
    /**
     * Colour for the status-bar tint. setActionBarResource has to be called before onCreate runs
     * initChenJinStatusBar to take effect.
     */
    private int actionBarResource = R.color.color_diglog_background;

    /**
     * Returns false for one device brand, matched without regard to case. Otherwise it returns
     * true only on API 19 or later, where FLAG_TRANSLUCENT_STATUS exists; for example, API 18
     * gives false.
     */
    public static boolean useChenJinStatusBar() {
        final String brand = android.os.Build.BRAND;
        if (brand.equalsIgnoreCase("Meizu")) {
            return false;
        }
        return Build.VERSION.SDK_INT >= 19;
    }

    /**
     * The translucent status flag lets content draw under the status bar, and the tint manager
     * paints actionBarResource behind it so the bar keeps a solid colour.
     */
    protected void initChenJinStatusBar() {
        if (useChenJinStatusBar()) {
            if (chenJinStatusBarEnabled) {
                setTranslucentStatus(true);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(actionBarResource);
            }
        }
    }

    protected void setActionBarResource(int resid) {
        actionBarResource = resid;
    }

    /**
     * Turns off the padding and makes the tint transparent, so the layout extends under the status
     * bar. Call it before onCreate and before setContentView.
     */
    protected void useTransparentActionBar() {
        this.fitSystemWindows(false);
        this.setActionBarResource(R.color.transparent);
    }

    /**
     * Sets or clears only the translucent-status bit and keeps the other flags. With flags 0 and
     * on=true the result is just that bit; with on=false the bit is masked out.
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The callback is added before logOut is called, so the logout result reaches it. On success
     * it logs out of chat, clears messages, brings MainActivity back with CLEAR_TOP and tag 1,
     * opens login, removes itself so it runs only once, and stops the live SDK context. The other
     * callbacks do nothing.
     */
    protected void loginByOther() {
        LoginManager.getInstance().addLoginCallBack(new LoginManager.OnLoginCallBack() {
            @Override
            public void onLoginSuccess(Account account) {

            }

            @Override
            public void onLoginFail(String errorMsg) {

            }

            @Override
            public void onLogOutSuccess(String msg) {
                //账号在其他设备登录时，退出成功就属于在其他地方登录了
                PushManager.hxSDKHelper.logout(null);
                MessageManager.getInstance().clear();
                ChatLoginUtil.isLogin = false;
                //关闭主页
                Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("main_activity_from_tag", 1);
                startActivity(intent);

                Intent loginIntent = new Intent(BaseActivity.this,
                        LoginActivity.class);
                startActivity(loginIntent);
                LoginManager.getInstance().removeLoginCallBack(this);
                QavsdkControl.getInstance().stopContext();
            }

            @Override
            public void onLogOutError(String msg) {

            }

            @Override
            public void onLoginByOther() {

            }
        });
        LoginManager.getInstance().logOut();
    }

}
