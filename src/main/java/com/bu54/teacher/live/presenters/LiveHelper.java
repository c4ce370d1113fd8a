/*
 * Drives the room through two SDK facades: QavsdkControl's AV context for devices, viewing and
 * roles, and TIMManager and TIMAvManager for messages, streams and recording. initTIMListener must
 * run first. Until it sets the group conversation, group texts and barrages are dropped, and group
 * commands only run their completion step. Device state (camera side, camera on, torch) is updated
 * only from successful SDK callbacks, so it follows what the SDK reports rather than what was
 * asked. Incoming messages pass from the listener through isForThisRoom, handle and handleCommand
 * to the LiveView. onDestory removes the listener and nulls the view, and each later callback
 * checks the view before using it.
 */
package com.bu54.teacher.live.presenters;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;

import com.bu54.teacher.interfaces.LiveSendMsgInterface;
import com.bu54.teacher.live.avcontrollers.QavsdkControl;
import com.bu54.teacher.live.model.CurLiveInfo;
import com.bu54.teacher.live.model.MemberInfo;
import com.bu54.teacher.live.model.MySelfInfo;
import com.bu54.teacher.live.presenters.viewinface.LiveView;
import com.bu54.teacher.live.utils.SxbLog;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.av.sdk.AVVideoCtrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The media and messaging side of a live room (Tencent AV + IM): camera, microphone, speaker,
 * beauty and flash; who is viewed; the room's push stream; and the room's commands. A command is
 * a custom IM element holding JSON {"userAction": int, "actionParam": String}, sent to the room
 * group or to one member. Received texts and commands are handed to the LiveView: 1 entered,
 * 2 left, 3 praise, 2049 interaction request, 2050 interaction ended, 2051 request accepted,
 * 2052 refused, 2057 request withdrawn; every other command is business (LiveBusinessHelper).
 * The host's 2 also tells the room screen that the host left (ACTION_HOST_LEAVE).
 * IM does not hand a sender its own messages back, so sent texts and barrages are shown here.
 */
public class LiveHelper extends Presenter implements LiveSendMsgInterface {
    private static final String TAG = "LiveHelper";
    /**
     * These codes are the wire values in the userAction field, so the other members' apps must use
     * the same numbers.
     */
    private static final int CMD_ENTER = 1;
    private static final int CMD_EXIT = 2;
    private static final int CMD_PRAISE = 3;
    private static final int CMD_INTERACT_REQUEST = 2049;
    private static final int CMD_INTERACT_END = 2050;
    private static final int CMD_INTERACT_ACCEPT = 2051;
    private static final int CMD_INTERACT_REFUSE = 2052;
    private static final int CMD_INTERACT_WITHDRAW = 2057;
    /**
     * No case in handleCommand matches this code, so a received barrage falls to the default
     * branch and reaches handBusinessMsg. That is the same call sendBarrage uses to show its own
     * barrage.
     */
    private static final int CMD_BARRAGE = 4102;
    /** Authority bits and role of a member who joins the host's video. */
    private static final long AUTH_GUEST = -1L;
    /**
     * Passed to changeAVControlRole when the host accepts this member's interaction request.
     */
    private static final String ROLE_GUEST = "LiveGuest";

    private final Context context;
    private LiveView view;
    /**
     * Null until initTIMListener runs. isForThisRoom compares group messages against its peer, and
     * every group send goes through it.
     */
    private TIMConversation groupConversation;
    /**
     * Holds at most one entry per user id, and the latest MemberInfo added wins.
     */
    private final ArrayList<MemberInfo> cacheMembers = new ArrayList<MemberInfo>();
    /**
     * Starts on the front camera and changes only when a camera switch succeeds.
     */
    private boolean frontCamera = true;
    /**
     * Set only from a successful enableCamera callback. It gates autofocus and the camera release
     * in forceCloseRes.
     */
    private boolean cameraOn;
    /**
     * Tracks the torch as this class last set it. It is reset after a camera switch, so the next
     * toggle turns the torch on.
     */
    private boolean flashOn;
    /**
     * Channel ids of every push stream started here. stopPush stops them all together and clears
     * the list only on success.
     */
    private final List<Long> streamChannels = new ArrayList<Long>();

    public LiveHelper(Context context, LiveView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * These chains need a started AV context. setCameraPreviewChangeCallback, openBeauty and
     * forceCloseRes check hasAVContext first; the other callers do not.
     */
    private static AVVideoCtrl videoCtrl() {
        return QavsdkControl.getInstance().getAVContext().getVideoCtrl();
    }

    private static AVAudioCtrl audioCtrl() {
        return QavsdkControl.getInstance().getAVContext().getAudioCtrl();
    }

    /**
     * The room number fills both the room id and the relation id, narrowed to int.
     */
    private static TIMAvManager.RoomInfo roomInfo() {
        TIMAvManager.RoomInfo info = new TIMAvManager.RoomInfo();
        info.setRoomId((int) CurLiveInfo.getRoomNum());
        info.setRelationId((int) CurLiveInfo.getRoomNum());
        return info;
    }

    // ---- camera, microphone, speaker ----

    /** Mirrors the local picture while the front camera is previewing. */
    public void setCameraPreviewChangeCallback() {
        // Without a started context there is no video controller to register with.
        if (!QavsdkControl.getInstance().hasAVContext()) {
            return;
        }
        videoCtrl().setCameraPreviewChangeCallback(new AVVideoCtrl.CameraPreviewChangeCallback() {
            @Override
            public void onCameraPreviewChangeCallback(int cameraId) {
                // The local picture is mirrored only when the preview comes from the front camera.
                QavsdkControl.getInstance().setMirror(cameraId == AVVideoCtrl.FRONT_CAMERA);
            }
        });
    }

    public void openCameraAndMic() {
        openCamera();
        // The microphone is enabled straight away, without waiting for the camera callback.
        audioCtrl().enableMic(true);
    }

    public void openCamera() {
        enableCamera(true);
    }

    public void closeCamera() {
        enableCamera(false);
    }

    private void enableCamera(final boolean enable) {
        // The side comes from frontCamera, so reopening after a switch uses the camera that was
        // last switched to.
        int camera = frontCamera ? AVVideoCtrl.FRONT_CAMERA : AVVideoCtrl.BACK_CAMERA;
        videoCtrl().enableCamera(camera, enable, new AVVideoCtrl.EnableCameraCompleteCallback() {
            @Override
            protected void onComplete(boolean enabled, int result) {
                // On a non-zero result cameraOn keeps its old value and the view is not told.
                if (result != 0) {
                    SxbLog.d(TAG, "enableCamera " + enable + " failed: " + result);
                    return;
                }
                // Takes the state the SDK reports, so closing also sets cameraOn back to false.
                cameraOn = enabled;
                if (enabled && view != null) {
                    // true marks the shown video as the local member's own picture.
                    view.showVideoView(true, MySelfInfo.getInstance().getId());
                }
            }
        });
    }

    public void switchCamera() {
        // Asks for the opposite side. frontCamera changes only in the callback, so two quick calls
        // both ask for the same target.
        int target = frontCamera ? AVVideoCtrl.BACK_CAMERA : AVVideoCtrl.FRONT_CAMERA;
        videoCtrl().switchCamera(target, new AVVideoCtrl.SwitchCameraCompleteCallback() {
            @Override
            protected void onComplete(int cameraId, int result) {
                if (result == 0) {
                    // The reported camera id decides the side, not the requested target.
                    frontCamera = cameraId == AVVideoCtrl.FRONT_CAMERA;
                    flashOn = false;
                }
            }
        });
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void toggleFlashLight() {
        // Null when the SDK has no camera open; the toggle is then skipped and flashOn stays
        // unchanged.
        Camera camera = videoCtrl().getCamera();
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // flashOn flips before the mode is set. From off, the first call sets TORCH and the second
        // sets OFF.
        flashOn = !flashOn;
        params.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
    }

    public void postAutoFocus() {
        Camera camera = videoCtrl().getCamera();
        // Autofocus only runs while the camera is on. Camera.autoFocus throws RuntimeException
        // when the camera cannot focus, and that is caught and logged here.
        if (camera != null && cameraOn) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException e) {
                SxbLog.d(TAG, "autoFocus failed: " + e.getMessage());
            }
        }
    }

    /** Beauty filter on (level 7 of 9) or off. */
    public void openBeauty(boolean open) {
        if (QavsdkControl.getInstance().hasAVContext()) {
            // Passes 7.0 for on and 0 for off.
            videoCtrl().inputBeautyParam(open ? 7.0f : 0f);
        }
    }

    public void muteMic() {
        audioCtrl().enableMic(false);
    }

    public void openSpeaker() {
        audioCtrl().enableSpeaker(true);
    }

    public void muteSpeaker() {
        audioCtrl().enableSpeaker(false);
    }

    public void pause() {
        QavsdkControl.getInstance().onPause();
    }

    public void resume() {
        QavsdkControl.getInstance().onResume();
    }

    /** Releases camera and microphone at once (forced leave). */
    public void forceCloseRes() {
        // Checking cameraOn avoids asking to close a camera that was never opened. The microphone
        // is disabled either way.
        if (QavsdkControl.getInstance().hasAVContext()) {
            if (cameraOn) {
                closeCamera();
            }
            audioCtrl().enableMic(false);
        }
    }

    // ---- viewing and roles ----

    /** Asks the room for the camera pictures of these members and shows each one received. */
    public void requestViewList(ArrayList<String> ids) {
        AVRoomMulti room = QavsdkControl.getInstance().getAvRoomMulti();
        // No room, or an empty id list, means no request is sent.
        if (room == null || ids.isEmpty()) {
            return;
        }
        // Every requested member gets a big camera view. The id array and view array line up index
        // by index.
        String[] idArray = ids.toArray(new String[ids.size()]);
        AVView[] requestViews = new AVView[idArray.length];
        for (int i = 0; i < requestViews.length; i++) {
            requestViews[i] = new AVView();
            requestViews[i].videoSrcType = AVView.VIDEO_SRC_TYPE_CAMERA;
            requestViews[i].viewSizeType = AVView.VIEW_SIZE_TYPE_BIG;
        }
        room.requestViewList(idArray, requestViews, idArray.length, new AVRoomMulti.RequestViewListCompleteCallback() {
            @Override
            protected void OnComplete(String[] identifiers, AVView[] avViews, int count, int result) {
                if (result != 0 || view == null) {
                    return;
                }
                // Only the first count identifiers are used. Each is shown with false, marking it
                // as a remote member's video.
                for (int i = 0; i < count; i++) {
                    view.showVideoView(false, identifiers[i]);
                }
            }
        });
    }

    /** Changes this member's room authority and AV role; the view learns whether it worked. */
    public void changeAuthandRole(final boolean open, long auth, final String role) {
        // Without a room, nothing changes and the view gets no result.
        final AVRoomMulti room = QavsdkControl.getInstance().getAvRoomMulti();
        if (room == null) {
            return;
        }
        // Authority is changed first, and the AV role only after that succeeds. A failed authority
        // change reports false and stops there.
        room.changeAuthority(auth, null, 0, new AVRoomMulti.ChangeAuthorityCallback() {
            @Override
            protected void onChangeAuthority(int retCode) {
                if (retCode != 0) {
                    if (view != null) {
                        view.changeIndifineResult(false);
                    }
                    return;
                }
                // The room is captured as final so this nested callback changes the role on the
                // same room object.
                room.changeAVControlRole(role, new AVRoomMulti.ChangeAVControlRoleCompleteCallback() {
                    @Override
                    protected void onComplete(int result) {
                        if (view != null) {
                            view.changeIndifineResult(result == 0);
                        }
                        // The camera and microphone open only when the caller asked for it and the
                        // role change succeeded. This happens even if the view has been released.
                        if (result == 0 && open) {
                            openCameraAndMic();
                        }
                    }
                });
            }
        });
    }

    public void addMember2Cache(MemberInfo member) {
        // Removes the older entry with the same user id. The break must follow the remove, since
        // continuing a for-each after removing from the list would throw
        // ConcurrentModificationException.
        for (MemberInfo m : cacheMembers) {
            if (m.getUserId().equals(member.getUserId())) {
                cacheMembers.remove(m);
                break;
            }
        }
        cacheMembers.add(member);
    }

    /**
     * Returns the live list itself, not a copy, so callers see and can change the cache.
     */
    public ArrayList<MemberInfo> getCacheMemberList() {
        return cacheMembers;
    }

    // ---- push stream and recording (host) ----

    /** Starts the room's HLS push stream; its play addresses go to the view. */
    public void pushAction() {
        // The stream's channel is named after the room title and encoded as HLS.
        TIMAvManager.StreamParam param = new TIMAvManager.StreamParam();
        param.setChannelName(CurLiveInfo.getTitle());
        param.setEncode(TIMAvManager.StreamEncode.HLS);
        TIMAvManager.getInstance().requestMultiVideoStreamerStart(roomInfo(), param,
                new TIMValueCallBack<TIMAvManager.StreamRes>() {
                    @Override
                    public void onError(int code, String desc) {
                        SxbLog.d(TAG, "push stream failed: " + code + " " + desc);
                    }

                    @Override
                    public void onSuccess(TIMAvManager.StreamRes res) {
                        // The channel id is kept so stopPush can stop this stream when the host
                        // leaves.
                        streamChannels.add(res.getChnlId());
                        if (view != null) {
                            view.pushStreamSucc(res);
                        }
                    }
                });
    }

    private void stopPush() {
        // Nothing was pushed, so no stop request is sent.
        if (streamChannels.isEmpty()) {
            return;
        }
        // A copy is sent, so clearing the list on success leaves the request's own list as it was.
        // On error the ids stay for a later attempt.
        TIMAvManager.getInstance().requestMultiVideoStreamerStop(roomInfo(), new ArrayList<Long>(streamChannels),
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        SxbLog.d(TAG, "stop stream failed: " + code + " " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        streamChannels.clear();
                        if (view != null) {
                            view.stopStreamSucc();
                        }
                    }
                });
    }

    /** Records the current room on the server under the room number. */
    public static void startRecord() {
        TIMAvManager.RecordParam param = new TIMAvManager.RecordParam();
        // The file is named after the room, so room 1234 records as live_1234.
        param.setFilename("live_" + CurLiveInfo.getRoomNum());
        TIMAvManager.getInstance().requestMultiVideoRecorderStart(roomInfo(), param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.d(TAG, "record failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                SxbLog.i(TAG, "record started " + CurLiveInfo.getRoomNum());
            }
        });
    }

    /** Tells the room this member leaves (the host also stops the push stream), then lets the view quit. */
    public void perpareQuitRoom(final boolean bPurpose) {
        // stopPush is asynchronous. The exit command below is sent without waiting for the stream
        // to stop.
        if (MySelfInfo.getInstance().getIdStatus() == 1) {
            stopPush();
        }
        // sendCommand passes always = true, so readyToQuit runs whether the exit command is sent,
        // fails, or cannot be sent because there is no group conversation.
        sendCommand(groupConversation, CMD_EXIT, "", new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.readyToQuit(bPurpose);
                }
            }
        });
    }

    // ---- IM messages ----

    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> messages) {
            for (TIMMessage msg : messages) {
                if (isForThisRoom(msg)) {
                    handle(msg);
                }
            }
            return false;
        }
    };

    /**
     * Group messages count only when they come from this room's group. Every one-to-one message to
     * this user counts, whoever sent it. Any other conversation type is dropped.
     */
    private boolean isForThisRoom(TIMMessage msg) {
        TIMConversation c = msg.getConversation();
        if (c.getType() == TIMConversationType.Group) {
            return groupConversation != null && groupConversation.getPeer().equals(c.getPeer());
        }
        return c.getType() == TIMConversationType.C2C;
    }

    /** Starts receiving the messages of the room's group (and of members to this user). */
    public void initTIMListener(String groupId) {
        // Binds the room's group conversation and then registers the listener that receives
        // messages for it.
        groupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    private void handle(TIMMessage msg) {
        // After onDestory the view is null, so late messages are dropped.
        if (view == null) {
            return;
        }
        MemberInfo sender = new MemberInfo();
        sender.setUserId(msg.getSender());
        TIMUserProfile profile = msg.getSenderProfile();
        // Falls back to the sender id as the display name when there is no profile or its nickname
        // is empty, and to an empty avatar when there is no profile.
        sender.setUserName(profile != null && profile.getNickName().length() > 0 ? profile.getNickName() : msg.getSender());
        sender.setAvatar(profile == null ? "" : profile.getFaceUrl());
        // A message can hold several elements. Texts and commands are handled in element order,
        // and other element types are ignored.
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                view.refreshText(((TIMTextElem) elem).getText(), sender.getUserName(), sender.getUserId());
            } else if (elem instanceof TIMCustomElem) {
                handleCommand((TIMCustomElem) elem, sender);
            }
        }
    }

    private void handleCommand(TIMCustomElem elem, MemberInfo sender) {
        int cmd;
        String param;
        try {
            // Malformed data, non-JSON text or a missing userAction drops the command after
            // logging it. A missing or null actionParam becomes an empty string.
            JSONObject json = new JSONObject(new String(elem.getData(), "UTF-8"));
            cmd = json.getInt("userAction");
            param = json.isNull("actionParam") ? "" : json.getString("actionParam");
        } catch (Exception e) {
            SxbLog.d(TAG, "bad command: " + e.getMessage());
            return;
        }
        switch (cmd) {
            case CMD_ENTER:
                view.memberJoin(sender);
                break;
            case CMD_EXIT:
                // When the host leaves, the broadcast goes out before the view removes the member.
                if (sender.getUserId().equals(CurLiveInfo.getHostID())) {
                    context.sendBroadcast(new Intent("com.bu54.teacher.live.ACTION_HOST_LEAVE"));
                }
                view.memberQuit(sender.getUserId(), param);
                break;
            case CMD_PRAISE:
                view.refreshThumbUp();
                break;
            case CMD_INTERACT_REQUEST:
                view.showHostInteractionReqDialog(sender);
                break;
            case CMD_INTERACT_END:
                // Here param is the id of the member whose interaction ended. That member's video
                // is closed before the view refreshes.
                QavsdkControl.getInstance().closeMemberView(param);
                view.refreshUI(param);
                break;
            case CMD_INTERACT_ACCEPT:
                // An acceptance counts only when the current room's host sent it. From anyone else
                // it is ignored.
                if (!sender.getUserId().equals(CurLiveInfo.getHostID())) {
                    break;
                }
                view.cancelRequestInteractView();
                // Accepting starts the chained authority and role change with open set, so this
                // member's camera and microphone come on once both succeed.
                changeAuthandRole(true, AUTH_GUEST, ROLE_GUEST);
                break;
            case CMD_INTERACT_REFUSE:
                view.cancelRequestInteractView();
                break;
            case CMD_INTERACT_WITHDRAW:
                view.hideInviteDialog();
                break;
            default:
                // Every unlisted code, barrages included, goes to the view's business handler
                // along with the raw element.
                view.handBusinessMsg(elem, sender);
        }
    }

    private static TIMMessage commandMessage(int cmd, String param) {
        JSONObject json = new JSONObject();
        try {
            // Putting a null param removes the key, and the receiver's isNull check then reads it
            // as an empty string.
            json.put("userAction", cmd);
            json.put("actionParam", param);
        } catch (JSONException ignore) {
        }
        TIMCustomElem elem = new TIMCustomElem();
        try {
            // The data is encoded as UTF-8 to match the decoding in handleCommand, with the
            // platform default as a fallback.
            elem.setData(json.toString().getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            elem.setData(json.toString().getBytes());
        }
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    /** Sends msg; done (if any) runs once it is sent, and also when sending fails if always is set. */
    private static void send(TIMConversation conversation, TIMMessage msg, final String what, final boolean always,
                             final Runnable done) {
        // The callback's what string only labels the log line for a failed send.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.d(TAG, "send " + what + " failed: " + code + " " + desc);
                if (always && done != null) {
                    done.run();
                }
            }

            @Override
            public void onSuccess(TIMMessage message) {
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    private static void sendCommand(TIMConversation conversation, int cmd, String param, Runnable done) {
        // With no conversation nothing is sent, but done still runs at once, so a caller waiting
        // on it is not left stuck.
        if (conversation != null) {
            send(conversation, commandMessage(cmd, param), "command " + cmd, true, done);
        } else if (done != null) {
            done.run();
        }
    }

    /**
     * Built fresh from MySelfInfo on each call, so it shows the current nickname and avatar.
     */
    private MemberInfo me() {
        MemberInfo me = new MemberInfo();
        me.setUserId(MySelfInfo.getInstance().getId());
        me.setUserName(MySelfInfo.getInstance().getNickName());
        me.setAvatar(MySelfInfo.getInstance().getAvatar());
        return me;
    }

    /** Sends a chat text to the room and shows it in this member's own list. */
    @Override
    public void sendMsg(final String text) {
        // Before initTIMListener the text is dropped without a word.
        if (groupConversation == null) {
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // always is false, so the text appears in this member's own list only after a successful
        // send.
        send(groupConversation, msg, "text", false, new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    MemberInfo me = me();
                    view.refreshText(text, me.getUserName(), me.getUserId());
                }
            }
        });
    }

    /** Sends a barrage (command 4102) to the room and shows it here too. */
    @Override
    public void sendBarrage(String text) {
        if (groupConversation == null) {
            return;
        }
        // Final so the success callback can pass this message's element to the view.
        final TIMMessage msg = commandMessage(CMD_BARRAGE, text);
        send(groupConversation, msg, "barrage", false, new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    // Element 0 is the only element commandMessage adds, so the view gets the same
                    // custom data other members receive.
                    view.handBusinessMsg(msg.getElement(0), me());
                }
            }
        });
    }

    /** Sends a command to everyone in the room. */
    public void sendGroupMessage(int cmd, String param) {
        // Before initTIMListener, no command reaches the group.
        sendCommand(groupConversation, cmd, param, null);
    }

    /** Sends a command to one member. */
    public void sendC2CMessage(int cmd, String param, String destId) {
        // Each call gets the one-to-one conversation with destId from TIMManager.
        sendCommand(TIMManager.getInstance().getConversation(TIMConversationType.C2C, destId), cmd, param, null);
    }

    @Override
    public void onDestory() {
        // The listener is removed and the view nulled, so SDK callbacks that are still pending
        // find no view and do nothing.
        TIMManager.getInstance().removeMessageListener(messageListener);
        cacheMembers.clear();
        view = null;
    }
}
