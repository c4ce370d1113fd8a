/*
 * Routes chat SDK traffic to app listeners once the user has logged in. onInit must run first,
 * because it sets the context. On each app login success it fetches the follow list, logs into
 * chat, and registers one broadcast receiver for the new, ack and command actions, plus a
 * connection listener. New messages are converted by MessageFactory and may raise a notification,
 * depending on whether the app and the chat screen are in front. They are then passed to the
 * normal listeners, and the unread-count and refresh listeners are told. Command messages go only
 * to the command listeners.
 */
package com.bu54.teacher.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Account;
import com.bu54.teacher.business.CMDMessageHelper;
import com.bu54.teacher.business.NormalMessageHelper;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.chat.model.Bu54HXSDKHelper;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.chat.model.MessageFactory;
import com.bu54.teacher.chat.utils.ChatLoginUtil;
import com.bu54.teacher.db.MetaDbManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.PageVO;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.vo.TeacherProfileVOList;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.Utils;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;

public class PushManager {

    /**
     * Created lazily by getInstance; there is no synchronization around the null check.
     */
    private static PushManager instance;

    //监听列表
    private static ArrayList<CMDMessageListener> cmdMessageListeners = new ArrayList<CMDMessageListener>();
    /**
     * These lists are static, so the static add and remove methods reach them without an instance.
     * ArrayList.add does not check for duplicates, so a listener added twice is called twice.
     */
    private static ArrayList<NormalMessageListener> normalMessageListeners = new ArrayList<NormalMessageListener>();

    /**
     * Shared chat SDK helper; it holds the chat id and password set through setUserName and
     * setPassword.
     */
    public static Bu54HXSDKHelper hxSDKHelper = new Bu54HXSDKHelper();
    /**
     * Set by the first -1014 disconnect, after which later -1014 disconnects return early; nothing
     * in this class sets it back to false.
     */
    public static boolean isSended = false;

    /**
     * Application context assigned in onInit; receiver registration, requests and the DB write all
     * read it.
     */
    private Context context;

    /**
     * Only a TeacherProfileVOList result is used; it is written to the database on a new thread
     * rather than on the thread that delivers the callback. Any other result type is ignored.
     */
    private BaseRequestCallback followListCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int resultCode, Object o) {
            if (o != null && o instanceof TeacherProfileVOList) {
                final TeacherProfileVOList list = (TeacherProfileVOList) o;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MetaDbManager.getInstance(context).insertOrUpdateFollow(list);
                    }
                }).start();
            }
        }

        @Override
        public void onError(int resultCode, String reason) {

        }
    };
    /**
     * One receiver serves all three SDK actions; the ack action is matched but takes no action.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Action names are read from the SDK each time and compared case-insensitively.
            if (EMChatManager.getInstance().getNewMessageBroadcastAction().equalsIgnoreCase(action)) {
                handleNewMessage(context, intent);

            } else if (EMChatManager.getInstance().getAckMessageBroadcastAction().equalsIgnoreCase(action)) {
            } else if (EMChatManager.getInstance().getCmdMessageBroadcastAction().equalsIgnoreCase(action)) {
                dispatchCmdMessage(context, intent);
            }
        }
    };

    private EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            int errorCode = error;
            // Code -1023 returns with no action; only -1014 leads to the forced logout below, and
            // codes other than these two do nothing.
            if (errorCode == -1023) {

                return;
            } else if (errorCode == -1014) { // 在其他设备登录时提示，注销掉
                if (isSended) {
                    return;
                } else {
                    isSended = true;
                }

                // LoginManager is told first, and then the chat session is torn down and the
                // app-wide message is posted.
                LoginManager.getInstance().notifyLoginByOther();

                handleForcedLogout();
            }
        }
    };

    /**
     * Stores the TeacherDetail result on the globally cached account; errors and the finished
     * callback are ignored.
     */
    private BaseRequestCallback teacherDetailCallback = new BaseRequestCallback() {

		@Override
		public void onSuccess(int resultCode, Object o) {
			TeacherDetail detail= (TeacherDetail) o;
			GlobalCache.getInstance().getAccount().setTeacherDetail(detail);
		}

		@Override
		public void onError(int resultCode, String reason) {			
		}

		@Override
		public void onFinshed(int resultCode, Object o) {			
		}
	};

    /**
     * Per-instance lists, unlike the static message lists, so they are reached through
     * getInstance.
     */
    private ArrayList<UnreadMsgCountChangeListener> unreadMsgCountListeners = new ArrayList<UnreadMsgCountChangeListener>();
    private ArrayList<RefreshMsgCountChangeListener> refreshMsgCountListeners = new ArrayList<RefreshMsgCountChangeListener>();

    /**
     * 注册事件接收器
     */
    private void registerMessageReceivers() {
        // The two helper singletons are added here, so they receive every dispatched message once
        // the receivers are registered.
        addCMDMessageListener(CMDMessageHelper.getInstance());
        addNormalMessageListener(NormalMessageHelper.getInstance());
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Priority 3 orders this receiver among others for the same ordered broadcast.
        intentFilter.setPriority(3);
        context.registerReceiver(messageReceiver, intentFilter);
        intentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
        intentFilter.setPriority(3);
        context.registerReceiver(messageReceiver, intentFilter);
        intentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
        intentFilter.setPriority(3);
        context.registerReceiver(messageReceiver, intentFilter);
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        // Called last, after all three receivers and the connection listener are in place.
        EMChat.getInstance().setAppInited();
    }

    // handle received cmd message
    private void dispatchCmdMessage(Context context, Intent intent) {
        // The SDK message comes as a parcelable extra and is converted once; every command
        // listener gets the same converted message and its type.
        EMMessage message = intent.getParcelableExtra("message");
        Bu54Message outMsg = MessageFactory.getMessage(message);
        for (CMDMessageListener listener : cmdMessageListeners) {
            listener.callBack(outMsg.getType(), outMsg, context);
        }
    }

    // 请求关注列表
    private void requestFollowList(Account account) {
        ZJsonRequest request = ZJsonRequest.getDefault();
        PageVO pageRequest = new PageVO();
        pageRequest.setUserId("" + account.getUserId());
        pageRequest.setPage(1);
        // Page 1 with page size Integer.MAX_VALUE asks for the whole follow list in a single page.
        pageRequest.setPageSize(Integer.MAX_VALUE);
        request.setData(pageRequest);
        // The user id is sent as a string built with "" + id.
        HttpUtils_2.httpPost(context, "api/user/myfollow/userlist/", request, followListCallback);
    }

    /**
     * 注册CMD监听器
     */
    public static void addCMDMessageListener(CMDMessageListener listener) {
        if (listener != null)
            cmdMessageListeners.add(listener);
    }

    /**
     * 注册普通消息监听器
     */
    public static void addNormalMessageListener(NormalMessageListener listener) {
        if (listener != null)
            normalMessageListeners.add(listener);
    }


    private void handleForcedLogout() {
        // The chat login flag is cleared before the SDK logout, so updateUnreadMsgCount stops
        // dispatching counts.
        ChatLoginUtil.isLogin = false;
        hxSDKHelper.logout(null);

        //发送全局消息
        Message msg = new Message();
        // What value 50001 is posted through the application's global message channel for
        // whichever handler listens for it.
        msg.what = 50001;
        Bu54Application.getInstance().sendGloalMessage(msg);

    }

    private void handleNewMessage(Context context, Intent intent) {
        String msgId = intent.getStringExtra("msgid");
        // The message is looked up in the SDK by its id, not read from the intent.
        EMMessage eMMessage = EMChatManager.getInstance().getMessage(msgId);

        Bu54Message message = MessageFactory.getMessage(eMMessage);
        //notify new message
        int type = message.getType();
        // Type 0 only raises a notification, and only when the chat screen is not the foreground
        // top activity; normal listeners are not called for it. Any other type in the foreground
        // notifies unless ChatActivity is on top and is always given to the listeners. In the
        // background it only notifies; for example, type 1 arriving while the app is hidden gives
        // a notification and no listener call.
        if (type == 0) {
            if (Utils.isAppOnForeground() && ChatActivity.class.getName().equalsIgnoreCase(Utils.getTopActivityName())) {
            } else {
                Bu54NotificationManager.notifyNewMessage(message);
            }
        } else {
            if (Utils.isAppOnForeground()) {
                if (!ChatActivity.class.getName().equalsIgnoreCase(Utils.getTopActivityName())) {
                    Bu54NotificationManager.notifyNewMessage(message);
                }
                for (NormalMessageListener listener : normalMessageListeners) {
                    listener.callBack(type, message, context);
                }
            } else {
                Bu54NotificationManager.notifyNewMessage(message);
            }
        }
        // Counts and message lists are refreshed after every new message, whatever its type.
        updateUnreadMsgCount();
        updateMsgList();
    }

    private void dispatchUnreadCount() {
        int unreadCount = 0;
        unreadCount = EMChatManager.getInstance().getUnreadMsgsCount();
        String unreadCountStr = unreadCount + "";
        // The count is capped for display: 150 unread gives "99", while 5 gives "5".
        if (unreadCount > 99) {
            unreadCountStr = "99";
        }

        for (UnreadMsgCountChangeListener unreadMsgCountChangeListener : unreadMsgCountListeners) {
            unreadMsgCountChangeListener.onUnreadMsgCountUpdate(unreadCountStr);
        }
    }


    /**
     * 获取单例
     */
    public static PushManager getInstance() {
        // Lazy creation without locking; calls are expected on one thread.
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * 反注册CMD监听器
     */
    public static void removeCMDMessageListener(CMDMessageListener listener) {
        // remove(Object) takes out only the first matching entry, so a listener added twice stays
        // registered once.
        if (listener != null && cmdMessageListeners.contains(listener))
            cmdMessageListeners.remove(listener);
    }

    /**
     * 反注册普通消息监听器
     */
    public static void removeNormalMessageListener(NormalMessageListener listener) {
        if (listener != null && normalMessageListeners.contains(listener))
            normalMessageListeners.remove(listener);
    }

    /**
     * 注销统一调用此方法
     */
    public void Logout() {
        Bu54NotificationManager.clearNotification();
        // unregisterReceiver throws if the receiver was never registered; the exception is
        // swallowed so the logout continues. If it throws, the two listener removals that follow
        // are skipped.
        try {
            context.unregisterReceiver(messageReceiver);
            removeCMDMessageListener(CMDMessageHelper.getInstance());
            removeNormalMessageListener(NormalMessageHelper.getInstance());
        } catch (Exception e) {
        }
        hxSDKHelper.logout(null);
        ChatLoginUtil.isLogin = false;
    }

    public void addRefreshMsgCountChangeListener(RefreshMsgCountChangeListener listener) {
        if (listener != null)
            refreshMsgCountListeners.add(listener);
    }

    public void addUnreadMsgCountChangeListener(UnreadMsgCountChangeListener listener) {
        if (listener != null)
            unreadMsgCountListeners.add(listener);
    }

    /**
     * Reports "0" to the unread listeners only; the SDK's own unread counts are not changed.
     */
    public void clearMessage() {
        for (UnreadMsgCountChangeListener unreadMsgCountChangeListener : unreadMsgCountListeners) {
            unreadMsgCountChangeListener.onUnreadMsgCountUpdate("0");
        }
    }

    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    public void onInit() {
        context = Bu54Application.getInstance().getApplicationContext();
        // The login callback is added only if the helper's onInit returns true; otherwise no login
        // ever registers receivers here.
        if (hxSDKHelper.onInit(context)) {
            LoginManager.getInstance().addLoginCallBack(new LoginManager.OnLoginCallBack() {

                @Override
                public void onLoginSuccess(Account account) {
                    // 获取关注列表
                    requestFollowList(account);
                    ChatLoginUtil.chatLogin(context, "" + account.getUserId());
                    registerMessageReceivers();
                }

                @Override
                public void onLoginFail(String text) {
                }

                @Override
                public void onLoginByOther() {
                }

                @Override
                public void onLogOutSuccess(String text) {
                }

                @Override
                public void onLogOutError(String text) {
                }
            });
        }
    }

    public void removeRefreshMsgCountChangeListener(RefreshMsgCountChangeListener listener) {
        if (listener != null)
            try {
                // Removes only the first occurrence; a null listener is ignored.
                refreshMsgCountListeners.remove(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void removeUnreadMsgCountChangeListener(UnreadMsgCountChangeListener listener) {
        if (listener != null)
            unreadMsgCountListeners.remove(listener);
    }

    public void setPassword(String password) {
        hxSDKHelper.setPassword(password);
    }

    public void setUserName(String hxId) {
        hxSDKHelper.setHXId(hxId);
    }

    public void updateMsgList() {
        for (RefreshMsgCountChangeListener listener : refreshMsgCountListeners) {
            listener.refreshMsg();
        }
    }

    public void updateUnreadMsgCount() {
        // Nothing is dispatched unless the SDK is connected and the chat login flag is set. If the
        // app session itself is logged out, listeners get "0" instead of the real count.
        if (EMChatManager.getInstance().isConnected() && ChatLoginUtil.isLogin) {
            if (GlobalCache.getInstance().isLogin()) {
                dispatchUnreadCount();
            } else {
                for (UnreadMsgCountChangeListener listener : unreadMsgCountListeners) {
                    listener.onUnreadMsgCountUpdate("0");
                }
            }
        }
    }


    /**
     * Command listeners receive the converted message together with its type, as read by
     * dispatchCmdMessage.
     */
    public interface CMDMessageListener {
        void callBack(int type, Bu54Message message, Context context);
    }

    public interface NormalMessageListener {
        void callBack(int type, Bu54Message message, Context context);
    }

    public interface RefreshMsgCountChangeListener {
        void refreshMsg();
    }

    /**
     * The string passed in is already formatted and capped at "99", or is "0".
     */
    public interface UnreadMsgCountChangeListener {
        void onUnreadMsgCountUpdate(String unreadCountStr);
    }

    /**
     * 把消息标记为已回执，当前聊天对象的单聊消息除外
     */
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 取消掉这个广播
            abortBroadcast();
            // The message id and the sender name both come from the broadcast extras; the sender
            // name is also the conversation key.
            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");

            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已回执
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    if (ChatActivity.activityInstance != null) {
                        // Only single chats with the user currently open in ChatActivity are left
                        // unmarked; group messages, and any message when no ChatActivity exists,
                        // are marked.
                        if (msg.getChatType() == EMMessage.ChatType.Chat) {

                            if (from.equals(ChatActivity.activityInstance
                                    .getToChatUsername())) {
                                return;
                            }

                        }
                    }
                    // The flag is set only on a message found in that conversation; an unknown id
                    // or conversation changes nothing.
                    msg.isAcked = true;
                }

            }

        }
    };
}
