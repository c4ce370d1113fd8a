/* Stand-in for the live SDK's chat view model: messages from the chat server, plus the user's own sent messages (the in-process room servers here send nothing out, so nothing would come back). */
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPExpressionModel;
import com.baijiahulian.livecore.models.LPMessageModel;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.livecore.viewmodels.ChatVM;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class LPChatViewModel implements ChatVM {

    private final LPSDKContext sdkContext;
    private final PublishSubject<IMessageModel> sentMessages = PublishSubject.create();

    public LPChatViewModel(LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    /**
     * Delivered on the main thread.
     */
    @Override
    public Observable<IMessageModel> getObservableOfReceiveMessage() {
        return sdkContext.getChatServer().getObservableOfReceiveMessage().cast(IMessageModel.class)
                .mergeWith(sentMessages).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void sendMessage(String content) {
        sendMessage(content, null);
    }

    /**
     * A non-empty channel carries a command instead of plain chat.
     */
    @Override
    public void sendMessage(String content, String channel) {
        LPUserModel user = sdkContext.getCurrentUser();
        sdkContext.getChatServer().sendMessage(content, null, user.name);
        LPMessageModel message = new LPMessageModel();
        message.from = user;
        message.content = content;
        message.channel = channel;
        sentMessages.onNext(message);
    }

    /** Expressions are not shown in this chat. */
    @Override
    public void setExpressions(List<LPExpressionModel> expressions) {
    }

    @Override
    public void destroy() {
        sentMessages.onCompleted();
    }
}
