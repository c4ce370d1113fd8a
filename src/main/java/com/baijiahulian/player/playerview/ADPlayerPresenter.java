/*
 * Plays an ad clip in a BJVideoView and reports its lifecycle both to an ActionStatistics and to
 * an ADPlayListener. The constructor registers this presenter for the view's buffering,
 * completion, error, prepared, play-position and will-play callbacks. loadVideo then sets up and
 * starts the view, records the content type, and reports the init, the content type and the
 * network type. Prepared, will-play, completion and error events are each posted through
 * DispatchAsync to runInMain on the listener and tagged with the content type. Completion and
 * error both end in onAdPlayFinish and differ only in the isError flag.
 */
package com.baijiahulian.player.playerview;

import android.content.Context;
import android.util.Log;

import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.mediaplayer.IMediaPlayer;
import com.baijiahulian.player.playerview.stat.ActionStatistics;
import com.baijiahulian.player.utils.DispatchAsync;
import com.baijiahulian.player.utils.NetUtils;
import com.baijiahulian.player.videoview.BJVideoView;

public class ADPlayerPresenter implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnUpdatePlayPositionListener, IMediaPlayer.OnWillPlayListener {
    private ADPlayListener mAdPlayListener;
    private BJVideoView mAdVideoView;
    /**
     * One item is reused for every onVideoInited report, so the partner id set by initPartner is
     * still carried by later loadVideo reports.
     */
    private VideoItem mVideoItem = new VideoItem();
    private ActionStatistics mActionStatistics;
    /**
     * Set only at the end of loadVideo, so events that arrive before the first load report 0. The
     * posted runnables read this field when they run, not when they are posted.
     */
    private int mContentType = 0;
    private String TAG = "ADPlayerPresenter";

    public ADPlayerPresenter(ADPlayListener adPlayListener, ActionStatistics actionStatistics, BJVideoView adVideoView) {
        mAdPlayListener = adPlayListener;
        mActionStatistics = actionStatistics;
        mAdVideoView = adVideoView;
        // Registration happens once, here, before any load, so the first callbacks triggered by
        // play in loadVideo are already caught.
        mAdVideoView.onBufferingUpdate(this).onCompletion(this).onError(this).onWillPlay(this)
                .onUpdatePlayPosition(this).onPrepared(this);
    }

    public int getCurrentPlayPosition() {
        return mAdVideoView.getCurrentPosition();
    }

    public void initPartner(long partnerId) {
        // Resets the shared item to an empty guid and a fresh SectionItem that holds only the
        // partner id.
        mVideoItem.guid = "";
        mVideoItem.videoInfo = new SectionItem();
        mVideoItem.videoInfo.partnerId = partnerId;
        mActionStatistics.onVideoInited(mVideoItem, 1, 1, "", 0);
    }

    public void loadVideo(String videoUrl, boolean autoPlay, Context context, int contentType, int startTime) {
        Log.d(TAG, "loadVideo - contentType=" + contentType + ", startPos=" + startTime);
        mAdVideoView.setAutoPlay(autoPlay);
        mAdVideoView.setVideoPath(videoUrl);
        // Auto-play and the path are set before play, so this call starts the new clip with those
        // settings.
        mAdVideoView.play(startTime);
        mActionStatistics.onVideoInited(mVideoItem, 1, 1, "", 0);
        mActionStatistics.onChangeContentType(contentType);
        mActionStatistics.onPlay(NetUtils.getNetworkType(context));
        mContentType = contentType;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Log.d(TAG, " ad onBufferingUpdate " + percent + " type:" + mContentType);
        mActionStatistics.onBufferingUpdate(mAdVideoView.getCurrentPosition(), percent);
    }

    /**
     * Returns true for every player, so onCompletion and onError always go past their checks.
     */
    private boolean isValidMsg(IMediaPlayer mp) {
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (!isValidMsg(mp)) {
            Log.d(TAG, "ad onCompletion() found invalid msg");
            return;
        }
        Log.d(TAG, "ad onCompletion type:" + mContentType);
        // Only the listener call goes through runInMain. onComplete below runs on the callback's
        // own thread and may reach statistics before the listener is notified.
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                mAdPlayListener.onAdPlayFinish(mContentType, false);
            }
        });
        mActionStatistics.onComplete();
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        if (!isValidMsg(mp)) {
            Log.d(TAG, "ad onError() found invalid msg");
            return false;
        }
        Log.d(TAG, "ad onError type:" + mContentType + ", what:" + what + ", extra:" + extra);
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                mAdPlayListener.onAdPlayFinish(mContentType, true);
            }
        });
        mActionStatistics.onError(what, extra);
        // Returns true once the error has been passed on; false comes only from the message check
        // above.
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.d(TAG, "ad onPrepared type:" + mContentType);
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                mAdPlayListener.onAdPrepared(mContentType);
            }
        });
        // The player's duration is cast to int before it is recorded.
        mActionStatistics.onDuration((int)mp.getDuration());
    }

    @Override
    public void onUpdatePlayPosition(IMediaPlayer mp, int ms) {
        Log.d(TAG, "ad onUpdatePlayPosition " + ms + ", type:" + mContentType);
        mActionStatistics.onUpdatePlayPosition(ms);
    }

    @Override
    public void onWillPlay(IMediaPlayer mp) {
        Log.d(TAG, "ad onWillPlay type:" + mContentType);
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                mAdPlayListener.onAdWillPlay(mContentType);
            }
        });
    }

    public interface ADPlayListener {
        void onAdPlayFinish(int contentType, boolean isError);
        void onAdPrepared(int contentType);
        void onAdWillPlay(int contentType);
    }
}
