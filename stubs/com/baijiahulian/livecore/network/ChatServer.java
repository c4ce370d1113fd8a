/* Stand-in for the live SDK's chat server interface. */
package com.baijiahulian.livecore.network;

import com.baijiahulian.livecore.models.LPMessageDataModel;
import com.baijiahulian.livecore.models.LPMessageModel;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.roomresponse.LPRoomForbidChatModel;

import rx.Observable;

public interface ChatServer {

    Observable<LPMessageModel> getObservableOfReceiveMessage();

    Observable<LPRoomForbidChatModel> getObservableOfForbidChat();

    void sendMessage(String msg, LPMessageDataModel msgData, LPUserModel toUser, String fromUserName);

    void sendMessage(String msg, LPUserModel toUser, String fromUserName);

    void requestForbidChat(LPUserModel operatorModel, LPUserModel userModel, long duration);
}
