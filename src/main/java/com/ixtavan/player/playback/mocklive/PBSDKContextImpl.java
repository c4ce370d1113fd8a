/*
 * Stands in for a live-room SDK context during playback, where the live server is replaced by
 * local mocks. Room and chat requests both go to a single LPMockRoomServer driven by the SAEngine
 * passed in, and the web server points at a local mock address. The current user and teacher are
 * fixed models built on first use. Managers are created either in the constructor or on first
 * request, and onDestroy stops and drops them. Many login, room and configuration getters return
 * null, and two throw UnsupportedOperationException.
 */
package com.ixtavan.player.playback.mocklive;

import android.content.Context;

import com.ixtavan.player.playback.mockserver.LPMockRoomServer;
import com.ixtavan.player.sae.SAEngine;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.context.OnLiveRoomListener;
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
import com.baijiahulian.livecore.wrapper.impl.LPAVManagerImpl;

import java.util.List;

import rx.subjects.PublishSubject;

public class PBSDKContextImpl implements LPSDKContext {

    private Context mContext;
    /**
     * One instance serves both getChatServer and getRoomServer, so whichever is called first
     * creates it and the other returns the same object.
     */
    private LPMockRoomServer mRoomServer;
    private SAEngine mSAEngine;
    private LPWebServer mWebServer;
    private LPUserModel mCurrentUser;
    private OnLiveRoomListener mRoomListener;
    private LPMediaModel mediaInfo;
    private LPUserModel mTeacher;
    private LPAVManagerImpl avManager;
    private LPMediaViewModel mediaViewModel;

    private LPHubbleManager hubbleManager;

    private LPGlobalViewModel globalViewModel;

    private LPNotificationManager mNotificationManager;

    public PBSDKContextImpl(Context context, SAEngine saEngine) {
        this.mContext = context;
        mSAEngine = saEngine;
        // The hubble manager and global view model are built eagerly and receive this context,
        // unlike the other managers, which appear on first request.
        hubbleManager = new LPHubbleManager(context, this);
        globalViewModel = new LPGlobalViewModel(this);
    }

    @Override
    public LPSDKTaskQueue createInitialTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener) {
        LPSDKTaskQueue queue = new LPSDKTaskQueue(listener);
        return null;
    }

    @Override
    public LPSDKTaskQueue createReconnectTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener) {
        return null;
    }

    @Override
    public LPAVManager getAVManager() {
        // Created once on first call with this context and reused until onDestroy clears it.
        if (avManager == null) {
            avManager = new LPAVManagerImpl(getContext(), this);
        }
        return avManager;
    }

    @Override
    public LPResChatLoginModel getChatLoginModel() {
        return null;
    }

    @Override
    public ChatServer getChatServer() {
        if (mRoomServer == null) mRoomServer = new LPMockRoomServer(mSAEngine);
        return mRoomServer;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public LPUserModel getCurrentUser() {
        // The playback viewer is modelled as an invisible assistant on Android; its id is the
        // string of Integer.MIN_VALUE, -2147483648, one below the teacher's -2147483647, so the
        // two never collide.
        if (mCurrentUser == null) {
            mCurrentUser = new LPUserModel();
            mCurrentUser.endType = LPConstants.LPEndType.Android;
            mCurrentUser.type = LPConstants.LPUserType.Assistant;
            mCurrentUser.userId = String.valueOf(Integer.MIN_VALUE);
            mCurrentUser.status = LPConstants.LPUserState.Invisible;
        }
        return mCurrentUser;
    }

    @Override
    public LPConstants.LPDeployType getDeployType() {
        return null;
    }

    @Override
    public List<LPExpressionModel> getExpressions() {
        return null;
    }

    @Override
    public LPFeatureConfig getFeatureConfig() {
        return null;
    }

    @Override
    public LPGlobalViewModel getGlobalVM() {
        return globalViewModel;
    }

    @Override
    public LPHubbleManager getHubbleManager() {
        return hubbleManager;
    }

    @Override
    public LPLoginModel getMasterInfo() {
        return null;
    }

    @Override
    public LPIpAddress getMasterServerIpAddress() {
        throw new UnsupportedOperationException();
    }

    @Override
    public LPMediaModel getMediaInfo() {
        return null;
    }

    @Override
    public LPMediaViewModel getMediaVM() {
        return null;
    }

    @Override
    public LPLoginModel.LPNetworkConfig getNetworkConfig() {
        throw new UnsupportedOperationException();
    }

    @Override
    public LPNotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            // The lock is on the class, so every instance shares it; a newly built manager is
            // started before the call that created it returns it.
            synchronized (PBSDKContextImpl.class) {
                if (mNotificationManager == null) {
                    // Built from the application context rather than the context passed in.
                    mNotificationManager = new
                            LPNotificationManager(getContext().getApplicationContext());
                }
                mNotificationManager.start();
            }
        }
        return mNotificationManager;
    }

    @Override
    public String getPartnerId() {
        return null;
    }

    @Override
    public PublishSubject<Integer> getReLoginPublishSubject() {
        // A new subject is created on every call, so a subscriber to one returned subject receives
        // nothing emitted on another.
        return PublishSubject.create();
    }

    @Override
    public LPConstants.LPUserType getRole() {
        return null;
    }

    /**
     * Returns whatever setErrorListener last stored, and null until it is called.
     */
    @Override
    public OnLiveRoomListener getRoomErrorListener() {
        return mRoomListener;
    }

    @Override
    public LPRoomInfo getRoomInfo() {
        return null;
    }

    @Override
    public LPResRoomLoginModel getRoomLoginModel() {
        return null;
    }

    @Override
    public RoomServer getRoomServer() {
        if (mRoomServer == null) mRoomServer = new LPMockRoomServer(mSAEngine);
        return mRoomServer;
    }

    @Override
    public String getRoomToken() {
        return null;
    }

    @Override
    public LPUserModel getTeacherUser() {
        // Built once as an online Android teacher with a fixed display name and id.
        if (mTeacher == null) {
            mTeacher = new LPUserModel();
            mTeacher.endType = LPConstants.LPEndType.Android;
            mTeacher.type = LPConstants.LPUserType.Teacher;
            mTeacher.name = "老师";
            mTeacher.userId = String.valueOf(-Integer.MAX_VALUE);
            mTeacher.status = LPConstants.LPUserState.Online;
        }
        return mTeacher;
    }

    @Override
    public String getVersion() {
        return "0.1.0";
    }

    @Override
    public LPWebServer getWebServer() {
        // Created on first call with a local mock base address and the version string from
        // getVersion.
        if (mWebServer == null) mWebServer = LPWebServer.getNewInstance(getContext(),
                "local://mockserver", getVersion());
        return mWebServer;
    }

    @Override
    public boolean isCommentAvailable() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Each resource is stopped or destroyed and then nulled, so a repeated onDestroy skips it;
        // after this, getContext returns null.
        if (mediaViewModel != null) {
            mediaViewModel.stop();
            mediaViewModel = null;
        }
        if (globalViewModel != null) {
            globalViewModel.onDestroy();
            globalViewModel = null;
        }
        mContext = null;
        if (avManager != null) {
            avManager.destroy();
            avManager = null;
        }
        if (hubbleManager != null) {
            hubbleManager.onDestroy();
            hubbleManager = null;
        }
        if (mNotificationManager != null) {
            mNotificationManager.stop();
            mNotificationManager = null;
        }
    }

    @Override
    public void reconnectAll() {

    }

    @Override
    public void setErrorListener(OnLiveRoomListener listener) {
        mRoomListener = listener;
    }

    /**
     * The launch listener is not stored anywhere.
     */
    @Override
    public void setLaunchListener(LPLaunchListener launchListener) {

    }

    /**
     * Ignores its argument, so getTeacherUser keeps returning the built-in teacher.
     */
    @Override
    public void setTeacherUser(LPUserModel teacherUser) {

    }
}
