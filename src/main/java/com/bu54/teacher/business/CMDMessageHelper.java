/*
 * Lazily created singleton that listens for push command messages. callBack passes each command to
 * dispatchCommand, which maps the number to an action. Commands 7, 8, 9 and 11 open a request
 * dialog, but only while GlobalCache reports a login. Command 12 broadcasts the message digest to
 * the dialog receiver action. Commands 100 and 101 clear the chat login flag, log out through the
 * helper held by PushManager and post global message 50002. Commands 103, 105 and 999 post global
 * messages 90001 (carrying the room id), 100011 and 90002. The checks are separate ifs, but only
 * one can match a given command, so each call runs at most one branch.
 */
package com.bu54.teacher.business;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.chat.utils.ChatLoginUtil;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.util.GlobalCache;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.ShowDialogUtil;

/**
 * 处理CMD消息
 */
public class CMDMessageHelper implements PushManager.CMDMessageListener {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CMDMessageHelper cmdMessageHelperInstance = null;

    /**
     * 私有构造，防止外界实例化
     */
    private CMDMessageHelper() {
        super();
    }

    /**
     * 回调接口被调用后的执行方法
     *
     * @param command   命令编号
     * @param message   对应的消息体
     * @param mcontext1 回调接口的实现类传递进来的上下文对象
     */
    private void dispatchCommand(Context mcontext1, int command, Bu54Message message) {
        // Set only inside the branches that need a Context.
        Context context;
        if (7 == command
                || 8 == command
                || 11 == command
                || command == 9) {
            if (GlobalCache.getInstance().isLogin()) {
                context = mcontext1;
                ShowDialogUtil dialogUtil = new ShowDialogUtil(context);
                dialogUtil.requestDialog();
            }
        }

        if (12 == command) {
            context = mcontext1;
            // The digest is built against the passed-in context, then sent as the "content" extra
            // of the broadcast.
            String content = message.getMessageDigest(context);
            String action = com.bu54.teacher.receiver.DialogPushReceiver.ACTION_DIALOG;
            Intent intent = new Intent(action);
            intent.putExtra("content", content);
            context.sendBroadcast(intent);
        }
        if (100 == command) {
            // The chat login flag is cleared before the logout call and the global notice, so
            // anything that reacts to 50002 already sees the flag as false.
            ChatLoginUtil.isLogin = false;
            com.bu54.teacher.manager.PushManager.hxSDKHelper.logout(null);
            Message msg = new Message();
            msg.what = 50002;
            Bu54Application.getInstance().sendGloalMessage(msg);
        }
        if (101 == command) {
            ChatLoginUtil.isLogin = false;
            com.bu54.teacher.manager.PushManager.hxSDKHelper.logout(null);
            Message msg = new Message();
            msg.what = 50002;
            Bu54Application.getInstance().sendGloalMessage(msg);
        }

        if (103 == command) {
            LogUtil.d("bbf", "收到直播课程异常退出的推送消息");
            Message msg = new Message();
            // The room id goes out only when a message was supplied; otherwise msg.obj stays null
            // and receivers of 90001 get no room id.
            if (message != null) {
                msg.obj = message.getRoomId();
            }
            msg.what = 90001;
            Bu54Application.getInstance().sendGloalMessage(msg);
        }

        if (105 == command) {
            LogUtil.d("bbf", "通知学生，老师进入了直播室");
            Message msg = new Message();
            msg.what = 100011;
            Bu54Application.getInstance().sendGloalMessage(msg);
        }

        if (999 == command) {
            LogUtil.d("bbf", "通知学生，老师重新回到直播室");
            Message msg = new Message();
            msg.what = 90002;
            Bu54Application.getInstance().sendGloalMessage(msg);
        }
    }

    /**
     * 获取唯一的实例
     */
    public static CMDMessageHelper getInstance() {
        if (cmdMessageHelperInstance == null) {
            cmdMessageHelperInstance = new CMDMessageHelper();
        }
        return cmdMessageHelperInstance;
    }

    /**
     * 接收命令消息的回调
     */
    @Override
    public void callBack(final int command, final Bu54Message message, final Context mcontext) {
        dispatchCommand(mcontext, command, message);
    }
}
