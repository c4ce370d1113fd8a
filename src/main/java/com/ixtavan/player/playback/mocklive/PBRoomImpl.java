/*
 * Replays a recorded class by driving a signal engine in step with a video player view, while
 * exposing the same room interface used for live rooms. The constructor chosen decides the launch
 * pipeline. The online form fetches room data, emoji info, the signal file, chat info and chat
 * segments, then prepares the engine. The two offline forms take a local signal source, prepare
 * the engine and attach a local video file. enterRoom runs that pipeline on a task queue whose
 * listener reports progress and hands the video to the bound player view when the queue completes.
 * Player view callbacks are then mirrored onto the engine and forwarded to the caller's player
 * listener. Later tasks and getters read mRoomData, which earlier tasks write, so the task order
 * matters.
 */
package com.ixtavan.player.playback.mocklive;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtavan.player.playback.PBRoom;
import com.ixtavan.player.playback.bean.ExpressionBean;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.ixtavan.player.playback.dataloader.ChatSegmentDownloadTask;
import com.ixtavan.player.playback.dataloader.FakeUnzipSignalTask;
import com.ixtavan.player.playback.dataloader.PBDataLoader;
import com.ixtavan.player.playback.dataloader.PrepareSignalTask;
import com.ixtavan.player.playback.dataloader.UnzipSignalTask;
import com.ixtavan.player.sae.SAEngine;
import com.baijiahulian.common.cache.disk.DiskCacheV2;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.context.OnLiveRoomListener;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.listener.OnRollCallListener;
import com.baijiahulian.livecore.manager.LPNotificationManager;
import com.baijiahulian.livecore.models.LPCheckRecordStatusModel;
import com.baijiahulian.livecore.models.LPExpressionModel;
import com.baijiahulian.livecore.models.LPKVModel;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.imodels.IAnnouncementModel;
import com.baijiahulian.livecore.models.imodels.IForbidChatModel;
import com.baijiahulian.livecore.models.imodels.IFreeCallResultModel;
import com.baijiahulian.livecore.models.imodels.IGiftModel;
import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;
import com.baijiahulian.livecore.models.imodels.IUserInModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.models.roomresponse.LPRoomForbidChatModel;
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
import com.baijiahulian.livecore.wrapper.LPPlayer;
import com.baijiahulian.livecore.wrapper.LPRecorder;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.OnPlayerViewListener;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Acts as the room, as the error listener of its own SDK context and as the listener of the player
 * view, so it sits between the view, the engine and the caller's listeners.
 */
public class PBRoomImpl implements PBRoom, OnLiveRoomListener, OnPlayerViewListener {

    /**
     * Receives context errors forwarded by onError(LPError); while it is null those errors are
     * dropped.
     */
    private OnLiveRoomListener mOnLiveRoomListener;
    /**
     * Receives player events after the engine has already been updated for them; may be null.
     */
    private OnPlayerListener mOnPlayerListener;
    /**
     * True for the two file-based constructors. It decides whether the finished launch calls
     * setVideoPath or setVideoId, and whether expression URLs are rewritten to local files.
     */
    private boolean isOffline = false;
    /**
     * Mapped to the player view's integer deploy code in bindPlayerView.
     */
    private LPConstants.LPDeployType mDeployType = LPConstants.LPDeployType.Product;
    /**
     * Ordered launch steps built once by the constructor. enterRoom adds the same instances to a
     * fresh queue, and a task such as ResetVideoPathTask reads the result of the task before it.
     */
    private LPSDKTaskQueue.TaskItem<PBRoomData>[] taskItems;
    /**
     * Shared with the SDK context and with PrepareSignalTask; the player callbacks and the public
     * play, pause, seek and speed methods all act on this engine.
     */
    private SAEngine mSAEngine;
    private LPSDKContext mLPSDKContext;
    /**
     * Written by GetRoomDataTask or ResetVideoPathTask. The download tasks dereference it without
     * a null check, so they rely on it being set by an earlier step.
     */
    private PBRoomData mRoomData;
    /**
     * Created only by the online constructor. The offline paths never read it, because
     * onTaskQueueFinished uses it only when isOffline is false.
     */
    private PBDataLoader mDataLoader;
    private BJPlayerView mPlayerView;
    private ChatVM mChatVM;
    private DocListVM mDocListVM;
    private OnlineUserVM mOnlineUsersViewModel;
    /**
     * Stays null if creating the disk cache throws in the constructor.
     */
    private DiskCacheV2 mCacheManager;

    /**
     * Online playback: the room data, signal files and chat segments are fetched through the data
     * loader authorised by userToken.
     */
    public PBRoomImpl(Context context, long classId, String userToken, LPConstants.LPDeployType deployType) {
        mDeployType = deployType;
        isOffline = false;
        mSAEngine = new SAEngine();
        mLPSDKContext = new PBSDKContextImpl(context, mSAEngine);
        // Routes context errors back into onError(LPError), which forwards them to
        // mOnLiveRoomListener.
        mLPSDKContext.setErrorListener(this);
        mDataLoader = new PBDataLoader(userToken);
        // A failure to open the disk cache is only printed; construction still completes with
        // mCacheManager left null.
        try {
            mCacheManager = DiskCacheV2.create(new File(context.getCacheDir(), "baijiacloud/"),
                    1000, 1024 * 50);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Room data must come first, because the later tasks read mRoomData.signal.
        // GetRoomDataTask gets false, so its run skips the cache read and goes to the network,
        // though it still writes the response to the cache. PrepareSignalTask runs last, after
        // every signal and chat file is on disk.
        taskItems = new LPSDKTaskQueue.TaskItem[]{
                new GetRoomDataTask(classId, deployType.getType(), false),
                new DownloadEmojiInfoTask(deployType.getType(), String.valueOf(classId)),
                new DownloadSignalFileTask(),
                new DownloadChatInfoTask(),
                new DownloadSegmentsTask(),
                new PrepareSignalTask(mSAEngine)};
    }

    /**
     * Offline playback from a signal source given by path. Three steps run: a task built from that
     * path, engine preparation, then ResetVideoPathTask, which attaches videoPath to the previous
     * task's PBRoomData.
     */
    public PBRoomImpl(Context context, long classId, LPConstants.LPDeployType deployType, File videoPath, String signalPath) {
        mDeployType = deployType;
        isOffline = true;
        mSAEngine = new SAEngine();
        mLPSDKContext = new PBSDKContextImpl(context, mSAEngine);
        mLPSDKContext.setErrorListener(this);
        try {
            mCacheManager = DiskCacheV2.create(new File(context.getCacheDir(), "baijiacloud/"),
                    1000, 1024 * 50);
        } catch (IOException e) {
            e.printStackTrace();
        }
        taskItems = new LPSDKTaskQueue.TaskItem[]{
                new FakeUnzipSignalTask(signalPath),
                new PrepareSignalTask(mSAEngine),
                new ResetVideoPathTask(videoPath)
        };
    }

    /**
     * Offline playback from a packaged signal archive. It is unpacked into the cache subfolder
     * that quitRoom later deletes recursively, then the engine is prepared and the video path is
     * attached.
     */
    public PBRoomImpl(Context context, long classId, LPConstants.LPDeployType deployType, File videoPath, File packagePath) {
        mDeployType = deployType;
        isOffline = true;
        mSAEngine = new SAEngine();
        mLPSDKContext = new PBSDKContextImpl(context, mSAEngine);
        mLPSDKContext.setErrorListener(this);
        try {
            mCacheManager = DiskCacheV2.create(new File(context.getCacheDir(), "baijiacloud/"),
                    1000, 1024 * 50);
        } catch (IOException e) {
            e.printStackTrace();
        }
        taskItems = new LPSDKTaskQueue.TaskItem[]{
                new UnzipSignalTask(packagePath, new File(context.getCacheDir(), "baijiacloud/playback/")),
                new PrepareSignalTask(mSAEngine),
                new ResetVideoPathTask(videoPath)
        };
    }

    /**
     * Returns a per-install identifier kept in private SharedPreferences. The first call generates
     * a random UUID and stores it with commit(), which writes synchronously; every later call
     * returns the stored value.
     */
    private static String randomUUID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ixtavanCloud_video_player", Context.MODE_PRIVATE);
        String sId = sharedPreferences.getString("uuid", null);
        if (sId == null) {
            sId = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("uuid", sId).commit();
        }
        return sId;
    }

    /**
     * Deletes depth-first, so children go before their parent directory. listFiles() returns null
     * for a plain file or on an I/O error, so such entries are deleted directly. The results of
     * delete() are ignored.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * A null view is ignored and any earlier view stays bound. The view should be bound before the
     * launch queue completes, because onTaskQueueFinished only sets the video on a non-null view.
     */
    @Override
    public void bindPlayerView(BJPlayerView playerView) {
        if (playerView == null) {
            return;
        }
        mPlayerView = playerView;
        int deploy;
        // Maps the deploy type to the view's code: Test gives 0, Beta gives 1, Product gives 2.
        switch (mDeployType) {
            case Test:
                deploy = 0;
                break;
            case Beta:
                deploy = 1;
                break;
            // default sits directly above Product, so any unlisted deploy type falls through and
            // also gets 2.
            default:
            case Product:
                deploy = 2;
                break;
        }
        mPlayerView.initPartner(0, deploy);
        // Registers this room so that play, pause, seek, speed and position events reach the
        // engine before the caller's listener sees them.
        mPlayerView.setOnPlayerViewListener(this);
    }

    @Override
    public void changeRoomAnnouncement(String string, String s1) {

    }

    @Override
    public LPSDKTaskQueue createReconnectTaskQueue(LPLaunchListener lpLaunchListener) {
        return null;
    }

    /**
     * Each call builds a new queue that runs taskItems in array order, with progress and the final
     * result reported through LauncherListenerWrapper.
     */
    @Override
    public void enterRoom(LPLaunchListener listener) {
        LPSDKTaskQueue taskQueue = new LPSDKTaskQueue(new LauncherListenerWrapper(listener));
        for (LPSDKTaskQueue.TaskItem<PBRoomData> item : taskItems) {
            taskQueue.addTaskItem(item);
        }
        taskQueue.start();
    }

    @Override
    public void forbidChat(IUserModel iUserModel, long l) {
    }

    /**
     * Null until room data has been loaded.
     */
    @Override
    public String getAudioUrl() {
        if (mRoomData == null) {
            return null;
        }
        return mRoomData.audioUrl;
    }

    /**
     * Created lazily and cached. DownloadEmojiInfoTask or the finished launch may create it first
     * in order to set expressions, and quitRoom destroys it.
     */
    @Override
    public ChatVM getChatVM() {
        if (mChatVM == null) {
            mChatVM = new LPChatViewModel(mLPSDKContext);
        }
        return mChatVM;
    }

    @Override
    public boolean getCloudRecordStatus() {
        return false;
    }

    @Override
    public IUserModel getCurrentUser() {
        return mLPSDKContext.getCurrentUser();
    }

    @Override
    public String getCustomerSupportDefaultExceptionMessage() {
        return null;
    }

    /**
     * A single lazily created instance, shared by every PPT and shape view model this room
     * creates.
     */
    @Override
    public DocListVM getDocListVM() {
        if (mDocListVM == null) {
            mDocListVM = new LPDocListViewModel(mLPSDKContext);
        }
        return mDocListVM;
    }

    @Override
    public boolean getForbidStatus() {
        return false;
    }

    @Override
    public Observable<LPMediaModel> getMediaInfo() {
        return mLPSDKContext.getRoomServer().getObservableOfMedia();
    }

    @Override
    public LPNotificationManager getNotificationManager() {
        return mLPSDKContext.getNotificationManager();
    }

    @Override
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() {
        return null;
    }

    @Override
    public Observable<LPKVModel> getObservableOfBroadcast() {
        return mLPSDKContext.getGlobalVM().getPublishSubjectForBroadcastRev();
    }

    /**
     * Only the timing of the event is exposed; the map step discards the payload.
     */
    @Override
    public Observable<Void> getObservableOfClassEnd() {
        return mLPSDKContext.getRoomServer().getObservableOfClassEnd()
                .map(new Func1<LPResRoomClassEndModel, Void>() {
                    @Override
                    public Void call(LPResRoomClassEndModel lpResRoomClassEndModel) {
                        return null;
                    }
                });
    }

    /**
     * Same as class end: each start event is emitted as null.
     */
    @Override
    public Observable<Void> getObservableOfClassStart() {
        return mLPSDKContext.getRoomServer().getObservableOfClassStart()
                .map(new Func1<LPResRoomClassStartModel, Void>() {
                    @Override
                    public Void call(LPResRoomClassStartModel lpResRoomClassStartModel) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<Boolean> getObservableOfCloudRecordStatus() {
        return mLPSDKContext.getGlobalVM().getObservableOfCloudRecordStatus();
    }

    @Override
    public Observable<Boolean> getObservableOfForbidAllChatStatus() {
        return mLPSDKContext.getGlobalVM().getObservableOfForbidAllChatStatus();
    }

    /**
     * Upcasts each model to its interface and delivers it on the Android main thread.
     */
    @Override
    public Observable<IForbidChatModel> getObservableOfForbidChat() {
        return mLPSDKContext.getGlobalVM().getPublishSubjectForbidChatUser()
                .map(new Func1<LPRoomForbidChatModel, IForbidChatModel>() {
                    @Override
                    public IForbidChatModel call(LPRoomForbidChatModel chatModel) {
                        return chatModel;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<IGiftModel> getObservableOfGift() {
        return mLPSDKContext.getRoomServer().getObservableOfGiftReceive()
                .map(new Func1<LPResRoomGiftReceiveModel, IGiftModel>() {
                    @Override
                    public IGiftModel call(LPResRoomGiftReceiveModel lpResRoomGiftReceiveModel) {
                        return lpResRoomGiftReceiveModel;
                    }
                });
    }

    @Override
    public Observable<Boolean> getObservableOfIsSelfChatForbid() {
        return mLPSDKContext.getGlobalVM().getPublishSubjectForbidChatSelf()
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ILoginConflictModel> getObservableOfLoginConflict() {
        // The doOnNext action does nothing; map only upcasts the model to its interface.
        return mLPSDKContext.getRoomServer().getObservableOfLoginConfict()
                .doOnNext(new Action1<LPResRoomLoginConflictModel>() {
                    @Override
                    public void call(LPResRoomLoginConflictModel lpResRoomLoginConflictModel) {
                    }
                })
                .map(new Func1<LPResRoomLoginConflictModel, ILoginConflictModel>() {
                    @Override
                    public ILoginConflictModel call(LPResRoomLoginConflictModel lpResRoomLoginConflictModel) {
                        return lpResRoomLoginConflictModel;
                    }
                });
    }

    @Override
    public Observable<Void> getObservableOfReconnected() {
        return null;
    }

    @Override
    public Observable<IUserInModel> getObservableOfUserIn() {
        return mLPSDKContext.getGlobalVM().getPublishSubjectUserIn()
                .map(new Func1<LPResRoomUserInModel, IUserInModel>() {
                    @Override
                    public IUserInModel call(LPResRoomUserInModel lpResRoomUserInModel) {
                        return lpResRoomUserInModel;
                    }
                });
    }

    @Override
    public Observable<Integer> getObservableOfUserNumberChange() {
        return mLPSDKContext.getGlobalVM().getPublishSubjectUserCount();
    }

    /**
     * Emits only the userId of each user who left.
     */
    @Override
    public Observable<String> getObservableOfUserOut() {
        return mLPSDKContext.getGlobalVM().getPublishSubjectUserOut()
                .map(new Func1<LPResRoomUserOutModel, String>() {
                    @Override
                    public String call(LPResRoomUserOutModel lpResRoomUserOutModel) {
                        return lpResRoomUserOutModel.userId;
                    }
                });
    }

    /**
     * Created lazily with the global view model and with getSpeakQueueVM(), which returns null in
     * this class.
     */
    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (mOnlineUsersViewModel == null) {
            mOnlineUsersViewModel = new LPOnlineUsersViewModel(mLPSDKContext, mLPSDKContext.getGlobalVM(), getSpeakQueueVM());
        }
        return mOnlineUsersViewModel;
    }

    /**
     * Null when room data or its package signal entry is absent.
     */
    @Override
    public String getPackageSignalFile() {
        if (mRoomData != null && mRoomData.packageSignal != null) {
            return mRoomData.packageSignal.packageUrl;
        }
        return null;
    }

    /**
     * Playback has no live player or recorder; both getters throw UnsupportedOperationException.
     */
    @Override
    public LPPlayer getPlayer() {
        throw new UnsupportedOperationException();
    }

    @Override
    public LPRecorder getRecorder() {
        throw new UnsupportedOperationException();
    }

    @Override
    public long getRoomId() {
        return 0;
    }

    @Override
    public String getRoomTitle() {
        return null;
    }

    @Override
    public SpeakQueueVM getSpeakQueueVM() {
        return null;
    }

    @Override
    public SurveyVM getSurveyVM() {
        return null;
    }

    @Override
    public IUserModel getTeacherUser() {
        return mLPSDKContext.getTeacherUser();
    }

    /**
     * Reads the path from the bound view; null when no view is bound or after quitRoom.
     */
    @Override
    public String getVideoUrl() {
        if (mPlayerView == null) {
            return null;
        }
        return mPlayerView.getVideoPath();
    }

    @Override
    public boolean isClassStarted() {
        return false;
    }

    @Override
    public boolean isLiveRoom() {
        return false;
    }

    @Override
    public boolean isPlayBackOffline() {
        return isOffline;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayerView == null) {
            return false;
        }
        return mPlayerView.isPlaying();
    }

    @Override
    public boolean isQuit() {
        return false;
    }

    /**
     * Each call returns a new PPT view model, and all of them share the single document list view
     * model.
     */
    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface lpppTFragmentInterface) {
        return new LPPPTViewModel(lpppTFragmentInterface, mLPSDKContext, getDocListVM());
    }

    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener lpShapeReceiverListener) {
        // Like newPPTVM, this builds a new instance that shares the cached document list view
        // model.
        return new LPShapeViewModel(mLPSDKContext, getDocListVM(), lpShapeReceiverListener);
    }

    /**
     * Context errors go only to the live room listener, not to the player listener.
     */
    @Override
    public void onError(LPError lpError) {
        if (mOnLiveRoomListener != null) {
            mOnLiveRoomListener.onError(lpError);
        }
    }

    /**
     * Pausing the engine first keeps signal replay from running on while the video has stopped.
     */
    @Override
    public void onError(BJPlayerView playerView, int code) {
        mSAEngine.pause();
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onError(playerView, code);
        }
    }

    /**
     * onPause and onPlay keep the engine's running state the same as the video's.
     */
    @Override
    public void onPause(BJPlayerView bjPlayerView) {
        mSAEngine.pause();
    }

    @Override
    public void onPlay(BJPlayerView bjPlayerView) {
        mSAEngine.start();
    }

    @Override
    public void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem sectionItem) {
        // The engine is paused at the end of the video before the listener is told.
        mSAEngine.pause();
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onPlayCompleted(playerView, videoItem, sectionItem);
        }
    }

    /**
     * The engine is moved to the same position the player reached, and only then is the listener
     * notified.
     */
    @Override
    public void onSeekComplete(BJPlayerView playerView, int position) {
        seekTo(position);
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onSeekComplete(playerView, position);
        }
    }

    @Override
    public void onSpeedUp(BJPlayerView playerView, float speedUp) {
        // The engine's rate is changed to match the player's before the listener is notified.
        speedUp(speedUp);
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onSpeedUp(playerView, speedUp);
        }
    }

    /**
     * For position 1 the engine receives seekTo(1) and then updatePosition(1). For any other
     * position, such as 30, it receives only updatePosition(30).
     */
    @Override
    public void onUpdatePosition(BJPlayerView playerView, int position) {
        if (position == 1) {
            mSAEngine.seekTo(1);
        }
        mSAEngine.updatePosition(position);
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onUpdatePosition(playerView, position);
        }
    }

    @Override
    public void onVideoDefinition(BJPlayerView playerView, int definition) {
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onVideoDefinition(playerView, definition);
        }
    }

    /**
     * The view's own info callback is ignored; onVideoPrepared reports the duration instead.
     */
    @Override
    public void onVideoInfoInitialized(BJPlayerView bjPlayerView, HttpException e) {
    }

    /**
     * Reports the duration through onVideoInfoInitialized with a null error, then reports the
     * prepared state, so the listener sees both calls in that order.
     */
    @Override
    public void onVideoPrepared(BJPlayerView bjPlayerView) {
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onVideoInfoInitialized(bjPlayerView, bjPlayerView.getDuration(), null);
        }
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onVideoPrepared(bjPlayerView);
        }
    }

    /**
     * pause, play, seekTo and speedUp act only on the engine; the player view is not touched.
     */
    @Override
    public void pause() {
        mSAEngine.pause();
    }

    @Override
    public void play() {
        mSAEngine.start();
    }

    /**
     * Tears down in this order: the unpacked signal folder, the view models, the SDK context, the
     * engine, then the player view. The view is cleared so that later getVideoUrl and isPlaying
     * calls return null and false.
     */
    @Override
    public void quitRoom() {
        // 删除缓存的信令文件
        try {
            // Any exception from the recursive delete is swallowed, so teardown continues even if
            // cached files cannot be removed.
            deleteRecursively(new File(mLPSDKContext.getContext().getCacheDir(), "baijiacloud/playback/"));
        } catch (Exception e) {
            // 删除文件失败,一般不做处理
        }
        if (mChatVM != null) {
            mChatVM.destroy();
        }
        if (mDocListVM != null) {
            mDocListVM.destroy();
        }
        if (mOnlineUsersViewModel != null) {
            mOnlineUsersViewModel.destroy();
        }
        if (mLPSDKContext != null) {
            mLPSDKContext.onDestroy();
        }
        if (mSAEngine != null) {
            mSAEngine.destroy();
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
    }

    @Override
    public void reconnectAll() {

    }

    @Override
    public void requestAnnouncement() {

    }

    @Override
    public void requestClassEnd() {

    }

    @Override
    public void requestClassStart() {

    }

    @Override
    public void requestCloudRecord(boolean enable) {

    }

    @Override
    public void requestForbidAllChat(boolean b) {

    }

    /**
     * Upcasts each call-service response to the free-call result interface.
     */
    @Override
    public Observable<IFreeCallResultModel> requestFreeCall() {
        return mLPSDKContext.getRoomServer().getObservableOfCallService()
                .map(new Func1<LPResRoomCodeOnlyModel, IFreeCallResultModel>() {
                    @Override
                    public IFreeCallResultModel call(LPResRoomCodeOnlyModel lpResRoomCodeOnlyModel) {
                        return lpResRoomCodeOnlyModel;
                    }
                });
    }

    @Override
    public Observable<LPCheckRecordStatusModel> requestIsCloudRecordAllowed() {
        return null;
    }

    @Override
    public void seekTo(int position) {
        mSAEngine.seekTo(position);
    }

    @Override
    public void sendGift(float giftId, int count) {

    }

    @Override
    public void setOnLiveRoomListener(OnLiveRoomListener listener) {
        this.mOnLiveRoomListener = listener;
    }

    @Override
    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        this.mOnPlayerListener = onPlayerListener;
    }

    @Override
    public void setOnRollCallListener(OnRollCallListener onRollCallListener) {

    }

    @Override
    public void speedUp(float rate) {
        mSAEngine.speedUp(rate);
    }

    /**
     * Reads mRoomData directly, so room data must already be loaded by a launch.
     */
    @Override
    public HashMap<String, String> tryLocalPPTFile() {
        return mRoomData.pptFiles;
    }

    /**
     * Turns queue callbacks into launch-listener calls. Each task either reports a step or stops
     * the queue with an error, and a completed queue hands the video to the view and reports
     * success.
     */
    private class LauncherListenerWrapper implements LPSDKTaskQueue.LPTaskQueueListener {
        /**
         * Raised once in onTaskQueueShouldStart and again after each reported success, so the
         * values passed to onLaunchSteps include that start increment.
         */
        int step = 0;
        LPLaunchListener mListener;

        private LauncherListenerWrapper(LPLaunchListener listener) {
            mListener = listener;
        }

        /**
         * Joins the file's lines without separators. A null file or a missing file gives an empty
         * string; the missing-file case also prints its stack trace.
         */
        private String getJsonFileAsString(File localFile) {
            if (localFile == null) {
                return "";
            }
            Scanner scanner = null;
            StringBuilder stringBuilder = new StringBuilder();
            try {
                scanner = new Scanner(localFile, "utf-8");
                while (scanner.hasNextLine()) {
                    stringBuilder.append(scanner.nextLine());
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
            return stringBuilder.toString();
        }

        private List<LPExpressionModel> processExpressions(PBRoomData roomData) {
            List<LPExpressionModel> expressionModels = new ArrayList<>();
            if (roomData.signal.expression == null) {
                return expressionModels;
            }
            String jsonFile = getJsonFileAsString(roomData.signal.expression.localFile);
            if (!TextUtils.isEmpty(jsonFile)) {
                ExpressionBean bean;
                bean = new Gson().fromJson(jsonFile, ExpressionBean.class);
                expressionModels = bean.data.expression;
                if (isOffline) {
                    final String prefix = roomData.signal.expressionDir.localFile + File.separator;
                    for (LPExpressionModel moel : expressionModels) {
                        String url = moel.url;
                        // The length check ensures substring(length - 4) is valid; a
                        // four-character URL uses the whole string as its suffix, and shorter URLs
                        // stay unchanged.
                        if (url.length() > 3) {
                            String suffix = url.substring(url.length() - 4);
                            moel.url = "file:" + File.separator + File.separator + prefix + moel.key + suffix;
                        }
                    }
                }
            }
            return expressionModels;
        }

        /**
         * Returning true stops the queue at the first task that failed, after that error has been
         * passed to onLaunchError. A successful task reports its step instead. With no listener,
         * nothing is reported and step does not change.
         */
        @Override
        public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem taskItem) {
            if (taskItem.getError() != null) {
                if (mListener != null) {
                    mListener.onLaunchError(taskItem.getError());
                }
            } else {
                if (mListener != null) {
                    mListener.onLaunchSteps(step, taskQueue.getTaskCount());
                    step++;
                }
            }
            return taskItem.getError() != null;
        }

        /**
         * Runs only when the queue state is Completed, so a stopped queue reports nothing here
         * beyond the earlier launch error.
         */
        @Override
        public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
            if (taskQueue.getState() == LPSDKTaskQueue.TaskQueueState.Completed) {
                if (mPlayerView != null) {
                    // Online playback resolves the video by its id and the loader's request token;
                    // offline playback uses the path that ResetVideoPathTask stored.
                    if (!isOffline) {
                        mPlayerView.setVideoId(mRoomData.videoId, mDataLoader.getRequestToken());
                    } else {
                        mPlayerView.setVideoPath(mRoomData.offlineVideoPath);
                    }
                }
                // Offline launches have no emoji download step, so expressions are loaded here
                // from the unpacked local files.
                if (mRoomData != null && isOffline) {
                    getChatVM().setExpressions(processExpressions(mRoomData));
                }
                if (mListener != null) {
                    mListener.onLaunchSuccess(PBRoomImpl.this);
                }
            }
        }

        @Override
        public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {
            step++;
        }
    }

    /**
     * Must follow a task whose result is a non-null PBRoomData. It adds the absolute video path,
     * publishes that object as mRoomData and passes it on as its own result.
     */
    private class ResetVideoPathTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
        private File mVideoFile;

        ResetVideoPathTask(File mVideoFile) {
            super(null);
            this.mVideoFile = mVideoFile;
        }

        @Override
        public void run() {
            PBRoomData data = (PBRoomData) getPreviousTaskItem().getResult();
            data.offlineVideoPath = mVideoFile.getAbsolutePath();
            mRoomData = data;
            setResult(data);
        }
    }

    /**
     * Loads room data either from the disk cache or from the network, and caches each network
     * response as JSON under pb_ followed by the class id, for example pb_42.
     */
    private class GetRoomDataTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
        private long _classId;
        private int _deploy;
        private boolean isOffline;

        public GetRoomDataTask(long classId, int deploy, boolean isOffline) {
            super(null);
            _classId = classId;
            _deploy = deploy;
            this.isOffline = isOffline;
        }

        @Override
        public void run() {
            // This task's own isOffline field shadows the room's field, so the constructor
            // argument alone decides whether the cache is read.
            if (isOffline) {
                String data = mCacheManager.getString("pb_" + _classId);
                if (data != null) {
                    try {
                        PBRoomData roomData = new Gson().fromJson(data, PBRoomData.class);
                        mRoomData = roomData;
                        setResult(roomData);
                        return;
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The task finishes only when the loader invokes one of these callbacks: failure stops
            // the launch, success stores and passes on the data.
            mDataLoader.loadRoomInfo(String.valueOf(_classId), _deploy, new PBDataLoader.PBDataLoadCallback<PBRoomData>() {
                @Override
                public void onFailure(LPError message) {
                    setError(message);
                }

                @Override
                public void onSuccess(PBRoomData data) {
                    mCacheManager.put("pb_" + _classId, new Gson().toJson(data));
                    mRoomData = data;
                    setResult(data);
                }
            });
        }
    }

    /**
     * Downloads the signal command file into the cache directory and records the local file on the
     * room data, which it passes on as its result.
     */
    private class DownloadSignalFileTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
        public DownloadSignalFileTask() {
            super(null);
        }

        @Override
        public void run() {
            // When no separate command entry exists, the all entry is used in its place, so the
            // url and localFile fields below are read and written on that entry.
            if (mRoomData.signal.command == null) {
                mRoomData.signal.command = mRoomData.signal.all;
            }
            mDataLoader.downloadSignalFile(mRoomData.signal.command.url, mLPSDKContext.getContext().getCacheDir(), new PBDataLoader.PBDataLoadCallback<File>() {
                @Override
                public void onFailure(LPError message) {
                    setError(message);
                }

                @Override
                public void onSuccess(File file) {
                    mRoomData.signal.command.localFile = file;
                    setResult(mRoomData);
                }
            });
        }
    }

    /**
     * Fetches the emoji list and installs it on the chat view model; a failure stops the launch.
     */
    private class DownloadEmojiInfoTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
        private int deploy;
        private String classId;

        public DownloadEmojiInfoTask(int deploy, String classId) {
            super(null);
            this.deploy = deploy;
            this.classId = classId;
        }

        @Override
        public void run() {
            mDataLoader.getEmojiInfo(deploy, classId, new PBDataLoader.PBDataLoadCallback<ExpressionBean>() {

                @Override
                public void onFailure(LPError message) {
                    setError(message);
                }

                @Override
                public void onSuccess(ExpressionBean expressionBean) {
                    // If room data or the response payload is missing, the chat view model gets an
                    // empty list rather than keeping stale expressions.
                    if (mRoomData != null && expressionBean != null && expressionBean.data != null) {
                        getChatVM().setExpressions(expressionBean.data.expression);
                    } else {
                        getChatVM().setExpressions(new ArrayList<LPExpressionModel>());
                    }
                    // Passes the room data on unchanged, so the next task still sees the object
                    // loaded by GetRoomDataTask.
                    setResult(mRoomData);
                }
            });
        }
    }

    /**
     * Downloads the optional chat file and records its local path on the room data.
     */
    private class DownloadChatInfoTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
        public DownloadChatInfoTask() {
            super(null);
        }

        @Override
        public void run() {
            // With no chat file entry the step succeeds at once and passes the room data on.
            if (mRoomData.signal.chatFileInfo == null) {
                setResult(mRoomData);
                return;
            }
            mDataLoader.downloadSignalFile(mRoomData.signal.chatFileInfo.url, mLPSDKContext.getContext().getCacheDir(), new PBDataLoader.PBDataLoadCallback<File>() {
                @Override
                public void onFailure(LPError message) {
                    setError(message);
                }

                @Override
                public void onSuccess(File file) {
                    mRoomData.signal.chatFileInfo.localFile = file;
                    setResult(mRoomData);
                }
            });
        }
    }


    /**
     * Downloads every chat segment on a nested queue and completes only when that queue completes.
     * For example, three entries in signal.chat give tasks for indices 0, 1 and 2, run in that
     * order.
     */
    private class DownloadSegmentsTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
        public DownloadSegmentsTask() {
            super(null);
        }

        @Override
        public void run() {
            // With no chat segments the step succeeds at once and passes the room data on.
            if (mRoomData.signal.chat == null) {
                setResult(mRoomData);
                return;
            }
            LPSDKTaskQueue taskQueue = new LPSDKTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
                @Override
                public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem taskItem) {
                    // The first failing segment stops the nested queue and fails this outer task
                    // with the same error, which in turn stops the launch.
                    if (taskItem.getError() != null) {
                        setError(taskItem.getError());
                        DownloadSegmentsTask.this.setError(taskItem.getError());
                    }
                    return taskItem.getError() != null;
                }

                @Override
                public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
                    // Only a completed nested queue sets the outer result; a stopped one leaves
                    // the outer task with its error.
                    if (taskQueue.getState() == LPSDKTaskQueue.TaskQueueState.Completed) {
                        DownloadSegmentsTask.this.setResult(mRoomData);
                    }
                }

                @Override
                public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {
                }
            });
            for (int i = 0; i < mRoomData.signal.chat.length; i++) {
                taskQueue.addTaskItem(new ChatSegmentDownloadTask(mRoomData, i, mLPSDKContext.getContext().getCacheDir(), mDataLoader));
            }
            taskQueue.start();
        }
    }

}
