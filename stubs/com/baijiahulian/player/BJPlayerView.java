/* Stand-in for the Baijiayun VOD player view: a FrameLayout around a BJVideoView, driven by the SDK's PlayerPresenter. It plays through BJVideoView's Android player type (android.media.MediaPlayer; the native cloud player can't load here) and reports positions in seconds to its bars and listener. */
package com.baijiahulian.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.mediaplayer.IMediaPlayer;
import com.baijiahulian.player.playerview.IPlayerBottomContact;
import com.baijiahulian.player.playerview.IPlayerCenterContact;
import com.baijiahulian.player.playerview.IPlayerTopContact;
import com.baijiahulian.player.playerview.IPlayerViewContact;
import com.baijiahulian.player.playerview.PlayerPresenter;
import com.baijiahulian.player.playerview.stat.ActionStatistics;
import com.baijiahulian.player.utils.NetUtils;
import com.baijiahulian.player.videoview.BJVideoView;

import java.util.UUID;

public class BJPlayerView extends FrameLayout implements IPlayerViewContact.PlayerView,
        IPlayerTopContact.IPlayer, IPlayerCenterContact.IPlayer, IPlayerBottomContact.IPlayer {
    private static final int POSITION_INTERVAL_MS = 1000;

    private final BJVideoView mVideoView;
    private final PlayerPresenter mPresenter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IPlayerCenterContact.CenterView mCenterView;
    private IPlayerBottomContact.BottomView mBottomView;
    private OnPlayerViewListener mListener;
    private String mVideoPath;
    private String mVideoToken;
    /** Seconds; where the next prepare starts. */
    private int mStartPosition;
    /** Set by playVideo, so a video whose info is still loading starts once it arrives. */
    private boolean mPlayRequested;
    private boolean mResumeOnResume;

    private final Runnable mPositionReport = new Runnable() {
        @Override
        public void run() {
            int position = getCurrentPosition();
            if (mBottomView != null) {
                mBottomView.setCurrentPosition(position);
            }
            mPresenter.onUpdatePlayPosition(position);
            if (mListener != null) {
                mListener.onUpdatePosition(BJPlayerView.this, position);
            }
            mHandler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    public BJPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new BJVideoView(context);
        mVideoView.setPlayerType(BJVideoView.PLAYER_TYPE_ANDROID);
        mVideoView.setAutoPlay(true);
        mVideoView.initPlayerThread();
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPresenter = new PlayerPresenter(this, new ActionStatistics(context));
        mVideoView.onPrepared(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mPresenter.onPrepared();
                int duration = getDuration();
                mPresenter.onUpdateDuration(duration);
                if (mBottomView != null) {
                    mBottomView.setDuration(duration);
                }
                if (mCenterView != null) {
                    mCenterView.dismissLoading();
                }
                if (mListener != null) {
                    mListener.onVideoPrepared(BJPlayerView.this);
                }
                // The Android player starts by itself once prepared.
                onStarted();
            }
        }).onCompletion(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                onStopped();
                mPresenter.onCompletion();
                if (mListener != null) {
                    VideoItem item = getVideoItem();
                    mListener.onPlayCompleted(BJPlayerView.this, item, item == null ? null : item.videoInfo);
                }
            }
        }).onError(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                onStopped();
                mPresenter.onError(what, extra);
                // Another CDN of the same definition is tried before the error is shown.
                if (mPresenter.switchCDN()) {
                    prepareAsync();
                    return true;
                }
                if (mCenterView != null) {
                    mCenterView.showError(what, extra);
                }
                if (mListener != null) {
                    mListener.onError(BJPlayerView.this, what);
                }
                return true;
            }
        }).onSeekComplete(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (mListener != null) {
                    mListener.onSeekComplete(BJPlayerView.this, getCurrentPosition());
                }
            }
        }).onBufferingUpdate(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (mBottomView != null) {
                    mBottomView.onBufferingUpdate(percent);
                }
            }
        });
    }

    private void onStarted() {
        mPresenter.onPlay(NetUtils.getNetworkType(getContext()));
        if (mBottomView != null) {
            mBottomView.setIsPlaying(true);
        }
        if (mListener != null) {
            mListener.onPlay(this);
        }
        mHandler.removeCallbacks(mPositionReport);
        mHandler.post(mPositionReport);
    }

    private void onStopped() {
        mHandler.removeCallbacks(mPositionReport);
        if (mBottomView != null) {
            mBottomView.setIsPlaying(false);
        }
    }

    public void initPartner(long partnerId, int deploy) {
        mPresenter.initPartner(partnerId, UUID.randomUUID().toString(), deploy);
    }

    public void setVideoId(long videoId, String token) {
        mVideoToken = token;
        mPresenter.initVideoSerial(0, videoId, token);
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        mPresenter.initVideoUrl(path);
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setOnPlayerViewListener(OnPlayerViewListener listener) {
        mListener = listener;
    }

    public void setBottomPresenter(IPlayerBottomContact.BottomView bottomView) {
        mBottomView = bottomView;
        bottomView.onBind(this);
    }

    public void setCenterPresenter(IPlayerCenterContact.CenterView centerView) {
        mCenterView = centerView;
        centerView.onBind(this);
    }

    // ---- IPlayerViewContact.PlayerView: called by the presenter ----

    @Override
    public void onVideoLoading() {
        if (mCenterView != null) {
            mCenterView.showLoading(null);
        }
    }

    @Override
    public void onVideoLoaded(HttpException e) {
        if (e != null) {
            if (mCenterView != null) {
                mCenterView.showError(e.getCode(), e.getMessage());
            }
        } else if (mCenterView != null) {
            mCenterView.onVideoInfoLoaded(getVideoItem());
        }
        if (mListener != null) {
            mListener.onVideoInfoInitialized(this, e);
        }
        if (e == null && mPlayRequested) {
            mPresenter.playVideo();
        }
    }

    @Override
    public void prepareAsync() {
        mPlayRequested = false;
        String url = mPresenter.getSelectedVideoUrl();
        if (url == null) {
            if (mCenterView != null) {
                mCenterView.showError(-1, "no playable url");
            }
            return;
        }
        mVideoPath = url;
        mVideoView.setVideoPath(url);
        mVideoView.play(mStartPosition * 1000);
        mStartPosition = 0;
        if (mCenterView != null) {
            mCenterView.showLoading(null);
        }
    }

    @Override
    public void start() {
        mVideoView.start();
        if (mVideoView.isPlaying()) {
            onStarted();
        }
    }

    @Override
    public void pause() {
        mVideoView.pause();
        onStopped();
        mPresenter.onPause();
        if (mListener != null) {
            mListener.onPause(this);
        }
    }

    // ---- the players the bars are bound to ----

    @Override
    public void playVideo() {
        mPlayRequested = true;
        mPresenter.playVideo();
    }

    @Override
    public void pauseVideo() {
        mPresenter.pauseVideo();
    }

    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public void seekVideo(int position) {
        mVideoView.seekTo(position * 1000);
        mPresenter.onSeekTo(position);
        if (mBottomView != null) {
            mBottomView.setCurrentPosition(position);
        }
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition() / 1000;
    }

    @Override
    public int getDuration() {
        return mVideoView.getDuration() / 1000;
    }

    @Override
    public VideoItem getVideoItem() {
        return mPresenter.getVideoItem();
    }

    public int getVideoDefinition() {
        return mPresenter.getVideoDefinition();
    }

    /** A loaded video restarts in the new definition at the current position. */
    public void setVideoDefinition(int definition) {
        if (definition == mPresenter.getVideoDefinition()) {
            return;
        }
        boolean restart = getVideoItem() != null && mVideoView.getMediaPlayer() != null;
        int position = getCurrentPosition();
        mPresenter.setVideoDefinition(definition);
        if (mListener != null) {
            mListener.onVideoDefinition(this, definition);
        }
        if (restart) {
            onStopped();
            mStartPosition = position;
            playVideo();
        }
    }

    @Override
    public boolean hasNext() {
        return mPresenter.nextSection() != null;
    }

    @Override
    public void onPlaySection(int index) {
        VideoItem item = getVideoItem();
        if (item == null || item.sectionList == null || index < 0 || index >= item.sectionList.length) {
            return;
        }
        onStopped();
        setVideoId(item.sectionList[index].videoId, mVideoToken);
        playVideo();
    }

    @Override
    public int getOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void switchOrientation() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(
                    getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mBottomView != null) {
            mBottomView.setOrientation(getOrientation());
        }
        if (mCenterView != null) {
            mCenterView.setOrientation(getOrientation());
        }
    }

    /** True when the centre overlay used the back press. */
    @Override
    public boolean onBackPressed() {
        return mCenterView != null && mCenterView.onBackTouch();
    }

    // ---- host lifecycle ----

    public void onPause() {
        mResumeOnResume = isPlaying();
        if (mResumeOnResume) {
            pause();
        }
    }

    public void onResume() {
        if (mResumeOnResume) {
            mResumeOnResume = false;
            start();
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mPositionReport);
        mVideoView.onDestroy();
        mPresenter.onDestroy();
    }
}
