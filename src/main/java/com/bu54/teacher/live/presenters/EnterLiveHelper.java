/*
 * Drives a live session for a host or an audience member through the Tencent IM and AV SDKs and
 * the app's own server, and reports each outcome to an EnterQuiteRoomView. startEnterRoom starts a
 * chain: the host creates an IM group and then enters the AV room, while a member joins the IM
 * group and then enters the AV room. The AV SDK calls back into roomEventListener, which either
 * tells the server the room was created or reports completion to the view. quiteLive runs the exit
 * chain: a server end call or end-info fetch, then quiteAVRoom, then IM cleanup. Every failure
 * goes through handError, which either retries a step, re-logs in through reLoginAndRetry, or
 * passes the error to the view.
 */
package com.bu54.teacher.live.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.presenters.viewinface.EnterQuiteRoomView;
import com.bu54.teacher.live.utils.AVRoomError;
import com.bu54.teacher.live.utils.AudioTestUtil;
import com.bu54.teacher.manager.LoginManager;
import com.bu54.teacher.net.BaseRequestCallback;
import com.bu54.teacher.net.HttpUtils_2;
import com.bu54.teacher.net.vo.LiveEndResponseVO;
import com.bu54.teacher.net.vo.LiveOnlineVO;
import com.bu54.teacher.net.zjson.ZJsonRequest;
import com.bu54.teacher.util.LogUtil;
import com.bu54.teacher.util.SafeSharePreferenceUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;

public class EnterLiveHelper extends Presenter {
    public static final int ERROR_TYPE_CREATE_CHATROOM = 1;     //创建聊天室
    public static final int ERROR_TYPE_LEAVE_CHATROOM = 2;      //退出聊天室
    public static final int ERROR_TYPE_JOIN_CHATROOM = 3;       //加入聊天室
    public static final int ERROR_TYPE_ENTER_AVROOM = 4;        //进入视频房间
    public static final int ERROR_TYPE_LEAVE_AVROOM = 5;        //主动退出视频房间
    public static final int ERROR_TYPE_NOTIFYSERVER_CREATE = 6; //通知自己服务器创建直播间
    public static final int ERROR_TYPE_NOTIFYSERVER_END = 7;    //通知自己服务器退出直播间
    public static final int ERROR_TYPE_AVSDK_NOT_START = 8;     //启动avsdk失败
    public static final int ERROR_TYPE_AVROOM_DISCONNECT = 9;   //视频房间断开
    public static final int ERROR_TYPE_PREENTER_AVROOM = 10;    //预进入视频房间
    /**
     * Static, so the value is shared by every instance of this helper. It is set after an IM
     * create or join succeeds, or after codes 10025 or 10013. It is cleared only in the success
     * callback of quitGroup or deleteGroup, and quiteIMChatRoom does nothing while it is false.
     */
    private static boolean imRoomJoined = false; //im聊天室是否以创建(以加入)
    /**
     * Also static. It is set only when onEnterRoomComplete receives result 0, and cleared in
     * onExitRoomComplete and onRoomDisconnect. It decides whether quiteAVRoom asks the SDK to exit
     * or cleans up at once, and whether quiteLive calls the server before leaving.
     */
    private static boolean avRoomJoined = false; //av聊天房间是否以创建(以加入)
    /**
     * Set from outside through setLogoutByOther. For a host, quiteLive reads it once and resets
     * it, then skips the server end call.
     */
    private boolean logoutByOther = false;       //是否被踢下线
    private Context context;
    private EnterQuiteRoomView roomView;
    /**
     * Holds the endpoint ids from the most recent camera-open event. The same list object goes
     * into the broadcast, and setVideo_ids can replace it.
     */
    private ArrayList<String> videoIds = new ArrayList<>();
    /**
     * One counter shared by every timeout retry branch in handError. It is reset to 0 only when a
     * limit is passed, so retries of one step count toward the limit of another.
     */
    private int retryCount = 0;   //重试次数

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this helper. handError sends it delayed ERROR_TYPE_PREENTER_AVROOM messages to retry
     * entering the AV room.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only ERROR_TYPE_PREENTER_AVROOM is handled. It retries enterAVRoom with the room
            // number held in CurLiveInfo at that moment.
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR_TYPE_PREENTER_AVROOM:
                    enterAVRoom((int) CurLiveInfo.getRoomNum());
                    break;
            }

        }
    };
    public final int STATE_AVSDK_RESTART_NONE = 0, STATE_AVSDK_RESTART_FAIL = 2, STATE_AVSDK_RESTART_SUCCESS = 3;
    /**
     * Moves from NONE to SUCCESS or FAIL after the first re-login cycle and never goes back. After
     * that, reLoginAndRetry reports errors without logging in again.
     */
    private int avsdkRestartState = STATE_AVSDK_RESTART_NONE;
    /**
     * Counts failed re-login attempts inside one reLoginAndRetry cycle.
     */
    private int reLoginCount = 0;
    /**
     * Passed to avContext.enterRoom, so every AV room event for this helper arrives here, on
     * whatever thread the SDK uses.
     */
    private AVRoomMulti.EventListener roomEventListener = new AVRoomMulti.EventListener() {

        @Override
        public void onCameraSettingNotify(int i, int i1, int i2) {

        }

        @Override
        public void onEndpointsUpdateInfo(int eventid, String[] endpoints) {
            // Events 5 and 6 are left out of the debug log, and event 5 does nothing.
            if (eventid != 5 && eventid != 6) {
                LogUtil.d("bbf", "onEndpointsUpdateInfo eventid = " + eventid);
            }
            switch (eventid) {
                case 5:
                    break;
                case 1:
                    Log.i("fbb", "stepin id  " + endpoints.length);
                    break;
                case 2:
                    if (roomView != null) {
                        // Event 2 passes the endpoint ids straight to the view, but only if the
                        // view has not been cleared by onDestory.
                        roomView.memberQuiteLive(endpoints);
                    }
                    break;
                case 3:
                    // Event 3 replaces the contents of videoIds with the ids it receives and
                    // broadcasts the whole list. The broadcast is dropped if the context was
                    // cleared by onDestory.
                    videoIds.clear();
                    for (String id : endpoints) {
                        videoIds.add(id);
                        Log.i("fbb", "camera id " + id);
                    }
                    Intent intent = new Intent("com.bu54.teacher.live.ACTION_CAMERA_OPEN_IN_LIVE");
                    intent.putStringArrayListExtra("ids", videoIds);
                    if (context != null) {
                        context.sendBroadcast(intent);
                    }
                    break;
                case 4:
                    // Event 4 builds a new list each time, so videoIds still holds the last open
                    // set after a close event.
                    ArrayList<String> closedIds = new ArrayList<>();
                    for (String id : endpoints) {
                        closedIds.add(id);
                    }

                    Intent camera_intent = new Intent(
                            "com.bu54.teacher.live.ACTION_CAMERA_CLOSE_IN_LIVE");
                    camera_intent.putStringArrayListExtra("ids", closedIds);
                    if (context != null) {
                        context.sendBroadcast(camera_intent);
                    }
                    break;
            }

        }

        @Override
        public void onEnterRoomComplete(int result) {
            // Only result 0 counts as success. It stores the room object from the SDK, sets
            // avRoomJoined, starts the audio service, and then takes one of three paths. A host on
            // a first join tells the server. A host rejoining, or any member, reports completion
            // to the view directly.
            if (result == 0) {
                LogUtil.d("bbf", "onEnterRoomComplete result：" + result + " " + AVRoomError.getErrorMsg(result));
                QavsdkControl.getInstance().setAvRoomMulti(QavsdkControl.getInstance().getAVContext().getRoom());
                avRoomJoined = true;
                initAudioService();
                if (MySelfInfo.getInstance().getIdStatus() == 1) {
                    // On a rejoin the server already knows about the room, so
                    // notifyServerCreateRoom is skipped.
                    if (!CurLiveInfo.isReJoin()) {
                        notifyServerCreateRoom();
                    } else {
                        if (roomView == null)
                            return;
                        roomView.enterRoomComplete();
                    }
                } else {
                    if (roomView == null)
                        return;
                    roomView.enterRoomComplete();
                }
            } else if (result == 10999) {
                // Result 10999 goes straight to a re-login. Any other nonzero result goes through
                // handError, which re-logs in only for 10999 or AV_ERR_HAS_IN_THE_STATE.
                reLoginAndRetry(ERROR_TYPE_ENTER_AVROOM, result, AVRoomError.getErrorMsg(result));
            } else {
                LogUtil.e("bbf", "onEnterRoomComplete result：" + result + " " + AVRoomError.getErrorMsg(result));
                handError(ERROR_TYPE_ENTER_AVROOM, result, AVRoomError.getErrorMsg(result));
            }

        }

        @Override
        public void onExitRoomComplete() {
            // Reached after quiteAVRoom or forceCloseRes asks the SDK to exit. It runs the same
            // cleanup as the not-joined branch of quiteAVRoom: it leaves IM, resets the request
            // count, stops audio and tells the view.
            LogUtil.d("bbf", "onExitRoomComplete result");
            avRoomJoined = false;
            quiteIMChatRoom();
            CurLiveInfo.setCurrentRequestCount(0);
            uninitAudioService();
            if (roomView != null) {
                roomView.quiteRoomComplete();
            }
        }

        @Override
        public void onPrivilegeDiffNotify(int i) {

        }

        @Override
        public void onRoomDisconnect(int code) {
            LogUtil.d("bbf", "onRoomDisconnect code:" + code);
            // The guard makes the cleanup run at most once per join. A disconnect that arrives
            // after an exit, or before any join, is ignored.
            if (avRoomJoined) {
                avRoomJoined = false;
                quiteIMChatRoom();
                CurLiveInfo.setCurrentRequestCount(0);
                uninitAudioService();
                // With a view present, the disconnect is reported through handError. With no view,
                // a host still tells the server the live has ended, and the success of that call
                // then runs quiteAVRoom.
                if (roomView != null) {
                    handError(ERROR_TYPE_AVROOM_DISCONNECT, code, AVRoomError.getErrorMsg(code));
                } else {
                    if (MySelfInfo.getInstance().getIdStatus() == 1) {
                        notifyServerLiveEnd();
                    }
                }
            }
        }

        @Override
        public void onRoomEvent(int event, int i1, Object o) {

        }

        @Override
        public void onSemiAutoRecvCameraVideo(String[] strings) {
            // Passes the ids of endpoints already sending video to the view, so the view can show
            // streams that were present before this user joined.
            if (roomView != null) {
                roomView.alreadyInLive(strings);
            }
        }
    };


    /**
     * Both references are cleared again in onDestory. Every callback checks for null before using
     * them.
     */
    public EnterLiveHelper(Context context, EnterQuiteRoomView roomView) {
        this.context = context;
        this.roomView = roomView;
    }

    //是否已强制关闭
    private boolean forceClosed = false;

    private void createAVRoom(int roomNum) {
        LogUtil.d("bbf", "createAVRoom roomNum:" + roomNum);
        enterAVRoom(roomNum);
    }

    /**
     * 遇到错误时尝试重启
     */
    private void reLoginAndRetry(final int errorType, final int code, final String msg) {
        // The restart is one-shot. If a re-login cycle has already ended, in success or in
        // failure, the original error goes to the view with no new attempt.
        if (avsdkRestartState == STATE_AVSDK_RESTART_SUCCESS || avsdkRestartState == STATE_AVSDK_RESTART_FAIL) {
            if (roomView != null) {
                roomView.enterRoomError(errorType, code, msg);
            }
            return;
        }
        // The counter starts again at zero for each new cycle, and the first log line reads count
        // 1.
        reLoginCount = 0;
        LogUtil.e("bbf", "reStartAVSDK count:" + (reLoginCount + 1));
        LoginManager.getInstance().reLogin(new LoginManager.ReLoginCallBack() {
            @Override
            public void onError(String error) {
                reLoginCount++;
                LogUtil.e("bbf", "reStartAVSDK count:" + reLoginCount);
                // The same callback is reused for each attempt, so there are 3 attempts at most.
                // Failures push the count to 1 and 2, each followed by another reLogin; the third
                // failure reaches 3, marks the state FAIL and reports the original error.
                if (reLoginCount >= 3) {
                    avsdkRestartState = STATE_AVSDK_RESTART_FAIL;
                    if (roomView != null) {
                        roomView.enterRoomError(errorType, code, msg);
                    }
                } else {
                    LoginManager.getInstance().reLogin(this);
                }
            }

            @Override
            public void onSuccess() {
                avsdkRestartState = STATE_AVSDK_RESTART_SUCCESS;
                // After a successful login, only the step that failed is repeated: IM create, IM
                // join, or AV room entry. Other error types are marked SUCCESS but nothing is
                // rerun.
                switch (errorType) {
                    case ERROR_TYPE_CREATE_CHATROOM:
                        createIMChatRoom();
                        break;
                    case ERROR_TYPE_JOIN_CHATROOM:
                        joinIMChatRoom((int) CurLiveInfo.getRoomNum());
                        break;
                    case ERROR_TYPE_ENTER_AVROOM:
                    case ERROR_TYPE_PREENTER_AVROOM:
                    case ERROR_TYPE_AVSDK_NOT_START:
                        enterAVRoom((int) CurLiveInfo.getRoomNum());
                        break;
                }
            }
        });
    }

    private void createLive() {
        LogUtil.d("bbf", "createLive");
        createIMChatRoom();
    }

    private void joinLive(int roomNum) {
        LogUtil.d("bbf", "joinLive " + roomNum);
        joinIMChatRoom(roomNum);
    }

    /**
     * The host's IM group is named after the host's room number, so a member can join it later
     * with applyJoinGroup using the same number.
     */
    private void createIMChatRoom() {
        ArrayList<String> members = new ArrayList<String>();
        LogUtil.d("bbf", "createIMChatRoom roomNum:" + (int) MySelfInfo.getInstance().getMyRoomNum());
        //创建房间
        TIMGroupManager.getInstance().createGroup("AVChatRoom", members, "exampleLiveChatRoomName", MySelfInfo.getInstance().getMyRoomNum() + "", new TIMValueCallBack<String>() {
            @Override
            public void onError(int i, String msg) {
                LogUtil.e("bbf", "create IMroom  error " + msg + "i " + i);
                // Code 10025 is handled like success: the group counts as joined and AV room entry
                // goes ahead. Any other code goes to handError.
                if (i == 10025) {
                    imRoomJoined = true;
                    createAVRoom((int) MySelfInfo.getInstance().getMyRoomNum());
                } else {
                    handError(ERROR_TYPE_CREATE_CHATROOM, i, msg);
                }
            }

            @Override
            public void onSuccess(String imRoomNum) {
                LogUtil.d("bbf", "createIMChatRoom onSuccess:" + imRoomNum);
                imRoomJoined = true;
                createAVRoom((int) MySelfInfo.getInstance().getMyRoomNum());
            }
        });
    }

    private void joinIMChatRoom(final int roomNum) {
        LogUtil.d("bbf", "joinIMChatRoom " + roomNum);
        // Joins the group whose id is the room number as text, for example room 1234 becomes group
        // "1234".
        TIMGroupManager.getInstance().applyJoinGroup(roomNum + "", "申请加入" + roomNum, new TIMCallBack() {
            @Override
            //回调失败
            public void onError(int i, String s) {
                // Code 10013 is handled like success, so entry into the AV room still goes ahead.
                if (i == 10013) {
                    LogUtil.d("bbf", "join IM room " + roomNum + " fail :" + s + " " + i);
                    joinAVRoom((int) CurLiveInfo.getRoomNum());
                    imRoomJoined = true;
                } else {
                    LogUtil.e("bbf", "join IM room " + roomNum + " fail :" + s + " " + i);
                    handError(ERROR_TYPE_JOIN_CHATROOM, i, s);
                }
            }

            //回调成功
            @Override
            public void onSuccess() {
                LogUtil.d("bbf", "join IM room " + roomNum + " success ");
                imRoomJoined = true;
                joinAVRoom((int) CurLiveInfo.getRoomNum());
            }
        });
    }

    /**
     * When in the AV room, this only asks the SDK to exit, and the cleanup runs later in
     * onExitRoomComplete. Otherwise the cleanup runs here, and the view gets quiteRoomComplete in
     * both cases.
     */
    private void quiteAVRoom() {
        LogUtil.d("bbf", "quiteAVRoom isInAVRoom:" + avRoomJoined);
        if (avRoomJoined) {
            int result = QavsdkControl.getInstance().getAVContext().exitRoom();
            LogUtil.d("bbf", "pre quiteAVRoom result:" + result);
        } else {
            quiteIMChatRoom();
            CurLiveInfo.setCurrentRequestCount(0);
            uninitAudioService();
            if (roomView != null) {
                roomView.quiteRoomComplete();
            }
        }
    }

    private void joinAVRoom(int roomNum) {
        LogUtil.d("bbf", "joinAVRoom " + roomNum);
        enterAVRoom(roomNum);
    }

    /**
     * Does nothing unless imRoomJoined is set. A host deletes the group and its local
     * conversation, while a member only quits. A failed call leaves imRoomJoined true.
     */
    private void quiteIMChatRoom() {
        LogUtil.d("bbf", "quiteIMChatRoom ");
        if (imRoomJoined) {
            if (MySelfInfo.getInstance().getIdStatus() != 1) {
                TIMGroupManager.getInstance().quitGroup(CurLiveInfo.getRoomNum() + "", new TIMCallBack() {
                    // 回调失败
                    @Override
                    public void onError(int i, String s) {
                        Log.e("fbb", "onError i: " + i + "  " + s);
                        LogUtil.d("bbf", "quiteIMChatRoom Error：" + s);
                    }

                    // 回调成功
                    @Override
                    public void onSuccess() {
                        LogUtil.d("bbf", "quiteIMChatRoom Success");
                        imRoomJoined = false;
                    }
                });
            } else {
                TIMGroupManager.getInstance().deleteGroup(CurLiveInfo.getRoomNum() + "", new TIMCallBack() {

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.d("bbf", "quiteIMChatRoom Error：" + s);
                    }

                    @Override
                    public void onSuccess() {
                        imRoomJoined = false;
                        LogUtil.d("bbf", "quiteIMChatRoom Success");
                    }
                });
                // Runs right after deleteGroup is issued, without waiting for its callback, and
                // uses the host's own room number instead of CurLiveInfo's.
                TIMManager.getInstance().deleteConversation(TIMConversationType.Group, MySelfInfo.getInstance().getMyRoomNum() + "");
            }

        }
    }

    /**
     * Builds the entry parameters for the user's role and calls enterRoom. Only the synchronous
     * return code is checked here; the final outcome arrives in onEnterRoomComplete.
     */
    private void enterAVRoom(int roomNum) {
        LogUtil.d("bbf", "EnterAVRoom roomNum：" + roomNum);
        AVContext avContext = QavsdkControl.getInstance().getAVContext();

        AVRoomMulti.EnterParam.Builder builder = new AVRoomMulti.EnterParam.Builder(roomNum);
        AVRoomMulti.EnterParam.Builder enterRoomBuild;
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            //权限设置
            enterRoomBuild = builder.auth(-1L, null);

            // Maps the live's definition to a control role: "0" gives SmoothHost, "1" Host, "2"
            // HighHost. Any other value, null included, falls back to Host, because
            // equalsIgnoreCase on a literal returns false for null.
            String definition = CurLiveInfo.getLiveOnlineVO().getDefinition();
            if ("0".equalsIgnoreCase(definition)) {
                enterRoomBuild.avControlRole("SmoothHost");
            } else if ("1".equalsIgnoreCase(definition)) {
                enterRoomBuild.avControlRole("Host");
            } else if ("2".equalsIgnoreCase(definition)) {
                enterRoomBuild.avControlRole("HighHost");
            } else {
                enterRoomBuild.avControlRole("Host");
            }

            //自动创建房间
            enterRoomBuild = enterRoomBuild.autoCreateRoom(true)
                    //打开麦克风
                    .isEnableMic(true);
        } else {
            //权限设置
            enterRoomBuild = builder.auth(170L, null).avControlRole("NormalMember").autoCreateRoom(false);
        }
        enterRoomBuild.isEnableSpeaker(true);
        builder.audioCategory(0)
                .videoRecvMode(1);
        if (avContext != null) {
            int result = avContext.enterRoom(roomEventListener, builder.build());
            LogUtil.d("bbf", "pre EnterAVRoom result " + result);
            // A nonzero synchronous result is reported as ERROR_TYPE_PREENTER_AVROOM. In handError
            // that can lead to delayed retries through messageHandler.
            if (result != 0) {
                handError(ERROR_TYPE_PREENTER_AVROOM, result, AVRoomError.getErrorMsg(result));
            }
        } else {
            LogUtil.e("bbf", "直播服务未初始化");
            // With no AV context, the error uses code -1, and handError passes it straight to the
            // view without retrying.
            handError(ERROR_TYPE_AVSDK_NOT_START, -1, "直播服务未初始化");
        }
    }

    private void initAudioService() {
        LogUtil.d("bbf", "initAudioService ");
        // Each link in the chain is null-checked, so calling this before the AV SDK starts does
        // nothing.
        if (QavsdkControl.getInstance() != null
                && QavsdkControl.getInstance().getAVContext() != null
                && QavsdkControl.getInstance().getAVContext().getAudioCtrl() != null) {
            QavsdkControl.getInstance().getAVContext().getAudioCtrl().startTRAEService();
        }
    }

    private void uninitAudioService() {
        LogUtil.d("bbf", "uninitAudioService ");
        if (QavsdkControl.getInstance() != null
                && QavsdkControl.getInstance().getAVContext() != null
                && QavsdkControl.getInstance().getAVContext().getAudioCtrl() != null) {
            QavsdkControl.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
        }
    }

    /**
     * Used when a member leaves while in the AV room. It fetches end-of-live details for the view
     * and then leaves the room whether the request succeeds or fails.
     */
    private void fetchLiveEndInfo() {
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(CurLiveInfo.getRoomNum() + "");
        HttpUtils_2.httpPost(context, "api/live/get/student/online/endinfo", HttpUtils_2.SERVER_ADDRESS, zJsonRequest, new BaseRequestCallback() {

            @Override
            public void onSuccess(int status, Object object) {
                if (object != null && object instanceof LiveEndResponseVO) {
                    if (object != null && object instanceof LiveEndResponseVO && roomView != null) {
                        roomView.catchLiveDetailOnEnding((LiveEndResponseVO) object);
                    }
                }
                // Runs even if the response is not a LiveEndResponseVO, so leaving never depends
                // on the content of the reply.
                quiteAVRoom();
            }

            @Override
            public void onError(int status, String statusText) {
                quiteAVRoom();
            }
        });

    }


    /**
     * Exits the AV room directly, without the server call or end-info fetch that quiteLive makes.
     * forceClosed is only set here.
     */
    public void forceCloseRes() {
        forceClosed = true;
        Log.d("bbf", "forceCloseRes enterLiveHelper");
        AVContext avContext = QavsdkControl.getInstance().getAVContext();
        if (avContext != null) {
            avContext.exitRoom();
        }
    }

    /**
     * Returns the live list that event 3 fills, not a copy.
     */
    public ArrayList<String> getVideo_ids() {
        return videoIds;
    }

    /**
     * Sorts each failure by step and code into one of three outcomes: retry the step, start a
     * re-login cycle, or report to the view. Steps on the way out report through quiteRoomError,
     * and steps on the way in report through enterRoomError.
     */
    public void handError(int errorType, int errorCode, String msg) {
        if (errorType == ERROR_TYPE_CREATE_CHATROOM) {
            // The log treats 6012 as a timeout. With the shared counter at zero, the create is
            // tried again after the 1st, 2nd and 3rd timeouts. The 4th timeout pushes the counter
            // to 4, resets it and reports the error.
            if (errorCode == 6012) {//连接超时
                LogUtil.e("bbf", "创建聊天室超时,尝试重新创建");
                retryCount++;
                if (retryCount <= 3) {
                    createIMChatRoom();
                } else {
                    retryCount = 0;
                    if (roomView != null) {
                        roomView.enterRoomError(errorType, errorCode, msg);
                    }
                }
            } else if (errorCode == 6014 || errorCode == 6013) {
                reLoginAndRetry(errorType, errorCode, msg);
            } else {
                if (roomView != null) {
                    roomView.enterRoomError(errorType, errorCode, msg);
                }
            }
        } else if (errorType == ERROR_TYPE_LEAVE_CHATROOM) {
            if (roomView != null) {
                roomView.quiteRoomError(errorType, errorCode, msg);
            }
        } else if (errorType == ERROR_TYPE_JOIN_CHATROOM) {
            if (errorCode == 6012) {//连接超时
                LogUtil.e("bbf", "进入聊天室超时,尝试重新进入");
                retryCount++;
                if (retryCount <= 3) {
                    joinIMChatRoom((int) CurLiveInfo.getRoomNum());
                } else {
                    retryCount = 0;
                    if (roomView != null) {
                        roomView.enterRoomError(errorType, errorCode, msg);
                    }
                }
            } else if (errorCode == 6014 || errorCode == 6013 || errorCode == 1003) {
                reLoginAndRetry(errorType, errorCode, msg);
            } else {
                if (roomView != null) {
                    roomView.enterRoomError(errorType, errorCode, msg);
                }
            }

        } else if (errorType == ERROR_TYPE_ENTER_AVROOM) {
            if (errorCode == 10999 || errorCode == AVRoomError.AV_ERR_HAS_IN_THE_STATE) {
                reLoginAndRetry(errorType, errorCode, msg);
            } else {
                if (roomView != null) {
                    roomView.enterRoomError(errorType, errorCode, msg);
                }
            }
        } else if (errorType == ERROR_TYPE_LEAVE_AVROOM) {
            if (roomView != null) {
                roomView.quiteRoomError(errorType, errorCode, msg);
            }
        } else if (errorType == ERROR_TYPE_NOTIFYSERVER_CREATE) {
            // Status 10002 from the server is retried up to 3 times through the same shared
            // counter. Other statuses are reported at once.
            if (errorCode == 10002) {
                retryCount++;
                if (retryCount <= 3) {
                    notifyServerCreateRoom();
                } else {
                    retryCount = 0;
                    if (roomView != null) {
                        roomView.enterRoomError(errorType, errorCode, msg);
                    }
                }
            } else {
                if (roomView != null) {
                    roomView.enterRoomError(errorType, errorCode, msg);
                }
            }
        } else if (errorType == ERROR_TYPE_NOTIFYSERVER_END) {
            // The end call retries the same way. When the retries run out, or for other statuses,
            // the view gets quiteRoomError, and quiteAVRoom is not reached through this call.
            if (errorCode == 10002) {
                retryCount++;
                if (retryCount <= 3) {
                    notifyServerLiveEnd();
                } else {
                    retryCount = 0;
                    if (roomView != null) {
                        roomView.quiteRoomError(errorType, errorCode, msg);
                    }
                }
            } else {
                if (roomView != null) {
                    roomView.quiteRoomError(errorType, errorCode, msg);
                }
            }
        } else if (errorType == ERROR_TYPE_AVSDK_NOT_START) {
            if (roomView != null) {
                roomView.enterRoomError(errorType, errorCode, msg);
            }
        } else if (errorType == ERROR_TYPE_AVROOM_DISCONNECT) {
            if (roomView != null) {
                // A disconnect is passed to the view's own handler rather than to enterRoomError
                // or quiteRoomError.
                roomView.onRoomDisconnect(errorCode, msg);
            }
        } else if (errorType == ERROR_TYPE_PREENTER_AVROOM) {
            if (errorCode == AVRoomError.AV_ERR_CONTEXT_NOT_EXIST) {
                // The first time the context is missing, a re-login cycle starts. After any cycle
                // has ended, entry is retried every 200 ms on messageHandler. The 11th failure
                // resets the counter and reports, so polling lasts about 2 seconds.
                if (avsdkRestartState != STATE_AVSDK_RESTART_NONE) {
                    retryCount++;
                    if (retryCount <= 10) {
                        messageHandler.sendEmptyMessageDelayed(errorType, 200);
                    } else {
                        retryCount = 0;
                        if (roomView != null) {
                            roomView.enterRoomError(errorType, errorCode, msg);
                        }
                    }
                } else {
                    reLoginAndRetry(errorType, errorCode, msg);
                }
            } else {
                if (roomView != null) {
                    roomView.enterRoomError(errorType, errorCode, msg);
                }
            }
        }
    }

    public void initAvUILayer(View videolayout) {
        // The video layer is set up only once an AV context exists; otherwise the call does
        // nothing.
        if (QavsdkControl.getInstance().getAVContext() != null) {
            QavsdkControl.getInstance().initAvUILayer(context, videolayout);
        }
    }

    public boolean isLogoutByOther() {
        return logoutByOther;
    }

    //通知服务器创建直播间
    public void notifyServerCreateRoom() {
        // Changes the LiveOnlineVO held by CurLiveInfo, setting the room and host ids, and posts
        // it. Only a successful reply completes the host's entry, through enterRoomComplete.
        LogUtil.d("bbf", "start notifyServerCreateRoom");
        LiveOnlineVO liveOnlineVO = CurLiveInfo.getLiveOnlineVO();
        liveOnlineVO.setRoom_id(CurLiveInfo.getRoomNum() + "");
        liveOnlineVO.setUser_id(CurLiveInfo.getHostID());
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(liveOnlineVO);
        HttpUtils_2.httpPost(context, "api/live/commit/live", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onError(int status, String statusText) {
                super.onError(status, statusText);
                Log.e("bbf", "requestServer CreateRoom fail");
                handError(ERROR_TYPE_NOTIFYSERVER_CREATE, status, statusText);
            }

            @Override
            public void onFinshed(int status, Object responseBody) {
                super.onFinshed(status, responseBody);
            }

            @Override
            public void onSuccess(int status, Object object) {
                LogUtil.d("bbf", "requestServer CreateRoom success");
                if (roomView != null) {
                    roomView.enterRoomComplete();
                }
            }

        });
    }

    //通知服务器退出直播间
    public void notifyServerLiveEnd() {
        // Builds a new LiveOnlineVO with the user's id and signature, unlike the create and
        // push-url calls. On success it reports the end details and then leaves the AV room.
        LogUtil.d("bbf", "start notifyServerLiveEnd");
        LiveOnlineVO liveOnlineVO = new LiveOnlineVO();
        liveOnlineVO.setRoom_id(CurLiveInfo.getRoomNum() + "");
        liveOnlineVO.setUser_id(MySelfInfo.getInstance().getId());
        liveOnlineVO.setSignature(MySelfInfo.getInstance().getUserSig());
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(liveOnlineVO);
        HttpUtils_2.httpPost(context, "api/live/end", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onError(int status, String statusText) {
                LogUtil.e("bbf", "notifyServerLiveEnd failed status:" + status + " msg:" + statusText);
                handError(ERROR_TYPE_NOTIFYSERVER_END, status, statusText);
                super.onError(status, statusText);
            }

            @Override
            public void onFinshed(int status, Object responseBody) {
                super.onFinshed(status, responseBody);
            }

            @Override
            public void onSuccess(int status, Object object) {
                LogUtil.d("bbf", "notifyServerLiveEnd success");
                if (object != null && object instanceof LiveEndResponseVO) {
                    LiveEndResponseVO liveEndResponseVO = (LiveEndResponseVO) object;
                    // Saves isFirstLive as true only when the live identification is exactly "0".
                    // A null identification does not match.
                    if ("0".equals(liveEndResponseVO.getLive_identification())) {
                        SafeSharePreferenceUtil.saveBoolean("isFirstLive", true);
                    }
                    if (roomView != null) {
                        roomView.catchLiveDetailOnEnding(liveEndResponseVO);
                    }
                }
                // Runs on every successful reply, even if the body is not a LiveEndResponseVO.
                quiteAVRoom();
            }

        });

    }

    public void notifyServerPushUrl(String url) {
        LogUtil.d("bbf", "start notifyServerPushUrl 通知服务器推流地址");
        // Changes the same shared LiveOnlineVO as notifyServerCreateRoom, and also sets push mode
        // "1" and the HLS url. The outcome is only logged.
        LiveOnlineVO liveOnlineVO = CurLiveInfo.getLiveOnlineVO();
        liveOnlineVO.setRoom_id(CurLiveInfo.getRoomNum() + "");
        liveOnlineVO.setUser_id(CurLiveInfo.getHostID());
        liveOnlineVO.setPush_flow_mode("1");
        liveOnlineVO.setHls(url);
        ZJsonRequest zJsonRequest = ZJsonRequest.getDefault();
        zJsonRequest.setData(liveOnlineVO);
        HttpUtils_2.httpPost(context, "api/live/commit/live/pushurl", zJsonRequest, new BaseRequestCallback() {
            @Override
            public void onError(int status, String statusText) {
                super.onError(status, statusText);
                LogUtil.e("bbf", "notifyServerPushUrl fail");
            }

            @Override
            public void onFinshed(int status, Object responseBody) {
                super.onFinshed(status, responseBody);
            }

            @Override
            public void onSuccess(int status, Object object) {
                LogUtil.d("bbf", "notifyServerPushUrl success");
            }

        });
    }

    @Override
    public void onDestory() {
        // Clearing the view and context makes later SDK and HTTP callbacks skip their UI work.
        // Removing pending messages stops a delayed AV-entry retry from firing after destruction.
        roomView = null;
        context = null;
        messageHandler.removeMessages(ERROR_TYPE_PREENTER_AVROOM);
    }

    /**
     * A host who was kicked out, or any user outside the AV room, leaves after a 500 ms delay. A
     * host inside the room ends the live on the server first. A member inside the room fetches end
     * info first, unless byPurpose is true, in which case the member leaves after the delay. The
     * Handler is created on the calling thread, which therefore needs a looper.
     */
    public void quiteLive(final boolean byPurpose) {
        LogUtil.d("bbf", "quiteLive ");
        final Handler handler = new Handler();
        //讲师结束直播
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            //被踢，直接退出
            if (this.logoutByOther) {
                this.logoutByOther = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quiteAVRoom();
                    }
                }, 500);
            } else {
                //直播间内，调用结束接口
                if (avRoomJoined) {
                    notifyServerLiveEnd();
                } else {//直播间外，销毁会话
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            quiteAVRoom();
                        }
                    }, 500);
                }
            }
        } else {
            if (byPurpose) {//被踢，直接退出
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quiteAVRoom();
                    }
                }, 500);
            } else {
                //直播间内，调用结束接口
                if (avRoomJoined) {
                    fetchLiveEndInfo();
                } else {//直播间外，销毁会话
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            quiteAVRoom();
                        }
                    }, 500);
                }
            }
        }
    }

    public void removeCallBack() {
        // Removes every audio data callback source listed in AudioTestUtil, one by one, from the
        // current context's audio controller.
        AVAudioCtrl audioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
        if (audioCtrl != null) {
            audioCtrl.unregistAudioDataCallback(AudioTestUtil.AUDIO_DATA_SOURCE_MIC);
            audioCtrl.unregistAudioDataCallback(AudioTestUtil.AUDIO_DATA_SOURCE_MIXTOSEND);
            audioCtrl.unregistAudioDataCallback(AudioTestUtil.AUDIO_DATA_SOURCE_SEND);
            audioCtrl.unregistAudioDataCallback(AudioTestUtil.AUDIO_DATA_SOURCE_MIXTOPLAY);
            audioCtrl.unregistAudioDataCallback(AudioTestUtil.AUDIO_DATA_SOURCE_PLAY);
            audioCtrl.unregistAudioDataCallback(AudioTestUtil.AUDIO_DATA_SOURCE_NETSTREM);
            audioCtrl.unregistAudioDataCallback(AudioTestUtil.AUDIO_DATA_SOURCE_VOICEDISPOSE);
        }
    }

    public void setLogoutByOther(boolean logoutByOther) {
        this.logoutByOther = logoutByOther;
    }

    public void setVideo_ids(ArrayList<String> list) {
        // Replaces the list reference, so later camera-open events clear and fill the list passed
        // in here.
        this.videoIds = list;
    }

    /**
     * 启动avsdk
     */
    public void startAVSDK() {

        // Configures the AV SDK with the signed-in user's id and signature and then starts the
        // context. enterAVRoom needs this context, or it reports ERROR_TYPE_AVSDK_NOT_START.
        LogUtil.e("bbf", "startAVSDK EnterLiveHelper !");
        // IM SDK app id and account type are placeholders
        QavsdkControl.getInstance().setAvConfig(0, "YOUR_ACCOUNT_TYPE", MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getUserSig());
        QavsdkControl.getInstance().startContext();
    }

    /**
     * 开始进入房间
     */
    public void startEnterRoom() {
        // Chooses the entry chain by role: status 1 is handled as host and creates the room, and
        // anything else joins the room held in CurLiveInfo.
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            createLive();
        } else {
            joinLive((int) CurLiveInfo.getRoomNum());
        }
    }

    /**
     * 关闭avsdk
     */
    public void stopAVSDK() {

        // Stops the AV context. After this, enterAVRoom finds no context until startAVSDK runs
        // again.
        LogUtil.e("bbf", "stopAVSDK EnterLiveHelper !");
        QavsdkControl.getInstance().stopContext();
    }
}
