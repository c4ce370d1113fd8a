/* Stand-in for the live SDK's room context: what a room and its view models reach (servers, users, view models). */
package com.baijiahulian.livecore.context;

import android.content.Context;

import com.baijiahulian.livecore.launch.LPFeatureConfig;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.launch.LPRoomInfo;
import com.baijiahulian.livecore.manager.LPHubbleManager;
import com.baijiahulian.livecore.manager.LPNotificationManager;
import com.baijiahulian.livecore.models.LPExpressionModel;
import com.baijiahulian.livecore.models.LPIpAddress;
import com.baijiahulian.livecore.models.LPLoginModel;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.chatresponse.LPResChatLoginModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiahulian.livecore.network.ChatServer;
import com.baijiahulian.livecore.network.LPWebServer;
import com.baijiahulian.livecore.network.RoomServer;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.baijiahulian.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPMediaViewModel;
import com.baijiahulian.livecore.wrapper.LPAVManager;

import java.util.List;

import rx.subjects.PublishSubject;

public interface LPSDKContext {

    LPSDKTaskQueue createInitialTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener);

    LPSDKTaskQueue createReconnectTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener);

    LPAVManager getAVManager();

    LPResChatLoginModel getChatLoginModel();

    ChatServer getChatServer();

    Context getContext();

    LPUserModel getCurrentUser();

    LPConstants.LPDeployType getDeployType();

    List<LPExpressionModel> getExpressions();

    LPFeatureConfig getFeatureConfig();

    LPGlobalViewModel getGlobalVM();

    LPHubbleManager getHubbleManager();

    LPLoginModel getMasterInfo();

    LPIpAddress getMasterServerIpAddress();

    LPMediaModel getMediaInfo();

    LPMediaViewModel getMediaVM();

    LPLoginModel.LPNetworkConfig getNetworkConfig();

    LPNotificationManager getNotificationManager();

    String getPartnerId();

    PublishSubject<Integer> getReLoginPublishSubject();

    LPConstants.LPUserType getRole();

    OnLiveRoomListener getRoomErrorListener();

    LPRoomInfo getRoomInfo();

    LPResRoomLoginModel getRoomLoginModel();

    RoomServer getRoomServer();

    String getRoomToken();

    LPUserModel getTeacherUser();

    String getVersion();

    LPWebServer getWebServer();

    boolean isCommentAvailable();

    void onDestroy();

    void reconnectAll();

    void setErrorListener(OnLiveRoomListener listener);

    void setLaunchListener(LPLaunchListener launchListener);

    void setTeacherUser(LPUserModel teacherUser);
}
