/*
 * Wraps the SDK player from com.baijiahulian.avsdk behind AbstractMediaPlayer, and an anonymous
 * MediaPlayerListener forwards SDK events to the base class's notify methods and player states.
 * Times cross the boundary scaled by 1000: positions and durations read from the SDK are divided
 * by 1000, while seek targets and start positions sent to it are multiplied by 1000. Keeping the
 * screen on depends on two flags: the screen-on setting, and a stay-awake flag that start, pause,
 * stop and release change. Both are applied to the holder saved by setDisplay.
 */
package com.baijiahulian.player.mediaplayer;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baijiahulian.avsdk.mediaplayer.MediaPlayer;
import com.baijiahulian.avsdk.mediaplayer.MediaPlayerListener;

/**
 * A simple wrapper around the {@link com.baijiahulian.avsdk.mediaplayer.MediaPlayer}.
 */
public class BJMediaPlayer extends AbstractMediaPlayer {
    private static final String TAG = BJMediaPlayer.class.getSimpleName();
    /**
     * Created in the constructor with debug info turned off, and every call below is delegated to
     * it.
     */
    private MediaPlayer mMediaPlayer;


    /**
     * Saved by setDisplay only for keep-screen-on updates; release() drops it, so later updates do
     * nothing until a new display is set.
     */
    private SurfaceHolder mSurfaceHolder;
    private String mDataSource;

    private final Object mInitLock = new Object();

    private boolean mScreenOnWhilePlaying = false;
    /**
     * The screen is kept on only while both this flag and the screen-on setting are true.
     */
    private boolean mStayAwake = false;


    private MediaPlayerListener mMediaPlayerListener = new MediaPlayerListener() {
        boolean isSeek;

        public void onOpenSucess() {
            Log.v(TAG, "onOpenSucess ");
        }


        public void onPrepared() {
            Log.d(TAG, "onPrepared()");
            // Unlike the platform-backed player, preparing does not start playback here; it only
            // notifies the listeners and sets state 2.
            notifyOnPrepared();
            setPlayerState(2);
        }

        public void onUpdateDuration(int duration) {
            Log.v(TAG, "onUpdateDuration:" + duration);
        }

        public void onUpdateSegments(int totalSegs, int curSegIndex) {
            Log.v(TAG, "onUpdateSegments");
        }

        public void onUpdateSegmentInfo(int segIndex, String segInfo) {
            Log.v(TAG, "onUpdateSegmentInfo");
        }

        public void onUpdatePlayPosition(int position) {
            Log.v(TAG, "onUpdatePlayPosition:" + position);
            notifyOnUpdatePlayPosition(position);
        }

        public void onComplete() {
            Log.d(TAG, "onComplete()");
            notifyOnCompletion();
            // Listeners are notified before the state becomes 16, the reverse of the
            // platform-backed player's order.
            setPlayerState(16);
        }

        public void onBufferingStart(boolean isFront) {
            Log.d(TAG, "onBufferingStart");
            notifyOnBufferingBlock();
        }

        public void onBufferingSize(int sizeInBytes) {
            Log.d(TAG, "onBufferingSize, size:" + sizeInBytes);
        }

        public void onBufferingEnd(boolean isFront) {
            Log.d(TAG, "onBufferingEnd");
        }

        public void onDecodeTypeChange(int playType) {
            Log.d(TAG, "onDecodeTypeChange, type:" + playType);
        }

        public void onBufferingUpdate(int percent) {
            Log.d(TAG, "onBufferingUpdate, percent:" + percent);
            notifyOnBufferingUpdate(percent);
        }

        public void onWillPlay() {
            Log.d(TAG, "onWillPlay");
            // The state is set before listeners hear about the upcoming playback.
            setPlayerState(8);
            notifyOnWillPlay();
        }

        @Override
        public void onSeekComplete() {
            Log.v(TAG, "onSeekComplete");
            notifyOnSeekComplete();
        }

        public void onVideoSizeChanged(int width, int height) {
            Log.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
            notifyOnVideoSizeChanged(width, height, 1, 1);
        }

        public void onErrorReport(int what, int extra) {
            Log.d(TAG, "onErrorReport, code:" + what + ", extra:" + extra);
            notifyOnError(what, extra);
        }

        public void onCatonAnalysis(String statics) {
            Log.d(TAG, "onCatonAnalysis, info:" + statics);
            notifyOnCatonInfo(statics);
        }
    };


    public BJMediaPlayer() {
        synchronized (mInitLock) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDebugInfo(false);
        }
        mMediaPlayer.setMediaPlayerListener(mMediaPlayerListener);
    }

    private void stayAwake(boolean awake) {
        // Only a real change touches the surface holder.
        if (mStayAwake != awake) {
            mStayAwake = awake;
            updateSurfaceScreenOn();
        }
    }

    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            // For example, with setScreenOnWhilePlaying(true), start() keeps the screen on and
            // pause() lets it sleep again.
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    public void baseRelease() {
        mMediaPlayer._releasePlayer();
    }

    @Override
    public void close() {
        mMediaPlayer.close();

    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // Integer division and clamping: 12345 from the SDK gives 12, and -1500 gives -1, which is
        // clamped to 0.
        return Math.max(0, mMediaPlayer.getCurrentPlayPos() / 1000);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public long getDuration() {
        // Scaled and clamped the same way as the position.
        return Math.max(0, mMediaPlayer._getDuration() / 1000);
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer._getVideoHeight();
    }

    @Override
    public int getVideoSarDen() {
        // Sample aspect ratio here is 0/0, while size-change notifications carry 1/1.
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer._getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return false;
    }


    @Override
    public void onDestroy() {
        // Releasing first closes the SDK player before its own onDestroy runs.
        release();
        mMediaPlayer.onDestroy();
    }

    @Override
    public void pause() {
        stayAwake(false);
        // The screen may sleep even if the SDK refuses to pause; state 4 is set only when it
        // reports success.
        if (mMediaPlayer.pause()) {
            setPlayerState(4);
        }

    }

    @Override
    public void prepareAsync() {
        mMediaPlayer._prepareAsync();
        setPlayerState(1);
    }

    @Override
    public void release() {
        stayAwake(false);
        // Listeners are cleared before the SDK player is closed.
        resetListeners();
        mMediaPlayer.close();
        mSurfaceHolder = null;
        setPlayerState(0);
    }

    @Override
    public void reset() {

    }

    /**
     * Seeks to specified time position.
     */
    @Override
    public void seekTo(long msec) {
        Log.i(TAG, "seekTo " + 1000 * msec);
        // The cast binds before the multiplication, so the product is computed in int and
        // overflows above about 2147483 input units.
        mMediaPlayer.seekTo((int) msec * 1000);
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    @Override
    public void setDataSource(String path, int startPosition) {
        mDataSource = path;
        // For example, startPosition 30 is passed to the SDK as 30000.
        mMediaPlayer.setDataSource(path, startPosition * 1000);
        Log.i(TAG, "setDataSource " + path + " " + startPosition * 1000);
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
        if (surfaceView != null) {
            mSurfaceHolder = surfaceView.getHolder();
            mMediaPlayer._setDisplay(surfaceView);
        }
    }

    @Override
    public void setLooping(boolean looping) {

    }

    /**
     * Sets whether the screen should stay on while the video is playing,
     * preventing the device from going to sleep.
     *
     * @param screenOn true if the screen should stay on
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Changes the keep-screen-on state only when the setting actually changes.
        if (mScreenOnWhilePlaying != screenOn) {
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public void setSpeedUp(float mSpeedUp) {
        mMediaPlayer.speedUp(mSpeedUp);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {

    }


    @Override
    public void start() {
        stayAwake(true);
        // State 8 is set right after play() is requested; the listener's onWillPlay sets 8 again
        // later.
        mMediaPlayer.play();
        setPlayerState(8);

    }

    @Override
    public void stop() {
        stayAwake(false);
        // Stopping closes the SDK player, and the state goes to 0 only when close reports success.
        if (mMediaPlayer.close()) {
            setPlayerState(0);
        }
    }

}
