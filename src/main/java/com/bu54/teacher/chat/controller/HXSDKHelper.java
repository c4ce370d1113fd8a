/*
 * Sets up the Easemob chat SDK once per app process and holds the logged-in chat account. onInit
 * must run first. It stores the context, stops in processes whose name can't be resolved, and
 * builds the model through the subclass's createModel, falling back to DefaultHXSDKModel. It then
 * initialises EMChat, applies options and registers the connection listener. The model is the
 * persistence layer behind the cached id and password; getters fill these lazily, and setters
 * update them only after a successful save. Subclasses customise behaviour through the
 * notification hooks and the connection callbacks, which do nothing here.
 */
package com.bu54.teacher.chat.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bu54.teacher.chat.model.DefaultHXSDKModel;
import com.bu54.teacher.chat.model.HXSDKModel;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;

import java.util.Iterator;
import java.util.List;

/**
 * 环信SDK帮助类，子类继承此类并调用onInit进行初始化。
 * 派生类可能是Application的派生，也可能不是，所以将Context作为参数传递进去。
 */
public abstract class HXSDKHelper {
    /**
     * Set by the constructor, so it points at the most recently constructed helper and stays null
     * until one exists.
     */
    private static HXSDKHelper instance = null;
    /**
     * 应用上下文
     */
    protected Context appContext = null;
    /**
     * HX sdk数据持久层接口
     */
    protected HXSDKModel hxModel = null;
    /**
     * 监听连接事件
     */
    protected EMConnectionListener connectionListener = null;

    /**
     * 环信账号id
     */
    protected String hxId = null;
    /**
     * 环信账号密码
     */
    protected String password = null;
    // HX sdk 初始化是否成功
    private boolean initialized = false;

    /**
     * 根据进程id获取进程名，找不到时返回null
     */
    private String getProcessNameByPid(int pid) {
        // Needs appContext, which onInit assigns just before calling this.
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = list.iterator();
        PackageManager pm = appContext.getPackageManager();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcessInfo = iterator.next();
            try {
                if (appProcessInfo.pid == pid) {
                    // The label is discarded. The call matters because getApplicationInfo throws
                    // when the process name is not an installed package name, such as a process
                    // whose name carries a ":" suffix. The exception is swallowed, so that pid
                    // falls through to null.
                    pm.getApplicationLabel(pm.getApplicationInfo(appProcessInfo.processName, PackageManager.GET_META_DATA));
                    return appProcessInfo.processName;
                }
            } catch (Exception e) {
            }
        }
        // Reached when no running process matches the pid, or when the matching one failed the
        // lookup above; onInit then treats the process as a service process.
        return null;
    }

    public static HXSDKHelper getInstance() {
        return instance;
    }

    public HXSDKHelper() {
        // Each new helper replaces the static instance, so getInstance returns whichever helper
        // was built last.
        instance = this;
    }

    /**
     * 该函数为虚函数 子类应该返回一个HXSDKModel
     *
     * @return HXSDKModel
     */
    protected abstract HXSDKModel createModel();

    /**
     * 环信账号ID
     *
     * @return String
     */
    public String getHXId() {
        // Loads the id from the model once and caches it. hxModel is assigned only in onInit, so
        // this needs a successful onInit first.
        if (hxId == null) {
            hxId = hxModel.getHXId();
        }
        return hxId;
    }

    /**
     * 获取消息提示监听
     */
    protected OnMessageNotifyListener getMessageNotifyListener() {
        // The base class supplies no notification text listener; subclasses override this to
        // provide one.
        return null;
    }

    /**
     * HXSDKModel
     *
     * @return HXSDKModel 获取HX sdk 数据层
     */
    public HXSDKModel getModel() {
        return hxModel;
    }

    protected OnNotificationClickListener getNotificationClickListener() {
        return null;
    }

    /**
     * 密码
     *
     * @return String
     */
    public String getPassword() {
        // Uses the same lazy caching as getHXId. After logout calls setPassword(null)
        // successfully, the cache holds null, so the next call reloads from the model.
        if (password == null) {
            password = hxModel.getPwd();
        }
        return password;
    }

    /**
     * HX sdk 相关设置
     */
    protected void initHXOptions() {
        // Must run after EMChat init and after hxModel is set, because it reads the SDK's chat
        // options and the model's invitation and roster flags. The listeners come from the
        // overridable hooks, so subclasses can change notifications without editing this method.
        Log.d("HXSDKHelper", "init HuanXin Options");

        // 获取到EMChatOptions对象
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // 设置每次加载的消息条数
        options.setNumberOfMessagesLoaded(Integer.MAX_VALUE);
        // 设置是否自动接受好友邀请
        options.setAcceptInvitationAlways(hxModel.getAcceptInvitationAlways());
        // 设置是否使用环信好友列表
        options.setUseRoster(hxModel.getUseHXRoster());

        // 设置收到消息是否有新消息通知
        options.setNotifyBySoundAndVibrate(true);
        // 收到消息时是否有声音提示
        options.setNoticeBySound(true);
        // 收到消息时是否震动
        options.setNoticedByVibrate(true);
        // 扬声器是否有声音
        options.setUseSpeaker(true);
        // 设置是否需要发送已读回执
        options.setRequireAck(false);
        // 设置是否需要发送已送达回执
        options.setRequireDeliveryAck(false);

        // 点击状态栏消息通知跳转接口
        options.setOnNotificationClickListener(this.getNotificationClickListener());
        // 消息通知文字设置
        options.setNotifyText(this.getMessageNotifyListener());
        // 设置不显示通知详情
        options.setShowNotificationInBackgroud(false);
    }

    /**
     * HX sdk 监听连接事件
     */
    protected void initListener() {
        Log.d("HXSDKHelper", "init listener");
        // Kept in a field as well as registered with the chat manager.
        connectionListener = new EMConnectionListener() {

            @Override
            public void onConnected() {
                onConnectionConnected();
            }

            @Override
            public void onDisconnected(int error) {
                // Error code -1023 goes to onCurrentAccountRemoved and -1014 to
                // onConnectionConflict; every other code goes to onConnectionDisconnected, which
                // receives the code.
                if (error == -1023) {
                    onCurrentAccountRemoved();
                } else if (error == -1014) {
                    onConnectionConflict();
                } else {
                    onConnectionDisconnected(error);
                }
            }

        };
        // Reached once per successful onInit, because the initialized flag stops a second
        // registration.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * 用户是否登录
     *
     * @return boolean
     */
    public boolean isLogined() {
        boolean isLogined = false;
        // Reads the model each time, not the cached fields; both the stored id and the stored
        // password must be non-null for this to return true.
        if (hxModel.getHXId() != null && hxModel.getPwd() != null) {
            isLogined = true;
        }
        return isLogined;
    }

    /**
     * 退环信账号
     */
    public void logout(final EMCallBack callback) {
        EMChatManager.getInstance().logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                // Only the password is cleared, through the model, before success is forwarded;
                // the stored id survives logout.
                HXSDKHelper.this.setPassword(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                // The caller's callback may be null, so each event is forwarded only when one was
                // given.
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    protected void onConnectionConflict() {
    }

    protected void onConnectionConnected() {
    }

    protected void onConnectionDisconnected(int error) {
    }

    /*
     * 当前账户被移除时调用
     */
    protected void onCurrentAccountRemoved() {

    }

    /**
     * 初始化环信SDK，已初始化时直接返回true
     *
     * @param context
     * @return boolean 初始化成功返回true，在非应用主进程中返回false
     */
    public synchronized boolean onInit(Context context) {
        // Once initialized, repeat calls return true without touching the context or the SDK.
        // Because the method is synchronized, concurrent callers can't initialise twice.
        if (initialized) {
            return true;
        }
        this.appContext = context;
        // 获取当前进程id 并取得进程名字
        int pid = android.os.Process.myPid();
        // Null here also covers a process whose name is not a package name, so only a process
        // named after the package continues.
        String processAppName = getProcessNameByPid(pid);
        // 如果app启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
        if (processAppName == null || processAppName.equals("")) {
            // Returning false leaves initialized unset, so a later call in this process repeats
            // the lookup.
            Log.e("HXSDKHelper", "enter the service process!");
            // 则此application::onCreate 是被service 调用的，直接返回

            return false;
        }

        // appContext is already set at this point, so a subclass's createModel can use it.
        hxModel = createModel();

        if (hxModel == null) {
            // A null from createModel falls back to the default model, so hxModel is non-null from
            // here on.
            hxModel = new DefaultHXSDKModel(this.appContext);

        }
        // 初始化环信SDK
        EMChat.getInstance().init(this.appContext);
        // 设置沙箱模式
        if (hxModel.isSandboxMode()) {
            // The sandbox and debug flags are read from the model, which is why the model is
            // created before these calls.
            EMChat.getInstance().setEnv(EMChatConfig.EMEnvMode.EMSandboxMode);
        }
        if (hxModel.isDebugMode()) {
            // 设置调试模式打开
            EMChat.getInstance().setDebugMode(true);
        }

        Log.d("HXSDKHelper", "initialize EMChat SDK");
        // 初始化hx options
        initHXOptions();
        // 初始化事件监听
        initListener();
        // Set only after the options and the listener are in place, so an exception earlier leaves
        // the helper uninitialised and retryable.
        initialized = true;
        return true;
    }

    /**
     * @param hxId 保存环信账号id
     */
    public void setHXId(String hxId) {
        // A null id is ignored. The cache changes only when the model reports a successful save,
        // so the cache and storage stay in step.
        if (hxId != null) {
            if (hxModel.saveHXId(hxId)) {
                this.hxId = hxId;
            }
        }
    }

    /**
     * 保存密码
     *
     * @param pwd
     */
    public void setPassword(String pwd) {
        // Unlike setHXId, this accepts null; logout relies on that to clear the stored password.
        if (hxModel.savePassword(pwd)) {
            this.password = pwd;
        }
    }
}
