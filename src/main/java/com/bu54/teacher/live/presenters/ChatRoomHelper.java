/*
 * Creates the live room's chat group through the TIM group manager and reports the outcome to a
 * caller-supplied callback. createChatRoom asks for an AVChatRoom group with an empty initial
 * member list, the user id as its name and the current user's room number as its id. The
 * asynchronous result goes to onSuccess, to onReEnter for error code 10025, or to onError for any
 * other code.
 */
package com.bu54.teacher.live.presenters;

import com.bu54.teacher.live.model.MySelfInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;

/**
 * 创建聊天室管理类
 */
public class ChatRoomHelper extends Presenter {

    /**
     * 新创建一个群， 指定群id
     */
    public void createChatRoom(String userId, final EnterChatRoomCallBack callBack) {
        ArrayList<String> memberList = new ArrayList<>();
        TIMGroupManager.getInstance().createGroup("AVChatRoom", memberList, userId, "" + MySelfInfo.getInstance().getMyRoomNum(),
                new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int i, String s) {
                        if (i == 10025) {
                            //返回10025，聊天室已存在，直接进行加群操作
                            callBack.onReEnter();
                        } else {
                            callBack.onError(i, s);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        callBack.onSuccess(s);
                    }
                });
    }

    @Override
    public void onDestory() {

    }

    /**
     * Callers must handle onReEnter on its own, because an existing group is reported there and
     * never through onError.
     */
    public interface EnterChatRoomCallBack {
        void onSuccess(String id);

        void onError(int errorCode, String errorDes);

        void onReEnter();
    }
}
