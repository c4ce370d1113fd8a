/*
 * Stands in for the live room and chat servers during playback. It extends LPMockWSServer and
 * implements both ChatServer and RoomServer, so playback code can subscribe to the same event
 * streams it would use against a live connection. Most getObservableOf... methods build one
 * Observable on first call from LPWSResponseOnSubscribe, given this server, the model class to
 * produce and a method-name string, and cache it in a field so later calls return the same
 * instance. Some chains add observeOn(AndroidSchedulers.mainThread()) and one adds a delay, so the
 * delivery thread and timing differ from stream to stream. Of the outgoing request and send
 * methods, only requestShapeAll and requestUserMore do any work, forwarding to query methods on
 * the engine returned by getSAEngine(); the others return without doing anything.
 */
package com.ixtavan.player.playback.mockserver;

import com.ixtavan.player.sae.SAEngine;
import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.models.LPDocumentModel;
import com.baijiahulian.livecore.models.LPJsonModel;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.LPMessageDataModel;
import com.baijiahulian.livecore.models.LPMessageModel;
import com.baijiahulian.livecore.models.LPSurveyAnswerModel;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiahulian.livecore.models.responsedebug.LPRoomDebugDataLinkInfoModel;
import com.baijiahulian.livecore.models.responsedebug.LPRoomDebugDataRuntimeInfoModel;
import com.baijiahulian.livecore.models.roomresponse.LPMockClearCacheModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomDocAttachModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomDocDetachModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomDocLibraryListModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomMyGiftModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomPreviousSurveyModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserMoreModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserStateModel;
import com.baijiahulian.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.baijiahulian.livecore.models.roomresponse.LPRoomRollCallModel;
import com.baijiahulian.livecore.network.ChatServer;
import com.baijiahulian.livecore.network.RoomServer;
import com.baijiahulian.livecore.utils.LPWSResponseOnSubscribe;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * One object serves as both a ChatServer and a RoomServer, so the same instance can be handed to
 * code that expects either; every stream getter below passes this instance as the first
 * LPWSResponseOnSubscribe argument.
 */
public class LPMockRoomServer extends LPMockWSServer implements ChatServer, RoomServer {

    /**
     * Each constant below is a method-name string. The getters pass the response and push names,
     * such as login_conflict for getObservableOfLoginConfict, to LPWSResponseOnSubscribe as the
     * key of that stream, so changing a value changes which messages reach that stream.
     */
    private static final String LP_ROOM_SERVER_LOGIN_CONFLICT = "login_conflict";               // push - LoginConflict

    /**
     * login_res is the key behind getObservableOfLogin, whose results are moved onto the Android
     * main thread.
     */
    private static final String LP_ROOM_SERVER_LOGIN_REQ = "login_req";                         // request
    private static final String LP_ROOM_SERVER_LOGIN_RES = "login_res";                         // response

    /**
     * call_service_res is the key behind getObservableOfCallService, one of the streams with no
     * observeOn.
     */
    private static final String LP_ROOM_SERVER_CALL_SERVICE_REQ = "call_service_req";           // request
    private static final String LP_ROOM_SERVER_CALL_SERVICE_RES = "call_service_res";           // response

    /**
     * user_count_change, user_in and user_out key the count, user-in and user-out streams; of
     * these only the count stream filters, dropping repeats of the same count.
     */
    private static final String LP_ROOM_SERVER_USER_COUNT_CHANGE = "user_count_change";         // push - UserCountUpdate
    private static final String LP_ROOM_SERVER_USER_IN = "user_in";                             // push - UserIn
    private static final String LP_ROOM_SERVER_USER_OUT = "user_out";                           // push - UserOut
    /**
     * user_more_res and user_active_res key getObservableOfUserMore and getObservableOfUserActive;
     * only the first of those two is moved to the main thread.
     */
    private static final String LP_ROOM_SERVER_USER_MORE_REQ = "user_more_req";                 // request
    private static final String LP_ROOM_SERVER_USER_MORE_RES = "user_more_res";                 // response
    private static final String LP_ROOM_SERVER_USER_ACTIVE_REQ = "user_active_req";             // request
    private static final String LP_ROOM_SERVER_USER_ACTIVE_RES = "user_active_res";             // response
    private static final String LP_ROOM_SERVER_USER_STATE_REQ = "user_state_req";               // request
    private static final String LP_ROOM_SERVER_USER_STATE_RES = "user_state_res";               // response
    private static final String LP_ROOM_SERVER_USER_LINK_SWITCH_REQ = "user_link_switch_trigger";   // request

    private static final String LP_ROOM_SERVER_USER_MEDIA_CONTROL_REQ = "user_media_control_trigger";// request
    private static final String LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL_TRIGGER = "media_remote_control_trigger"; // request
    private static final String LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL = "media_remote_control";   // push

    private static final String LP_ROOM_SERVER_UPLINK_LINK_TYPE_CHANGE_REQ = "uplink_link_type_change_trigger";    // request
    private static final String LP_ROOM_SERVER_DOWNLINK_LINK_TYPE_CHANGE_REQ = "downlink_link_type_change_trigger";  // request
    private static final String LP_ROOM_SERVER_UDP_UPLINK_SERVER_SWITCH_REQ = "udp_uplink_server_switch_trigger";     // request
    private static final String LP_ROOM_SERVER_UDP_DOWNLINK_SERVER_SWITCH_REQ = "udp_downlink_server_switch_trigger"; // request

    /**
     * speak_apply_req keys getObservableOfStuSpeakApply and speak_apply_res keys
     * getObservableOfSpeakApplyRes, so here a constant with a request-style name feeds an incoming
     * stream.
     */
    private static final String LP_ROOM_SERVER_SPEAK_APPLY_REQ = "speak_apply_req";             // push - StudentSpeakApply
    private static final String LP_ROOM_SERVER_SPEAK_APPLY_RES = "speak_apply_res";             // push - StudentSpeakApply

    /**
     * command_receive keys getObservableOfCommandReceive and broadcast_receive keys
     * getObservableOfBroadcastReceive.
     */
    private static final String LP_ROOM_SERVER_COMMAND_SEND_REQ = "command_send";
    private static final String LP_ROOM_SERVER_COMMAND_SEND_RES = "command_receive";
    private static final String LP_ROOM_SERVER_BROADCAST_RECEIVE = "broadcast_receive";
    private static final String LP_ROOM_SERVER_BROADCAST_SEND = "broadcast_send";

    /**
     * broadcast_cache_res keys getObservableOfBroadcastCache, delivered on the main thread.
     */
    private static final String LP_ROOM_SERVER_BROADCAST_CACHE_REQ = "broadcast_cache_req";            // request
    private static final String LP_ROOM_SERVER_BROADCAST_CACHE_RES = "broadcast_cache_res";            // response

    /**
     * doc_all_res, together with doc_add and doc_del below, keys the three document streams, each
     * delivered on the main thread.
     */
    private static final String LP_ROOM_SERVER_DOC_ALL_REQ = "doc_all_req";                     // request
    private static final String LP_ROOM_SERVER_DOC_ALL_RES = "doc_all_res";                     // response

    private static final String LP_ROOM_SERVER_DOC_ADD_REQ = "doc_add_trigger";                 // request
    private static final String LP_ROOM_SERVER_DOC_ADD_RES = "doc_add";                         // response

    private static final String LP_ROOM_SERVER_DOC_DEL_REQ = "doc_del_trigger";                 // request
    private static final String LP_ROOM_SERVER_DOC_DEL_RES = "doc_del";                         // response

    /**
     * The shape response names (shape_all_res, shape_add, shape_del, shape_update, shape_laser)
     * key streams that have no observeOn, so whiteboard shapes reach subscribers on the emitting
     * thread.
     */
    private static final String LP_ROOM_SERVER_SHAPE_ALL_REQ = "shape_all_req";                // request
    private static final String LP_ROOM_SERVER_SHAPE_ALL_RES = "shape_all_res";                // response

    private static final String LP_ROOM_SERVER_SHAPE_ADD_TRIGGER = "shape_add_trigger";         // request
    private static final String LP_ROOM_SERVER_SHAPE_ADD = "shape_add";                         // response

    private static final String LP_ROOM_SERVER_SHAPE_DEL_TRIGGER = "shape_del_trigger";         // request
    private static final String LP_ROOM_SERVER_SHAPE_DEL = "shape_del";                         // response

    /**
     * class_start and class_end key the class start and end streams, both moved to the main
     * thread.
     */
    private static final String LP_ROOM_SERVER_CLASS_START_REQ = "class_start_trigger";         // request
    private static final String LP_ROOM_SERVER_CLASS_START_RES = "class_start";                 // response

    private static final String LP_ROOM_SERVER_CLASS_END_REQ = "class_end_trigger";             // request
    private static final String LP_ROOM_SERVER_CLASS_END_RES = "class_end";                     // response

    private static final String LP_ROOM_SERVER_LINK_INFO_REQ = "link_info_req";                 // request
    private static final String LP_ROOM_SERVER_LINK_INFO_RES = "link_info_res";                 // response

    private static final String LP_ROOM_SERVER_RUNTIME_INFO_REQ = "runtime_info_req";           // request
    private static final String LP_ROOM_SERVER_RUNTIME_INFO_RES = "runtime_info_res";           // response

    /**
     * gift_receive keys getObservableOfGiftReceive.
     */
    private static final String LP_ROOM_SERVER_GIFT_SEND_REQ = "gift_send";                // request
    private static final String LP_ROOM_SERVER_GIFT_RECEIVE_RES = "gift_receive";            // push - GiftReceive

    /**
     * page_change keys the page-change stream, which is the only one delayed before delivery.
     */
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_REQ = "page_change_trigger";         // request
    private static final String LP_ROOM_SERVER_PAGE_CHANGE_RES = "page_change";                 // push - PageChange

    /**
     * media_republish and media_publish key getObservableOfMediaRepublish and
     * getObservableOfMedia; neither of those streams switches threads.
     */
    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH_TRIGGER = "media_republish_trigger";     // request
    private static final String LP_ROOM_SERVER_MEDIA_REPUBLISH_BROADCAST = "media_republish";           // push - VideoRePublish
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH_TRIGGER = "media_publish_trigger";         // request
    private static final String LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST = "media_publish";               // push - VideoPublish

    /**
     * notice_res and notice_change both decode into LPResRoomNoticeModel but feed two separate
     * cached streams, so a subscriber to one never sees messages for the other.
     */
    private static final String LP_ROOM_SERVER_NOTICE_REQ = "notice_req";                     // request
    private static final String LP_ROOM_SERVER_NOTICE_RES = "notice_res";                     // response

    private static final String LP_ROOM_SERVER_NOTICE_CHANGE_REQ = "notice_change_trigger";   // request
    private static final String LP_ROOM_SERVER_NOTICE_CHANGE_RES = "notice_change";           // push - NoticeChange

    private static final String LP_ROOM_SERVER_SHAPE_UPDATE_TRIGGER = "shape_update_trigger"; // request
    private static final String LP_ROOM_SERVER_SHAPE_UPDATE = "shape_update";                 // response

    private static final String LP_ROOM_SERVER_SHAPE_LASER_TRIGGER = "shape_laser_trigger";   // request
    private static final String LP_ROOM_SERVER_SHAPE_LASER = "shape_laser";                   // response

    /**
     * my_gift_res keys getObservableOfMyGift.
     */
    private static final String LP_ROOM_SERVER_MY_GIFT_REQ = "my_gift_req";                 // request
    private static final String LP_ROOM_SERVER_MY_GIFT_RES = "my_gift_res";                 // response

    /**
     * message_send_forbid keys getObservableOfForbidChat, which has no observeOn.
     */
    private static final String LP_ROOM_SERVER_FORBID_CHAT = "message_send_forbid";            // response


    private static final String LP_ROOM_SERVER_HEART_BEAT = "heart_beat";                       // heartbeat request & response
    private static final String LP_ROOM_SERVER_AV_PLAY_BUFFER_ADD_REQ = "av_play_buffer_add_trigger";

    /**
     * The value is message_send even though the constant is named for receiving; it is the key
     * passed by getObservableOfReceiveMessage.
     */
    private static final String LP_CHAT_SERVER_MESSAGE_RECEIVE = "message_send";                // response

    /**
     * mock_clear_cache keys getObservableOfMockClearCache, delivered on the main thread.
     */
    private static final String LP_ROOM_SERVER_MOCK_CLEAR_CACHE = "mock_clear_cache";

    /**
     * The library-list, attach and detach response names below key the three streams typed with
     * LPResRoomDocLibraryListModel, LPResRoomDocAttachModel and LPResRoomDocDetachModel.
     */
    private static final String LP_ROOM_SERVER_DOC_LIBRARY_LIST_REQ = "doc_library_list_req";       //doc library list request
    private static final String LP_ROOM_SERVER_DOC_LIBRARY_LIST_RES = "doc_library_list_res";       //doc library list response

    private static final String LP_ROOM_SERVER_DOC_ATTACH_REQ = "doc_attach_req";                   //attach doc
    private static final String LP_ROOM_SERVER_DOC_ATTACH_RES = "doc_attach_res";                   //attach doc response
    private static final String LP_ROOM_SERVER_DOC_DETACH_REQ = "doc_detach_req";                   //detach doc
    private static final String LP_ROOM_SERVER_DOC_DETACH_RES = "doc_detach_res";                   //detach doc response

    private HashMap<String, Object> mCommonParams;

    //getObservable的内容
    private Observable<LPJsonModel> observableOfBroadcastCache;
    /**
     * Each field below stays null until its getter first runs and from then on holds the instance
     * every later call returns. Observable.create yields a cold stream, so each new subscriber
     * still triggers its own LPWSResponseOnSubscribe call rather than sharing one upstream.
     * Setting a field back to null would make the next call build a fresh chain.
     */
    private Observable<LPJsonModel> observableOfBroadcastReceive;
    private Observable<LPResRoomCodeOnlyModel> observableOfCallServiceRes;
    private Observable<LPResRoomDebugModel> observableOfCommandReceive;
    private Observable<LPRoomForbidChatModel> observableOfForbidChat;
    private Observable<LPResRoomLoginModel> observableOfLogin;

    private Observable<LPMessageModel> observableOfReceiveMessage;

    private Observable<LPResRoomDocAllModel> observableOfDocAll;
    private Observable<LPResRoomDocAddModel> observableOfDocAdd;
    private Observable<LPResRoomDocDelModel> observableOfDocDel;
    private Observable<LPResRoomDocAttachModel> observableOfDocAttach;
    private Observable<LPResRoomDocDetachModel> observableOfDocDetach;

    private Observable<LPResRoomClassStartModel> observableOfClassStart;
    private Observable<LPResRoomNoticeModel> observableOfNotice;
    private Observable<LPResRoomNoticeModel> observableOfNoticeChange;
    private Observable<LPResRoomGiftReceiveModel> observableOfGiftReceive;

    private Observable<LPResRoomClassEndModel> observableOfClassEnd;
    private Observable<LPMediaModel> observableOfMediaRepublish;

    private Observable<LPMediaModel> observableOfMedia;
    private Observable<LPResRoomUserStateModel> observableOfUserState;
    private Observable<LPResRoomShapeMultipleModel> observableOfShapeAll;

    private Observable<LPResRoomShapeSingleModel> observableOfShapeAdd;
    private Observable<LPResRoomShapeDelModel> observableOfShapeDel;
    private Observable<LPResRoomShapeMultipleModel> observableOfShapeUpdate;
    private Observable<LPResRoomShapeSingleModel> observableOfShapeLaser;

    private Observable<LPResRoomUserCountModel> observableOfUserCount;
    private Observable<LPResRoomUserMoreModel> observableOfMoreUser;
    private Observable<LPResRoomActiveUserListModel> observableOfActiveUser;
    private Observable<LPResRoomPageChangeModel> observableOfPageChange;
    private Observable<LPResRoomLoginConflictModel> observableOfLoginConfict;
    private Observable<LPResRoomUserInModel> observableOfUserIn;
    private Observable<LPResRoomUserOutModel> observableOfUserOut;
    private Observable<LPResRoomMediaControlModel> observableOfSpeakApplyRes;

    private Observable<LPResRoomMediaControlModel> observableOfMediaRemoteControl;
    private Observable<LPResRoomMyGiftModel> observableOfMyGift;
    /**
     * Declared as Observable but assigned a PublishSubject, which getObservableOfStuSpeakApply
     * casts back so it can push models into it.
     */
    private Observable<LPResRoomStuSpeakApplyModel> observableOfStuSpeakApply;

    private Observable<LPMockClearCacheModel> observableOfMockClearCache;
    private Observable<LPResRoomDocLibraryListModel> observableOfDocLibraryList;

    /**
     * Created on the first call to getmSubjectOfHeartbeat; being a PublishSubject, it passes on
     * only values emitted after a subscriber attaches and replays nothing.
     */
    private PublishSubject<Long> mSubjectOfHeartbeat;
    private Subscription heartSubscription;

    /**
     * Hands the engine to LPMockWSServer; requestShapeAll and requestUserMore later reach an
     * engine through getSAEngine().
     */
    public LPMockRoomServer(SAEngine saEngine) {
        super(saEngine);
    }

    /**
     * Creates the subject on first call and returns that same instance on every later call, so all
     * callers share one heartbeat subject.
     */
    public PublishSubject<Long> getmSubjectOfHeartbeat() {
        if (mSubjectOfHeartbeat == null) {
            mSubjectOfHeartbeat = PublishSubject.create();
        }
        return mSubjectOfHeartbeat;
    }

    private void requestHeart() {
    }

    /**
     * 心跳
     */
    private Subscription subscribeHeartBeat() {
        // Observable.interval emits 0, 1, 2 and so on, the first tick 30 seconds after subscribing
        // and one every 30 seconds after that, on RxJava's computation scheduler; observeOn then
        // moves each tick to the main thread. The timer runs until the returned Subscription is
        // unsubscribed, so whoever calls this must keep and unsubscribe it to stop the ticks.
        return Observable.interval(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Long>() {
                // The tick value is ignored, so each tick only costs the thread hop to the main
                // thread.
                @Override
                public void call(Long heart) {
                }
            });
    }

    @Override
    public Observable<LPJsonModel> getObservableOfBroadcastCache() {
        // Build once and cache: the observeOn is applied only when the chain is first built, so
        // every later call returns this same main-thread chain.
        if (observableOfBroadcastCache == null) {
            observableOfBroadcastCache = Observable.create(new LPWSResponseOnSubscribe<>(this, LPJsonModel.class, LP_ROOM_SERVER_BROADCAST_CACHE_RES))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfBroadcastCache;
    }
    
    @Override
    public Observable<LPJsonModel> getObservableOfBroadcastReceive() {
        if (observableOfBroadcastReceive == null) {
            // Same build-once pattern, keyed by broadcast_receive; broadcasts decode into the
            // generic LPJsonModel, so subscribers read the payload themselves.
            observableOfBroadcastReceive = Observable.create(new LPWSResponseOnSubscribe<>(this, LPJsonModel.class, LP_ROOM_SERVER_BROADCAST_RECEIVE)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfBroadcastReceive;
    }

    @Override
    public Observable<LPResRoomCodeOnlyModel> getObservableOfCallService() {
        // No observeOn here, so call-service results arrive on whatever thread
        // LPWSResponseOnSubscribe emits on; a subscriber that touches UI must switch threads
        // itself.
        if (observableOfCallServiceRes == null) {
            observableOfCallServiceRes = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomCodeOnlyModel.class, LP_ROOM_SERVER_CALL_SERVICE_RES));
        }
        return observableOfCallServiceRes;
    }

    @Override
    public Observable<LPResRoomClassEndModel> getObservableOfClassEnd() {
        // Class-end messages decode into LPResRoomClassEndModel and are moved to the main thread.
        if (observableOfClassEnd == null) {
            observableOfClassEnd = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomClassEndModel.class, LP_ROOM_SERVER_CLASS_END_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfClassEnd;
    }

    @Override
    public Observable<LPResRoomClassStartModel> getObservableOfClassStart() {
        // Class-start messages follow the same main-thread, build-once path as class end.
        if (observableOfClassStart == null) {
            observableOfClassStart = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomClassStartModel.class, LP_ROOM_SERVER_CLASS_START_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfClassStart;
    }

    @Override
    public Observable<LPResRoomPreviousSurveyModel> getObservableOfPreviousSurvey() {
        // Returns null rather than a stream, so callers must check for null before subscribing.
        return null;
    }

    public Observable<LPResRoomDebugModel> getObservableOfCommandReceive() {
        // command_receive messages decode into LPResRoomDebugModel and are delivered on the main
        // thread.
        if (observableOfCommandReceive == null) {
            observableOfCommandReceive = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDebugModel.class, LP_ROOM_SERVER_COMMAND_SEND_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfCommandReceive;
    }

    @Override
    public Observable<LPResRoomDocAddModel> getObservableOfDocAdd() {
        // Document-add messages, keyed by doc_add, are delivered on the main thread.
        if (observableOfDocAdd == null) {
            observableOfDocAdd = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocAddModel.class, LP_ROOM_SERVER_DOC_ADD_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocAdd;
    }

    @Override
    public Observable<LPResRoomDocAllModel> getObservableOfDocAll() {
        // The full document list, keyed by doc_all_res, is delivered on the main thread.
        if (observableOfDocAll == null) {
            observableOfDocAll = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocAllModel.class, LP_ROOM_SERVER_DOC_ALL_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocAll;
    }

    public Observable<LPResRoomDocAttachModel> getObservableOfDocAttach() {
        // Attach results, keyed by doc_attach_res, use the same build-once, main-thread pattern as
        // the other document streams.
        if (observableOfDocAttach == null) {
            observableOfDocAttach = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocAttachModel.class, LP_ROOM_SERVER_DOC_ATTACH_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocAttach;
    }

    @Override
    public Observable<LPResRoomDocDelModel> getObservableOfDocDel() {
        // Document deletions, keyed by doc_del, are delivered on the main thread.
        if (observableOfDocDel == null) {
            observableOfDocDel = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocDelModel.class, LP_ROOM_SERVER_DOC_DEL_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocDel;
    }

    public Observable<LPResRoomDocDetachModel> getObservableOfDocDetach() {
        // Detach results, keyed by doc_detach_res, follow the same pattern as attach.
        if (observableOfDocDetach == null) {
            observableOfDocDetach = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocDetachModel.class, LP_ROOM_SERVER_DOC_DETACH_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocDetach;
    }

    public Observable<LPResRoomDocLibraryListModel> getObservableOfDocLibraryList() {
        // Library-list results, keyed by doc_library_list_res, are delivered on the main thread.
        if (observableOfDocLibraryList == null) {
            observableOfDocLibraryList = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomDocLibraryListModel.class, LP_ROOM_SERVER_DOC_LIBRARY_LIST_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfDocLibraryList;
    }

    @Override
    public Observable<LPRoomForbidChatModel> getObservableOfForbidChat() {
        if (observableOfForbidChat == null) {
            // Without observeOn, forbid-chat models arrive on the emitting thread, unlike most of
            // the room-state streams.
            observableOfForbidChat = Observable.create(new LPWSResponseOnSubscribe<>(this, LPRoomForbidChatModel.class, LP_ROOM_SERVER_FORBID_CHAT));
        }
        return observableOfForbidChat;
    }

    @Override
    public Observable<LPResRoomGiftReceiveModel> getObservableOfGiftReceive() {
        if (observableOfGiftReceive == null) {
            // Received gifts are delivered on the main thread.
            observableOfGiftReceive = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomGiftReceiveModel.class, LP_ROOM_SERVER_GIFT_RECEIVE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfGiftReceive;
    }

    public Observable<LPResRoomLoginModel> getObservableOfLogin() {
        // Login results decode into LPResRoomLoginModel and are delivered on the main thread.
        if (observableOfLogin == null) {
            observableOfLogin = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomLoginModel.class, LP_ROOM_SERVER_LOGIN_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfLogin;
    }

    @Override
    public Observable<LPResRoomLoginConflictModel> getObservableOfLoginConfict() {
        if (observableOfLoginConfict == null) {
            // Login-conflict pushes are delivered on the main thread.
            observableOfLoginConfict = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomLoginConflictModel.class, LP_ROOM_SERVER_LOGIN_CONFLICT)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfLoginConfict;
    }

    @Override
    public Observable<LPMediaModel> getObservableOfMedia() {
        if (observableOfMedia == null) {
            // Keyed by media_publish and left on the emitting thread; it shares LPMediaModel with
            // the republish stream but has its own key and cache.
            observableOfMedia = Observable.create(new LPWSResponseOnSubscribe<>(this, LPMediaModel.class, LP_ROOM_SERVER_MEDIA_PUBLISH_BROADCAST));
        }
        return observableOfMedia;
    }

    @Override
    public Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControl() {
        if (observableOfMediaRemoteControl == null) {
            // Remote media-control pushes decode into LPResRoomMediaControlModel, the same type as
            // the speak-apply response stream, and are delivered on the main thread.
            observableOfMediaRemoteControl = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomMediaControlModel.class, LP_ROOM_SERVER_MEDIA_REMOTE_CONTROL)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMediaRemoteControl;
    }

    @Override
    public Observable<LPMediaModel> getObservableOfMediaRepublish() {
        if (observableOfMediaRepublish == null) {
            // Republish events decode into LPMediaModel like media publish, but come through the
            // media_republish key and their own cached field.
            observableOfMediaRepublish = Observable.create(new LPWSResponseOnSubscribe<>(this, LPMediaModel.class, LP_ROOM_SERVER_MEDIA_REPUBLISH_BROADCAST));
        }
        return observableOfMediaRepublish;
    }

    @Override
    public Observable<LPMockClearCacheModel> getObservableOfMockClearCache() {
        if (observableOfMockClearCache == null) {
            // Mock cache-clear events are delivered on the main thread.
            observableOfMockClearCache = Observable.create(new LPWSResponseOnSubscribe<>(this, LPMockClearCacheModel.class, LP_ROOM_SERVER_MOCK_CLEAR_CACHE)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMockClearCache;
    }

    public Observable<LPResRoomMyGiftModel> getObservableOfMyGift() {
        if (observableOfMyGift == null) {
            // Gift-list results, keyed by my_gift_res, are delivered on the main thread.
            observableOfMyGift = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomMyGiftModel.class, LP_ROOM_SERVER_MY_GIFT_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMyGift;
    }

    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNotice() {
        if (observableOfNotice == null) {
            // Notice results are delivered on the main thread; notice changes use a separate
            // stream below.
            observableOfNotice = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomNoticeModel.class, LP_ROOM_SERVER_NOTICE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfNotice;
    }

    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNoticeChange() {
        if (observableOfNoticeChange == null) {
            // Notice changes decode into the same LPResRoomNoticeModel as notice results but come
            // through the notice_change key.
            observableOfNoticeChange = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomNoticeModel.class, LP_ROOM_SERVER_NOTICE_CHANGE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfNoticeChange;
    }

    @Override
    public Observable<LPResRoomPageChangeModel> getObservableOfPageChange() {
        if (observableOfPageChange == null) {
            // delay(long, TimeUnit) runs on RxJava's computation scheduler by default, so it comes
            // before the observeOn. Page changes therefore reach subscribers 300 ms late, on the
            // main thread picked by the observeOn after it. Moving the delay after observeOn
            // would change which thread delivers them.
            observableOfPageChange = Observable.create(new LPWSResponseOnSubscribe<LPResRoomPageChangeModel>(this, LPResRoomPageChangeModel.class, LP_ROOM_SERVER_PAGE_CHANGE_RES)).delay(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfPageChange;
    }

    @Override
    public Observable<LPMessageModel> getObservableOfReceiveMessage() {
        if (observableOfReceiveMessage == null) {
            // Chat messages, keyed by message_send, are not moved to the main thread, so a
            // subscriber that updates views must switch threads itself.
            observableOfReceiveMessage = Observable.create(new LPWSResponseOnSubscribe<>(this, LPMessageModel.class, LP_CHAT_SERVER_MESSAGE_RECEIVE));
        }
        return observableOfReceiveMessage;
    }

    @Override
    public Observable<LPRoomRollCallModel> getObservableOfRollCall() {
        // Observable.empty() completes at once without emitting, so subscribers get onCompleted
        // straight away and never receive a roll call; unlike the other getters, nothing is cached
        // in a field.
        return Observable.empty();
    }

    @Override
    public Observable<LPResRoomShapeSingleModel> getObservableOfShapeAdd() {
        if (observableOfShapeAdd == null) {
            // Single added shapes decode into LPResRoomShapeSingleModel and stay on the emitting
            // thread.
            observableOfShapeAdd = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomShapeSingleModel.class, LP_ROOM_SERVER_SHAPE_ADD));
        }
        return observableOfShapeAdd;
    }

    @Override
    public Observable<LPResRoomShapeMultipleModel> getObservableOfShapeAll() {
        if (observableOfShapeAll == null) {
            // The full shape set for a page decodes into LPResRoomShapeMultipleModel;
            // requestShapeAll starts the matching engine query.
            observableOfShapeAll = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomShapeMultipleModel.class, LP_ROOM_SERVER_SHAPE_ALL_RES));
        }
        return observableOfShapeAll;
    }

    @Override
    public Observable<LPResRoomShapeDelModel> getObservableOfShapeDel() {
        if (observableOfShapeDel == null) {
            // Shape deletions decode into LPResRoomShapeDelModel and stay on the emitting thread.
            observableOfShapeDel = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomShapeDelModel.class, LP_ROOM_SERVER_SHAPE_DEL));
        }
        return observableOfShapeDel;
    }

    @Override
    public Observable<LPResRoomShapeSingleModel> getObservableOfShapeLaser() {
        if (observableOfShapeLaser == null) {
            // Laser-pointer events reuse LPResRoomShapeSingleModel like shape add, but come
            // through the shape_laser key and their own cached field.
            observableOfShapeLaser = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomShapeSingleModel.class, LP_ROOM_SERVER_SHAPE_LASER));
        }
        return observableOfShapeLaser;
    }

    @Override
    public Observable<LPResRoomShapeMultipleModel> getObservableOfShapeUpdate() {
        if (observableOfShapeUpdate == null) {
            // Shape updates decode into LPResRoomShapeMultipleModel, the same type as the full
            // shape set.
            observableOfShapeUpdate = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomShapeMultipleModel.class, LP_ROOM_SERVER_SHAPE_UPDATE));
        }
        return observableOfShapeUpdate;
    }

    @Override
    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyRes() {
        if (observableOfSpeakApplyRes == null) {
            // Speak-apply responses are delivered on the main thread as
            // LPResRoomMediaControlModel.
            observableOfSpeakApplyRes = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomMediaControlModel.class, LP_ROOM_SERVER_SPEAK_APPLY_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfSpeakApplyRes;
    }

    @Override
    public Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApply() {

        // Unlike the cold streams elsewhere, this getter puts a PublishSubject between the source
        // and callers, so all subscribers share one upstream subscription and get only the models
        // that arrive after they subscribe.
        if (observableOfStuSpeakApply == null) {
            observableOfStuSpeakApply = PublishSubject.create();
            // The raw stream is subscribed right here, inside the getter, and the returned
            // Subscription is not stored, so nothing in this class ever unsubscribes it. Listening
            // starts on the first getter call, and models that arrive while the subject has no
            // subscribers are dropped.
            Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomStuSpeakApplyModel.class, LP_ROOM_SERVER_SPEAK_APPLY_REQ)).subscribe(new Action1<LPResRoomStuSpeakApplyModel>() {
                @Override
                public void call(LPResRoomStuSpeakApplyModel model) {
                    ((PublishSubject<LPResRoomStuSpeakApplyModel>) observableOfStuSpeakApply).onNext(model);
                }
            });
        }
        return observableOfStuSpeakApply;
    }

    @Override
    public Observable<LPResRoomSurveyReceiveModel> getObservableOfSurveyReceived() {
        // Returns null rather than a stream; callers must check for null before subscribing.
        return null;
    }

    @Override
    public Observable<LPResRoomSurveyStatisticWrapModel> getObservableOfSurveyStatistic() {
        // Returns null as well, so statistic subscribers need the same null check.
        return null;
    }

    @Override
    public Observable<LPResRoomActiveUserListModel> getObservableOfUserActive() {
        if (observableOfActiveUser == null) {
            // Active-user lists stay on the emitting thread, unlike the user-more stream.
            observableOfActiveUser = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomActiveUserListModel.class, LP_ROOM_SERVER_USER_ACTIVE_RES));
        }
        return observableOfActiveUser;
    }

    @Override
    public Observable<LPResRoomUserCountModel> getObservableOfUserCountChange() {
        if (observableOfUserCount == null) {
            // distinctUntilChanged compares only the userCount key of each model with the previous
            // one in the same subscription. For example, counts 5, 5, 6, 6, 5 reach the subscriber
            // as 5, 6, 5. The stream is cold, so each subscriber keeps its own previous value.
            observableOfUserCount = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomUserCountModel.class, LP_ROOM_SERVER_USER_COUNT_CHANGE)).distinctUntilChanged(new Func1<LPResRoomUserCountModel, Integer>() {
                @Override
                public Integer call(LPResRoomUserCountModel lpResRoomUserCountModel) {
                    // The returned Integer is compared with equals, so two models with the same
                    // count count as duplicates even if their other fields differ.
                    return lpResRoomUserCountModel.userCount;
                }
            });
        }
        return observableOfUserCount;
    }

    @Override
    public Observable<LPResRoomUserInModel> getObservableOfUserIn() {
        if (observableOfUserIn == null) {
            // User-in pushes stay on the emitting thread.
            observableOfUserIn = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomUserInModel.class, LP_ROOM_SERVER_USER_IN));
        }
        return observableOfUserIn;
    }

    @Override
    public Observable<LPResRoomUserMoreModel> getObservableOfUserMore() {
        if (observableOfMoreUser == null) {
            // Extra user pages are delivered on the main thread; requestUserMore triggers the
            // engine-side query.
            observableOfMoreUser = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomUserMoreModel.class, LP_ROOM_SERVER_USER_MORE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfMoreUser;
    }

    @Override
    public Observable<LPResRoomUserOutModel> getObservableOfUserOut() {
        if (observableOfUserOut == null) {
            // User-out pushes stay on the emitting thread, matching user-in.
            observableOfUserOut = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomUserOutModel.class, LP_ROOM_SERVER_USER_OUT));
        }
        return observableOfUserOut;
    }

    @Override
    public Observable<LPResRoomUserStateModel> getObservableOfUserState() {
        if (observableOfUserState == null) {
            // User-state results are delivered on the main thread.
            observableOfUserState = Observable.create(new LPWSResponseOnSubscribe<>(this, LPResRoomUserStateModel.class, LP_ROOM_SERVER_USER_STATE_RES)).observeOn(AndroidSchedulers.mainThread());
        }
        return observableOfUserState;
    }

    /**
     * Socket state changes are ignored, so no stream here reacts to the connection opening or
     * closing.
     */
    @Override
    public void onStateChanged(BJWebSocketClient socketClient, BJWebSocketClient.State state) {
    }

    @Override
    public void onSentMessageFailure(BJWebSocketClient socketClient, BJMessageBody messageBody) {
        //do nothing
    }

    /**
     * Declared final, so subclasses cannot replace this overload; the String overload below can
     * still be overridden.
     */
    public final void sendRequest(JsonObject request) {
    }

    public void sendRequest(String content) {
    }

    /**
     * Final as well; with an empty body, class timing is never sent from here.
     */
    @Override
    public final void sendClassTime(long delay, long duration) {
    }

    public final void requestServiceCall(String exceId, String excePage, String excePeak) {

    }

    /**
     * 登录
     */
    public void login(String userId, LPConstants.LPSpeakState speakState, LPUserModel userModel, String token) {

    }

    @Override
    public void sendMessage(String msg, LPMessageDataModel msgData, LPUserModel toUser, String fromUserName) {
    }

    @Override
    public void sendMessage(String msg, LPUserModel toUser, String fromUserName) {
    }


    /**
     * Final, so subclasses cannot override how remote media control is requested.
     */
    @Override
    public final void requestMediaRemoteControlTrigger(LPResRoomMediaControlModel mediaDetail) {
    }

    @Override
    public void requestForbidChat(LPUserModel operatorModel, LPUserModel userModel, long duration) {
    }

    @Override
    public void requestStuSpeakApply(LPUserModel userModel) {
    }

    @Override
    public void responseStuSpeakApply(LPUserModel userModel, boolean isSpeak) {
    }

    @Override
    public void requestPageChange(String url, int pageIndex) {
    }

    @Override
    public void requestMediaPublish(LPMediaModel media) {
    }

    @Override
    public void requestMediaRepublish(LPMediaModel media) {
    }

    @Override
    public void requestClassStart() {
    }

    @Override
    public void requestClassEnd() {
    }

    @Override
    public void requestDocAll() {
    }


    @Override
    public void requestDocAdd(LPDocumentModel document) {
    }

    @Override
    public void requestDocDel(String docId) {
    }

    @Override
    public void requestShapeAll(String pageIndex, int docId) {
        // Passes pageIndex (a String) and docId (an int) unchanged to the engine's queryShapes,
        // with no conversion or validation. It relies on getSAEngine() returning a non-null
        // engine.
        getSAEngine().queryShapes(pageIndex, docId);
    }

    /**
     * The final methods from here through requestShapeAdd cannot be overridden by a subclass of
     * this mock.
     */
    @Override
    public final void requestRecordCourse(boolean isStartRecord) {
    }

    @Override
    public final void requestShapeDel(LPResRoomShapeDelModel shape) {
    }

    @Override
    public final void requestShapeAdd(LPResRoomShapeSingleModel shape) {
    }

    @Override
    public void requestUserState(String userId) {
    }

    @Override
    public void requestUserMore(int userCount) {
        // The userCount argument plays no part in this call: each call runs queryAllUsers, so
        // passing 20 or 0 makes the same engine request.
        getSAEngine().queryAllUsers();
    }

    @Override
    public void requestUserActive() {
    }

    @Override
    public void requestNotice() {
    }

    /**
     * Final, like the runtime-info variant below, so both debug response methods stay fixed for
     * subclasses.
     */
    public final void responseCommandSendLinkInfo(LPRoomDebugDataLinkInfoModel link, String adminId, String keySender) {
    }

    public final void responseCommandSendRuntimeInfo(LPRoomDebugDataRuntimeInfoModel runtime, String adminId, String keySender) {
    }

    @Override
    public void requestNoticeChange(String content, String icon) {
    }

    /**
     * The method, data, toSelf and toAll arguments are taken but nothing is sent, so no
     * broadcast_receive event results from this call.
     */
    @Override
    public void requestBroadcastSend(String method, JsonElement data, boolean toSelf, boolean toAll) {
    }

    @Override
    public void requestBroadcastCache(String method) {
    }

    @Override
    public void sendSurveyAnswer(LPSurveyAnswerModel answer) {
    }

    @Override
    public void requestGiftSend(LPResRoomGiftReceiveModel gift) {
    }

    public void requestMyGift() {
    }

    @Override
    public void requestPreviousSurvey(String question_id) {

    }

    /**
     * The three doc-library request methods take no action; their result streams only carry what
     * reaches them under their own keys.
     */
    public void requestDocLibraryList() {
    }

    public void requestDocAttach(LPResRoomDocLibraryListModel.LPAttachDocModel doc) {

    }

    public void requestDocDetach(LPResRoomDocLibraryListModel.LPAttachDocModel doc) {

    }

    /**
     * Overrides the roll-call response, which pairs with getObservableOfRollCall, whose stream
     * completes without emitting.
     */
    @Override
    public void responseRollCall() {
    }

}
