/*
 * Supplies Bu54HXSDKModel and customises the status-bar notifications for incoming chat messages.
 * The notify listener builds ticker text, a summary line, the icon and the title from incoming
 * messages. The click listener turns a message's sender and attributes into an Intent for
 * ChatActivity. Option setup, listener setup, logout and the connection callbacks all defer to
 * HXSDKHelper, so they behave as in the base class.
 */
package com.bu54.teacher.chat.model;

import android.content.Intent;
import android.text.TextUtils;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.chat.activity.ChatActivity;
import com.bu54.teacher.chat.controller.HXSDKHelper;
import com.bu54.teacher.chat.utils.CommonUtils;
import com.bu54.teacher.hd.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.exceptions.EaseMobException;

/**
 * hx helper子类
 *
 */
public class Bu54HXSDKHelper extends HXSDKHelper {

    @Override
    protected HXSDKModel createModel() {
        // onInit sets appContext before calling this, so the model receives a real context. The
        // non-null result also keeps the default-model fallback from replacing it.
        return new Bu54HXSDKModel(appContext);
    }

    @Override
    protected OnMessageNotifyListener getMessageNotifyListener() {
        return new OnMessageNotifyListener() {
            // 收到新消息时状态栏的提示信息
            @Override
            public String onNewMessageNotify(EMMessage message) {
                //设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = CommonUtils.getMessageDigest(message, appContext);
                // Only text messages are masked. Every bracketed token of 2 or 3 characters
                // becomes "[表情]", so "hi[微笑]" becomes "hi[表情]".
                if (message.getType() == EMMessage.Type.TXT) {
                    // 将表情符号替换成"[表情]"
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                // The ticker is prefixed with the sender id, for example "u1: hi[表情]".
                return message.getFrom() + ": " + ticker;
            }

            @Override
            public String onLatestMessageNotify(EMMessage message,
                                                int fromUsersNum, int messageNum) {
                // Builds the summary for several messages; for example, 2 senders and 5 messages
                // give "2个好友，发来了5条消息".
                return fromUsersNum + "个好友，" + "发来了" + messageNum
                        + "条消息";
            }

            @Override
            public int onSetSmallIcon(EMMessage message) {
                return R.drawable.ic_launcher_50;
            }

            @Override
            public String onSetNotificationTitle(EMMessage message) {
                // Reads the app name through the application singleton's context rather than
                // through appContext.
                return Bu54Application.getInstance().getApplicationContext().getResources().getString(R.string.app_name);
            }

        };
    }

    @Override
    public Bu54HXSDKModel getModel() {
        // The cast holds because createModel always returns a Bu54HXSDKModel, which onInit keeps
        // as the model.
        return (Bu54HXSDKModel) hxModel;
    }

    @Override
    protected OnNotificationClickListener getNotificationClickListener() {
        return new OnNotificationClickListener() {
            @Override
            public Intent onNotificationClick(EMMessage message) {
                Intent intent = new Intent(appContext, ChatActivity.class);
                intent.putExtra("userId", message.getFrom());
                try {
                    // A missing nickname, gender or role throws EaseMobException and skips the
                    // rest of this block. The intent is still returned, carrying userId and
                    // whatever extras were added before the throw.
                    intent.putExtra("nick_name", message.getStringAttribute("nickname"));
                    String avatarNew = "";
                    try {
                        // A missing avatar_new is caught on its own, so the code can still fall
                        // back to the avatar attribute.
                        avatarNew = message.getStringAttribute("avatar_new");
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                    // An empty or absent avatar_new falls back to "avatar"; otherwise the new
                    // avatar is used.
                    if (TextUtils.isEmpty(avatarNew)) {
                        intent.putExtra("avatar", message.getStringAttribute("avatar"));
                    } else {
                        intent.putExtra("avatar", avatarNew);
                    }
                    intent.putExtra("gender", message.getStringAttribute("gender"));
                    intent.putExtra("role", message.getStringAttribute("role"));
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                return intent;
            }
        };
    }

    @Override
    protected void initHXOptions() {
        super.initHXOptions();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void logout(final EMCallBack callback) {
        // Wraps the caller's callback and forwards every event. The base logout still clears the
        // stored password before success reaches this wrapper.
        super.logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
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

    @Override
    protected void onConnectionConflict() {
        super.onConnectionConflict();
    }

    @Override
    protected void onConnectionConnected() {
        super.onConnectionConnected();
    }

    @Override
    protected void onConnectionDisconnected(int error) {
        super.onConnectionDisconnected(error);
    }

    @Override
    protected void onCurrentAccountRemoved() {
        super.onCurrentAccountRemoved();
        //当前登录账户被移除时会调用此方法
    }

}
