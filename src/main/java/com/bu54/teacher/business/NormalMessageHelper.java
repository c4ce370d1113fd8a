/*
 * Lazily created singleton that handles normal push messages. Commands 1 and 2 forward the message
 * as obj in global messages 60001 and 70001. Command 22 sends a profile-detail POST for the
 * logged-in user, and profileCallback stores the returned TeacherDetail on the cached account.
 * Every other command is ignored.
 */
package com.bu54.teacher.business;

import android.content.Context;
import android.os.Message;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.chat.model.Bu54Message;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.manager.PushManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.DetailRequest;
import com.bu54.teacher.net.vo.TeacherDetail;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.GlobalCache;

/**
 * 处理普通消息，22 时更新老师的详细资料信息
 */
public class NormalMessageHelper implements PushManager.NormalMessageListener {

    private static NormalMessageHelper normalMessageHelperInstance = null;

    private NormalMessageHelper() {
        super();
    }

    public static NormalMessageHelper getInstance() {
        if (normalMessageHelperInstance == null) {
            normalMessageHelperInstance = new NormalMessageHelper();
        }
        return normalMessageHelperInstance;
    }

    /**
     * 接收普通消息的回调
     */
    @Override
    public void callBack(int command, Bu54Message message, Context mcontext1) {
        Context context = mcontext1;
        if (1 == command) {
            Message msg = new Message();
            msg.what = 60001;
            msg.obj = message;
            Bu54Application.getInstance().sendGloalMessage(msg);
        } else if (2 == command) {
            Message msg = new Message();
            msg.what = 70001;
            msg.obj = message;
            Bu54Application.getInstance().sendGloalMessage(msg);
        } else if (22 == command) {
            // Refreshes the cached teacher profile, so anything read from the account after the
            // callback sees the new detail.
            requestTeacherDetail(context);
        }
    }

    private void requestTeacherDetail(Context context) {
        // Does nothing unless LoginManager reports a login, because the request needs the cached
        // account's user id.
        if (LoginManager.getInstance().isLogin()) {
            DetailRequest detailRequest = new DetailRequest();
            // Appending an empty string turns the user id into its String form for the request.
            detailRequest.setUserId(GlobalCache.getInstance().getAccount().getUserId() + "");
            // Starts from the default request envelope and puts the detail request in as its data.
            ZJsonRequest<DetailRequest> request = ZJsonRequest.getDefault();
            request.setData(detailRequest);
            // The response is handled by profileCallback, not by this method, which returns
            // nothing.
            HttpUtils_2.httpPost(context, "/api/teacher/chaifen/profile/detail", request, profileCallback);
        }
    }

    /**
     * A single callback object is shared by every detail request this helper sends.
     */
    private BaseRequestCallback profileCallback = new BaseRequestCallback() {

        @Override
        public void onSuccess(int process, Object result) {
            // The cast assumes the result is a TeacherDetail, which then replaces the detail on
            // the cached account.
            TeacherDetail detail = (TeacherDetail) result;
            GlobalCache.getInstance().getAccount().setTeacherDetail(detail);
        }

        @Override
        public void onError(int errorCode, String message) {
        }

        @Override
        public void onFinshed(int process, Object result) {

        }

    };

}
