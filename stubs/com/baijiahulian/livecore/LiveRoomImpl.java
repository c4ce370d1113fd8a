/* Stand-in for the live SDK's live room: its servers are the project's in-process LPMockRoomServer (with an SAEngine that has no signal file), so the room's streams carry what is pushed into that server (LPWSServer.onMessage) or sent by the room's own view models; media go through the bundled LivePlayer. */
package com.baijiahulian.livecore;

import android.content.Context;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.context.OnLiveRoomListener;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.launch.LPRoomInfo;
import com.baijiahulian.livecore.listener.OnRollCallListener;
import com.baijiahulian.livecore.manager.LPNotificationManager;
import com.baijiahulian.livecore.models.LPCheckRecordStatusModel;
import com.baijiahulian.livecore.models.LPKVModel;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.imodels.IAnnouncementModel;
import com.baijiahulian.livecore.models.imodels.IForbidChatModel;
import com.baijiahulian.livecore.models.imodels.IFreeCallResultModel;
import com.baijiahulian.livecore.models.imodels.IGiftModel;
import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;
import com.baijiahulian.livecore.models.imodels.IUserInModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.network.RoomServer;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.baijiahulian.livecore.viewmodels.ChatVM;
import com.baijiahulian.livecore.viewmodels.DocListVM;
import com.baijiahulian.livecore.viewmodels.OnlineUserVM;
import com.baijiahulian.livecore.viewmodels.PPTVM;
import com.baijiahulian.livecore.viewmodels.ShapeVM;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;
import com.baijiahulian.livecore.viewmodels.SurveyVM;
import com.baijiahulian.livecore.viewmodels.impl.LPChatViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPOnlineUsersViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPPPTViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPShapeViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPSpeakQueueViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPSurveyViewModel;
import com.baijiahulian.livecore.wrapper.LPPlayer;
import com.baijiahulian.livecore.wrapper.LPRecorder;
import com.ixtavan.player.playback.mocklive.PBSDKContextImpl;
import com.ixtavan.player.sae.SAEngine;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class LiveRoomImpl implements LiveRoom {

    private static final Func1<Object, Void> TO_VOID = new Func1<Object, Void>() {
        @Override
        public Void call(Object o) {
            return null;
        }
    };

    private final LiveContext sdkContext;
    private final long roomId;
    private LPChatViewModel chatVM;
    private LPDocListViewModel docListVM;
    private LPOnlineUsersViewModel onlineUserVM;
    private LPSpeakQueueViewModel speakQueueVM;
    private LPSurveyViewModel surveyVM;
    private boolean quit;

    LiveRoomImpl(Context context, long roomId, LPUserModel user) {
        this.roomId = roomId;
        sdkContext = new LiveContext(context, roomId, user);
    }

    /**
     * The room's server; a test pushes room messages into it with LPWSServer.onMessage.
     */
    public RoomServer getRoomServer() {
        return sdkContext.getRoomServer();
    }

    @Override
    public void changeRoomAnnouncement(String content, String link) {
        getRoomServer().requestNoticeChange(content, link);
    }

    /**
     * There is no connection to lose, so there is nothing to reconnect.
     */
    @Override
    public LPSDKTaskQueue createReconnectTaskQueue(LPLaunchListener listener) {
        return null;
    }

    @Override
    public void forbidChat(IUserModel user, long duration) {
        sdkContext.getChatServer().requestForbidChat(sdkContext.getCurrentUser(), (LPUserModel) user, duration);
    }

    @Override
    public ChatVM getChatVM() {
        if (chatVM == null) {
            chatVM = new LPChatViewModel(sdkContext);
        }
        return chatVM;
    }

    @Override
    public boolean getCloudRecordStatus() {
        return false;
    }

    @Override
    public IUserModel getCurrentUser() {
        return sdkContext.getCurrentUser();
    }

    @Override
    public String getCustomerSupportDefaultExceptionMessage() {
        return null;
    }

    @Override
    public DocListVM getDocListVM() {
        if (docListVM == null) {
            docListVM = new LPDocListViewModel(sdkContext);
        }
        return docListVM;
    }

    @Override
    public boolean getForbidStatus() {
        return false;
    }

    @Override
    public LPNotificationManager getNotificationManager() {
        return sdkContext.getNotificationManager();
    }

    @Override
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() {
        return getRoomServer().getObservableOfNoticeChange().cast(IAnnouncementModel.class);
    }

    @Override
    public Observable<LPKVModel> getObservableOfBroadcast() {
        return sdkContext.getGlobalVM().getPublishSubjectForBroadcastRev();
    }

    @Override
    public Observable<Void> getObservableOfClassEnd() {
        return getRoomServer().getObservableOfClassEnd().map(TO_VOID);
    }

    @Override
    public Observable<Void> getObservableOfClassStart() {
        return getRoomServer().getObservableOfClassStart().map(TO_VOID);
    }

    @Override
    public Observable<Boolean> getObservableOfCloudRecordStatus() {
        return sdkContext.getGlobalVM().getObservableOfCloudRecordStatus();
    }

    @Override
    public Observable<Boolean> getObservableOfForbidAllChatStatus() {
        return sdkContext.getGlobalVM().getObservableOfForbidAllChatStatus();
    }

    @Override
    public Observable<IForbidChatModel> getObservableOfForbidChat() {
        return sdkContext.getGlobalVM().getPublishSubjectForbidChatUser().cast(IForbidChatModel.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<IGiftModel> getObservableOfGift() {
        return getRoomServer().getObservableOfGiftReceive().cast(IGiftModel.class);
    }

    @Override
    public Observable<Boolean> getObservableOfIsSelfChatForbid() {
        return sdkContext.getGlobalVM().getPublishSubjectForbidChatSelf().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ILoginConflictModel> getObservableOfLoginConflict() {
        return getRoomServer().getObservableOfLoginConfict().cast(ILoginConflictModel.class);
    }

    @Override
    public Observable<Void> getObservableOfReconnected() {
        return Observable.never();
    }

    @Override
    public Observable<IUserInModel> getObservableOfUserIn() {
        return sdkContext.getGlobalVM().getPublishSubjectUserIn().cast(IUserInModel.class);
    }

    @Override
    public Observable<Integer> getObservableOfUserNumberChange() {
        return sdkContext.getGlobalVM().getPublishSubjectUserCount();
    }

    @Override
    public Observable<String> getObservableOfUserOut() {
        return sdkContext.getGlobalVM().getPublishSubjectUserOut().map(new Func1<LPResRoomUserOutModel, String>() {
            @Override
            public String call(LPResRoomUserOutModel model) {
                return model.userId;
            }
        });
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (onlineUserVM == null) {
            onlineUserVM = new LPOnlineUsersViewModel(sdkContext, sdkContext.getGlobalVM(), getSpeakQueueVM());
        }
        return onlineUserVM;
    }

    @Override
    public LPPlayer getPlayer() {
        return sdkContext.getAVManager().getPlayer();
    }

    @Override
    public LPRecorder getRecorder() {
        return sdkContext.getAVManager().getRecorder();
    }

    @Override
    public long getRoomId() {
        return roomId;
    }

    @Override
    public String getRoomTitle() {
        return null;
    }

    @Override
    public SpeakQueueVM getSpeakQueueVM() {
        if (speakQueueVM == null) {
            speakQueueVM = new LPSpeakQueueViewModel(sdkContext);
        }
        return speakQueueVM;
    }

    @Override
    public SurveyVM getSurveyVM() {
        if (surveyVM == null) {
            surveyVM = new LPSurveyViewModel(sdkContext);
        }
        return surveyVM;
    }

    @Override
    public IUserModel getTeacherUser() {
        return sdkContext.getTeacherUser();
    }

    @Override
    public boolean isClassStarted() {
        return false;
    }

    @Override
    public boolean isLiveRoom() {
        return true;
    }

    @Override
    public boolean isPlayBackOffline() {
        return false;
    }

    @Override
    public boolean isQuit() {
        return quit;
    }

    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface fragmentInterface) {
        return new LPPPTViewModel(fragmentInterface, sdkContext, getDocListVM());
    }

    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener listener) {
        return new LPShapeViewModel(sdkContext, getDocListVM(), listener);
    }

    /**
     * Stops the view models, then the context (and with it the LivePlayer, if one was made).
     */
    @Override
    public void quitRoom() {
        if (quit) {
            return;
        }
        quit = true;
        if (chatVM != null) {
            chatVM.destroy();
        }
        if (docListVM != null) {
            docListVM.destroy();
        }
        if (onlineUserVM != null) {
            onlineUserVM.destroy();
        }
        if (speakQueueVM != null) {
            speakQueueVM.destroy();
        }
        sdkContext.onDestroy();
    }

    @Override
    public void reconnectAll() {
        sdkContext.reconnectAll();
    }

    @Override
    public void requestAnnouncement() {
        getRoomServer().requestNotice();
    }

    @Override
    public void requestClassEnd() {
        getRoomServer().requestClassEnd();
    }

    @Override
    public void requestClassStart() {
        getRoomServer().requestClassStart();
    }

    @Override
    public void requestCloudRecord(boolean enable) {
        getRoomServer().requestRecordCourse(enable);
    }

    /**
     * A ban with no user is room-wide; a duration of 0 lifts it.
     */
    @Override
    public void requestForbidAllChat(boolean forbid) {
        sdkContext.getChatServer().requestForbidChat(sdkContext.getCurrentUser(), null, forbid ? 1 : 0);
    }

    @Override
    public Observable<IFreeCallResultModel> requestFreeCall() {
        return getRoomServer().getObservableOfCallService().cast(IFreeCallResultModel.class);
    }

    @Override
    public Observable<LPCheckRecordStatusModel> requestIsCloudRecordAllowed() {
        return Observable.never();
    }

    @Override
    public void sendGift(float giftId, int count) {
    }

    @Override
    public void setOnLiveRoomListener(OnLiveRoomListener listener) {
        sdkContext.setErrorListener(listener);
    }

    @Override
    public void setOnRollCallListener(OnRollCallListener listener) {
    }

    /**
     * A live room has no local slides.
     */
    @Override
    public HashMap<String, String> tryLocalPPTFile() {
        return new HashMap<>();
    }

    /**
     * The playback context with the entering user and the room id: its servers are one
     * LPMockRoomServer fed by an SAEngine without a signal file.
     */
    private static class LiveContext extends PBSDKContextImpl {
        private final LPUserModel user;
        private final LPRoomInfo roomInfo = new LPRoomInfo();

        LiveContext(Context context, long roomId, LPUserModel user) {
            super(context, new SAEngine());
            this.user = user;
            roomInfo.roomId = roomId;
        }

        @Override
        public LPUserModel getCurrentUser() {
            return user;
        }

        @Override
        public LPRoomInfo getRoomInfo() {
            return roomInfo;
        }

        @Override
        public LPConstants.LPUserType getRole() {
            return user.type;
        }
    }
}
