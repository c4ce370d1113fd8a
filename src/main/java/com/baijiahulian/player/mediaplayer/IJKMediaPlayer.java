/*
 * Adapts the ijkplayer IjkMediaPlayer to the AbstractMediaPlayer contract used by the rest of the
 * player package. The constructor builds and configures the native player and routes its callbacks
 * through one inner listener holder. That holder records state changes with setPlayerState and
 * forwards events through the inherited notify methods. Positions cross the boundary scaled by
 * 1000: the getters divide the native value and seekTo multiplies its argument. After preparation
 * a java.util.Timer polls getCurrentPosition and reports changes, and a start position given to
 * setDataSource is applied once at that point.
 */
package com.baijiahulian.player.mediaplayer;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baijiahulian.player.BJFileLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class IJKMediaPlayer extends AbstractMediaPlayer {

    private static final String TAG = IJKMediaPlayer.class.getSimpleName();

    private IjkMediaPlayer mMediaPlayer;

    private IjkMediaPlayerListenerHolder ijkMediaPlayerListenerHolder;
    private String mDataSource;
    /**
     * Start position from setDataSource; onPrepared applies it through seekTo and then zeroes it
     * so a later prepare does not seek again, and release and reset also zero it.
     */
    private int mStartPosition;
    /**
     * Held by the constructor while the native player is configured and by setDisplay, so the two
     * never interleave.
     */
    private final Object mInitLock = new Object();
    /**
     * Set only by release and never cleared in this class, so after release the checks in pause,
     * setDisplay, start and the surface callback skip the native player, even after reset.
     */
    private volatile boolean mIsReleased = false;
    private volatile Long lastPosOnPause = null;
    private volatile java.util.Timer updatePositionTimer = null;
    /**
     * Last view accepted by setDisplay; start uses it to tell whether a valid surface exists yet.
     */
    private SurfaceView _surfaceView;

    public IJKMediaPlayer() {
        synchronized (mInitLock) {
            String useMediaPlayer = "use IjkMediaPlayer of :" + IjkMediaPlayer.class.getCanonicalName();
            Log.d(TAG, useMediaPlayer);
            BJFileLog.d(IJKMediaPlayer.class, "IJKMediaPlayer", useMediaPlayer);
            mMediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_WARN);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            // RV32 overlay format
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);
            // Set to 0 here, and the state reaches 8 only from start(), directly or through its
            // surface callback.
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);

            // One holder implements all eight listener interfaces, so each native callback
            // registered below reaches this instance through it.
            ijkMediaPlayerListenerHolder = new IjkMediaPlayerListenerHolder(this);
            mMediaPlayer.setOnPreparedListener(ijkMediaPlayerListenerHolder);
            mMediaPlayer.setOnVideoSizeChangedListener(ijkMediaPlayerListenerHolder);
            mMediaPlayer.setOnCompletionListener(ijkMediaPlayerListenerHolder);
            mMediaPlayer.setOnErrorListener(ijkMediaPlayerListenerHolder);
            mMediaPlayer.setOnInfoListener(ijkMediaPlayerListenerHolder);
            mMediaPlayer.setOnBufferingUpdateListener(ijkMediaPlayerListenerHolder);
            mMediaPlayer.setOnSeekCompleteListener(ijkMediaPlayerListenerHolder);
            mMediaPlayer.setOnTimedTextListener(ijkMediaPlayerListenerHolder);
        }
    }

    private IjkMediaPlayer getInternalPlayer() {
        return mMediaPlayer;
    }

    /**
     * Called from onPrepared; any earlier timer is cancelled first so repeated prepares do not
     * leave several polling tasks running.
     */
    private void startUpdatePositionTimer() {
        if (updatePositionTimer != null) {
            updatePositionTimer.cancel();
        }
        updatePositionTimer = new java.util.Timer();
        java.util.TimerTask positionTask = new java.util.TimerTask() {
            // Starts at 0, so a position of 0 is never reported: polled positions 0, 0, 3, 3, 4
            // notify only 3 and 4.
            private long lastUpdatePos = 0;
            private long curPos = 0;

            @Override
            public void run() {
                // Runs on the Timer's background thread; the long position is narrowed to int for
                // the listener.
                this.curPos = getCurrentPosition();
                if (this.lastUpdatePos != this.curPos) {
                    IJKMediaPlayer.this.notifyOnUpdatePlayPosition((int) this.curPos);
                    this.lastUpdatePos = this.curPos;
                }
            }
        };
        // First poll 200 ms after scheduling, then one every 255 ms until release, reset or the
        // next prepare cancels the timer.
        updatePositionTimer.schedule(positionTask, 200, 255);
    }

    private void stopUpdatePositionTimer() {
        if (updatePositionTimer != null) {
            updatePositionTimer.cancel();
            updatePositionTimer = null;
        }
    }

    @Override
    public void close() {
        release();
    }

    @Override
    public int getAudioSessionId() {
        int res = 0;
        if (mMediaPlayer != null) {
            res = mMediaPlayer.getAudioSessionId();
        }
        return res;
    }

    @Override
    public long getCurrentPosition() {
        long ret = 0;
        if (mMediaPlayer != null) {
            try {
                // The native value is divided by 1000 with integer truncation, so 12999 returns
                // 12; seekTo multiplies by the same factor, keeping both in one unit.
                ret = mMediaPlayer.getCurrentPosition() / 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public long getDuration() {
        long ret = 0;
        if (mMediaPlayer != null) {
            try {
                ret = mMediaPlayer.getDuration() / 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public int getVideoHeight() {
        return getInternalPlayer().getVideoHeight();
    }

    @Override
    public int getVideoSarDen() {
        // Without a player the aspect ratio defaults to 1/1 rather than having a zero denominator.
        int res = 1;
        if (mMediaPlayer != null) {
            res = mMediaPlayer.getVideoSarDen();
        }
        return res;
    }

    @Override
    public int getVideoSarNum() {
        int res = 1;
        if (mMediaPlayer != null) {
            res = mMediaPlayer.getVideoSarNum();
        }
        return res;
    }

    @Override
    public int getVideoWidth() {
        return getInternalPlayer().getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return getInternalPlayer().isLooping();
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null && !mIsReleased) {
            // idle or completed
            if (getPlayState() == 0
                    || getPlayState() == 16) {
                return;
            }
            mMediaPlayer.pause();
            // paused
            setPlayerState(4);
        }
    }

    @Override
    public void prepareAsync() {
        if (mMediaPlayer != null) {
            mMediaPlayer.prepareAsync();
            // preparing
            setPlayerState(1);
        }
    }

    @Override
    public void release() {
        // Guarded by mIsReleased so a second release, or close or onDestroy after release, does
        // not touch the freed native player again.
        if (mMediaPlayer != null && !mIsReleased) {
            mIsReleased = true;
            mMediaPlayer.release();
            setPlayerState(0);
        }
        // These run on every call, even when the player was already released, so the start
        // position and timer are always cleared.
        this.mStartPosition = 0;
        stopUpdatePositionTimer();
    }

    @Override
    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            setPlayerState(0);
        }
        stopUpdatePositionTimer();
        this.mStartPosition = 0;
    }

    @Override
    public void seekTo(long msec) {
        if (mMediaPlayer != null) {
            // Scaled by 1000 to the native unit: seekTo(12) passes 12000.
            mMediaPlayer.seekTo(msec * 1000);
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setAudioStreamType(streamtype);
        }
    }

    @Override
    public void setDataSource(String path, int startPosition) throws IOException {
        if (mMediaPlayer != null) {
            Uri uri = Uri.parse(path);
            String scheme = uri.getScheme();
            // Only a file scheme, matched case-insensitively, is opened through
            // FileMediaDataSource on the URI path; anything else, including a string with no
            // scheme, goes to the native player as the raw path.
            if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
                FileMediaDataSource fileDataSource = new FileMediaDataSource(new File(uri.getPath()));
                mMediaPlayer.setDataSource(fileDataSource);
            } else {
                mMediaPlayer.setDataSource(path);
            }

            String dataSource = "setDataSource " + path + " " + startPosition;
            Log.d(TAG, dataSource);
            BJFileLog.d(IJKMediaPlayer.class, "IJKMediaPlayer", dataSource);
        }
        // Stored even when there is no native player, so getDataSource reports the last requested
        // path.
        this.mDataSource = path;
        this.mStartPosition = startPosition;
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
        synchronized (mInitLock) {
            // A null view or a released player leaves the previous display and _surfaceView
            // unchanged.
            if (!mIsReleased && surfaceView != null) {
                getInternalPlayer().setDisplay(surfaceView.getHolder());

                _surfaceView = surfaceView;
            }
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public void setSpeedUp(float time) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(time);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void start() {
        if (mMediaPlayer != null) {
            // When a view is attached but its surface is not yet valid, starting is deferred to a
            // surfaceCreated callback and this call returns without starting.
            if (_surfaceView != null) {
                final SurfaceHolder holder = _surfaceView.getHolder();
                if (!holder.getSurface().isValid()) {
                    Log.i(TAG, "start wait surface");
                    BJFileLog.i(IJKMediaPlayer.class, "IJKMediaPlayer", "start wait surface");
                    _surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                        @Override
                        public void surfaceCreated(SurfaceHolder holder) {
                            // Locks the callback object itself, not the player.
                            synchronized (this) {
                                Log.i(TAG, "surfaceCreated at start() callback");
                                BJFileLog.i(IJKMediaPlayer.class, "IJKMediaPlayer", "surfaceCreated at start() callback");
                                if (_surfaceView != null) {
                                    if (_surfaceView.getHolder() != null) {
                                        // Removed first so this callback fires only once; a later
                                        // start() while the surface is still invalid registers
                                        // another one.
                                        _surfaceView.getHolder().removeCallback(this);
                                    }
                                }
                                // Conditions are checked again because release or stop may have
                                // run while waiting; the display is re-attached to the now-valid
                                // surface before starting.
                                if (mMediaPlayer != null && !mIsReleased && getPlayState() != 0) {
                                    setDisplay(_surfaceView);
                                    mMediaPlayer.start();
                                    // started
                                    setPlayerState(8);
                                }
                            }
                        }

                        @Override
                        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                        }

                        @Override
                        public void surfaceDestroyed(SurfaceHolder holder) {
                        }
                    });
                    return;
                }
            }
            Log.i(TAG, "start straight");
            BJFileLog.i(IJKMediaPlayer.class, "IJKMediaPlayer", "start straight");
            // State 0 covers idle, stopped, reset and released, so start is ignored until
            // prepareAsync has moved the state off 0.
            if (mMediaPlayer != null && !mIsReleased && getPlayState() != 0) {
                mMediaPlayer.start();
                setPlayerState(8);
            }
        }
    }

    @Override
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            setPlayerState(0);
        }
    }

    private class IjkMediaPlayerListenerHolder implements IjkMediaPlayer.OnBufferingUpdateListener, IjkMediaPlayer.OnCompletionListener, IjkMediaPlayer.OnErrorListener, IjkMediaPlayer.OnInfoListener, IjkMediaPlayer.OnPreparedListener, IjkMediaPlayer.OnSeekCompleteListener, IjkMediaPlayer.OnTimedTextListener, IjkMediaPlayer.OnVideoSizeChangedListener {
        /**
         * Weak reference to the owning player; each callback returns early once it has been
         * collected.
         */
        public final WeakReference<IJKMediaPlayer> mPlayer;

        public IjkMediaPlayerListenerHolder(IJKMediaPlayer player) {
            mPlayer = new WeakReference<IJKMediaPlayer>(player);
        }

        @Override
        public void onBufferingUpdate(tv.danmaku.ijk.media.player.IMediaPlayer mp, int percent) {
            IJKMediaPlayer player = mPlayer.get();
            if (player == null)
                return;
            // The notify calls resolve to the enclosing instance, the same one mPlayer refers to.
            notifyOnBufferingUpdate(percent);
        }

        @Override
        public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
            IJKMediaPlayer player = mPlayer.get();
            if (player == null)
                return;
            // completed
            player.setPlayerState(16);
            notifyOnCompletion();
        }

        @Override
        public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {
            IJKMediaPlayer player = mPlayer.get();
            // When the owner is gone, false is returned, so the error is reported as not handled;
            // onInfo does the same.
            if (player == null)
                return false;
            return notifyOnError(what, extra);
        }

        @Override
        public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer mp, int what, int extra) {
            IJKMediaPlayer player = mPlayer.get();
            if (player == null)
                return false;
            return notifyOnInfo(what, extra);
        }

        @Override
        public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer mp) {

            IJKMediaPlayer player = mPlayer.get();
            if (player == null)
                return;
            // prepared
            player.setPlayerState(2);

            notifyOnPrepared();

            // Seeks once to the saved start position after notifyOnPrepared and then zeroes it; a
            // value of 0 or less means no seek.
            if (mStartPosition > 0) {
                String prepared = "prepared and will seek to " + mStartPosition;
                Log.d(TAG, prepared);
                BJFileLog.d(IJKMediaPlayer.class, "IJKMediaPlayer", prepared);
                player.seekTo(mStartPosition);
                mStartPosition = 0;
            }
            // Listeners get will-play after any seek has been issued, then position polling starts
            // and screen-on is enabled.
            notifyOnWillPlay();
            player.startUpdatePositionTimer();
            player.setScreenOnWhilePlaying(true);
        }

        @Override
        public void onSeekComplete(tv.danmaku.ijk.media.player.IMediaPlayer mp) {
            IJKMediaPlayer player = mPlayer.get();
            if (player == null)
                return;

            notifyOnSeekComplete();
        }

        @Override
        public void onTimedText(tv.danmaku.ijk.media.player.IMediaPlayer mp, IjkTimedText text) {

        }

        @Override
        public void onVideoSizeChanged(tv.danmaku.ijk.media.player.IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            IJKMediaPlayer player = mPlayer.get();
            if (player == null)
                return;
            notifyOnVideoSizeChanged(width, height, sarNum, sarDen);
        }

    }

}
