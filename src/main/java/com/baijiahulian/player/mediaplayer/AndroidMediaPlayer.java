/*
 * Adapts the platform android.media.MediaPlayer to AbstractMediaPlayer, turning its callbacks into
 * the base class's notify calls and numeric player states. The usual path is setDataSource, then
 * prepareAsync; the nested listener holder's onPrepared applies the stored start position, marks
 * the player prepared and calls start(). start() waits for a valid surface when a SurfaceView was
 * given, and resumes from the position that pause() saved. The prepared flag, the pending start
 * position and the paused position are shared between the public methods, the listener holder and
 * the surface callback.
 */
package com.baijiahulian.player.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 底层播放器，系统自带播放器
 */

public class AndroidMediaPlayer extends AbstractMediaPlayer {
    private static final String TAG = "AndroidMediaPlayer";

    /**
     * Built once in the constructor and final, so the same platform instance stays in place across
     * reset() and release().
     */
    private final MediaPlayer mInternalMediaPlayer;
    private final AndroidMediaPlayerListenerHolder mInternalListenerAdapter;

    private String mDataSource;
    /**
     * Applied by onPrepared only when above zero, then zeroed, so it takes effect once per
     * setDataSource call.
     */
    private int mStartPosition = 0;
    /**
     * Kept by setDisplay so that start() can check whether its surface is valid yet and attach it
     * again once it is.
     */
    private SurfaceView _surfaceView;
    /**
     * Set true only in onPrepared and cleared by prepareAsync, stop, reset and release; the
     * deferred surface callback reads it to decide whether to start.
     */
    private boolean mIsPrepared;

    /**
     * Once release() has set this, setDisplay no longer attaches any surface.
     */
    private boolean mIsReleased;//初始化前释放需要释放播放

    /**
     * Held while the platform player is created and while setDisplay checks the released flag and
     * attaches a surface.
     */
    private final Object mInitLock = new Object();

    /**
     * Position captured by pause() and applied once by the next start, then cleared. It is
     * volatile because the surface callback set up in start() can read and clear it too.
     */
    private volatile Integer lastPosOnPause = null;

    public AndroidMediaPlayer() {
        synchronized (mInitLock) {
            mInternalMediaPlayer = new MediaPlayer();
        }
        mInternalMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // The holder keeps only a weak reference to this wrapper, so the platform player's
        // listener registrations do not keep the wrapper reachable.
        mInternalListenerAdapter = new AndroidMediaPlayerListenerHolder(this);
        //设置监听器
        attachInternalListeners();
    }

    /**
     * 绑定内部监听器
     */
    private void attachInternalListeners() {
        // Every platform callback goes to the one adapter, which forwards it to this wrapper.
        mInternalMediaPlayer.setOnPreparedListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnBufferingUpdateListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnCompletionListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnSeekCompleteListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnVideoSizeChangedListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnErrorListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnInfoListener(mInternalListenerAdapter);
    }

    @Override
    public void close() {

    }

    @Override
    //返回音频
    public int getAudioSessionId() {
        return mInternalMediaPlayer.getAudioSessionId();
    }

    @Override
    //返回当前播放位置
    public long getCurrentPosition() {
        // Returns 0 instead of throwing when the platform player is in a state where the position
        // cannot be read.
        try {
            return mInternalMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            Log.w("getCurrentPosition", "found IllegalStateException, will return 0");
            return 0;
        }
    }

    /**
     * 返回当前的DataSource地址
     *
     * @return DataSource
     */
    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    //返回视频总长度
    public long getDuration() {
        // Falls back to 0 in the same way when the platform player rejects the query.
        try {
            return mInternalMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    //返回底层播放器
    public MediaPlayer getInternalMediaPlayer() {
        return mInternalMediaPlayer;
    }

    @Override
    public int getVideoHeight() {
        return mInternalMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarDen() {
        // Sample aspect ratio is always reported as 1/1, which matches the 1, 1 that the adapter
        // passes with size changes.
        return 1;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoWidth() {
        return mInternalMediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return mInternalMediaPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        // Reports false rather than throwing when the platform player's state does not allow the
        // query.
        try {
            return mInternalMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void pause() {
        mInternalMediaPlayer.pause();
        // Read after pausing so the value is the frame it stopped on; the next start() in its
        // playing branch seeks back here.
        lastPosOnPause = mInternalMediaPlayer.getCurrentPosition();
        setPlayerState(4);
    }

    @Override
    public void prepareAsync() {
        // Cleared before the asynchronous prepare, so a surface callback that fires before
        // onPrepared does not call start().
        mIsPrepared = false;
        mInternalMediaPlayer.prepareAsync();
        setPlayerState(1);
    }

    @Override
    public void release() {
        // Flags are set before the platform release, and the internal listeners are attached again
        // afterwards.
        mIsReleased = true;
        mIsPrepared = false;
        mInternalMediaPlayer.release();
        attachInternalListeners();
        setPlayerState(0);
    }

    @Override
    public void reset() {
        try {
            // A reset that the platform rejects is ignored, and the rest of the clean-up still
            // runs.
            mInternalMediaPlayer.reset();
        } catch (IllegalStateException ignored) {
        }
        attachInternalListeners();//reset后，本播放器可用
        // Dropping the saved pause position keeps a later start() from seeking to a position that
        // belonged to the previous source.
        lastPosOnPause = null;
        mIsPrepared = false;
        setPlayerState(0);
    }

    @Override
    //Seeks to specified time position.
    public void seekTo(long seekToMs) {
        // The long is narrowed to int, so values above Integer.MAX_VALUE milliseconds wrap around.
        mInternalMediaPlayer.seekTo((int) seekToMs);
    }

    @Override
    //设置音频类型
    public void setAudioStreamType(int streamType) {
        mInternalMediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    //设置数据源
    public void setDataSource(String dataSource, int startPosition) throws IOException {
        mDataSource = dataSource;
        Uri uri = Uri.parse(dataSource);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
            mInternalMediaPlayer.setDataSource(uri.getPath());
        } else {
            mInternalMediaPlayer.setDataSource(dataSource);
        }
        // Stored only after the platform accepted the source; if setDataSource throws IOException,
        // the earlier start position stays.
        mStartPosition = startPosition;
    }

    @Override
    //设置SurfaceView,引用视频显示画布
    public void setDisplay(SurfaceView surfaceView) {
        synchronized (mInitLock) {
            // Null views and calls made after release() are ignored, and in those cases the
            // remembered view is not replaced.
            if (!mIsReleased) {
                if (surfaceView != null) {
                    mInternalMediaPlayer.setDisplay(surfaceView.getHolder());
                    _surfaceView = surfaceView;
                }
            }
        }

    }

    @Override
    //设置是否循环播放
    public void setLooping(boolean looping) {
        mInternalMediaPlayer.setLooping(looping);
    }

    @Override
    //设置是否保持屏幕唤醒
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSpeedUp(float speed) {

    }

    @Override
    //设置左右声道音量
    public void setVolume(float leftVolume, float rightVolume) {
        mInternalMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    //开始播放
    public void start() {
        // When the surface is not yet valid, starting is deferred. Once the surface is created,
        // the callback is removed, the display is attached and playback starts if the player is
        // already prepared; otherwise the adapter's next onPrepared starts it.
        if (_surfaceView != null && !_surfaceView.getHolder().getSurface().isValid()) {
            // Nothing plays yet; this callback finishes the start once the surface exists.
            _surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // The callback removes itself first so it runs only once, then attaches the
                    // now-valid holder before starting.
                    holder.removeCallback(this);
                    setDisplay(_surfaceView);
                    // If preparation has not finished, nothing starts here; onPrepared's own
                    // start() call later finds a valid surface and plays.
                    if (mIsPrepared) {
                        start();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
        } else {
            mInternalMediaPlayer.start();
            // For example, pause() at 12000 ms stores 12000, and this start seeks there and clears
            // it, so a second start() does not seek again.
            if (lastPosOnPause != null) {
                mInternalMediaPlayer.seekTo(lastPosOnPause);
                lastPosOnPause = null;
            }
            setPlayerState(8);
        }

    }

    @Override
    public void stop() {
        // Clears the prepared flag so that a pending surface callback will not restart playback
        // after a stop.
        mIsPrepared = false;
        mInternalMediaPlayer.stop();
        setPlayerState(0);
    }

    /**
     * 监听器
     */
    private static class AndroidMediaPlayerListenerHolder implements
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener {
        /**
         * Each callback returns early when the wrapper has already been collected; onError and
         * onInfo then return false.
         */
        public final WeakReference<AndroidMediaPlayer> mWeakMediaPlayer;

        public AndroidMediaPlayerListenerHolder(AndroidMediaPlayer androidMediaPlayer) {
            mWeakMediaPlayer = new WeakReference<AndroidMediaPlayer>(androidMediaPlayer);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Log.i(TAG, "onBufferingUpdate");
            AndroidMediaPlayer mediaPlayer = mWeakMediaPlayer.get();
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.notifyOnBufferingUpdate(percent);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i(TAG, "onCompletion");
            AndroidMediaPlayer mediaPlayer = mWeakMediaPlayer.get();
            if (mediaPlayer == null) {
                return;
            }
            // The state is set before the listeners are notified, so they already see state 16.
            mediaPlayer.setPlayerState(16);
            mediaPlayer.notifyOnCompletion();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i(TAG, "onError " + what + " " + extra);
            AndroidMediaPlayer mediaPlayer = mWeakMediaPlayer.get();
            if (mediaPlayer == null) {
                return false;
            }
            // The result goes back to the platform player; by the platform's rules, false from
            // onError also leads to an onCompletion call.
            return mediaPlayer.notifyOnError(what, extra);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.i(TAG, "onInfo " + what + " " + extra);
            AndroidMediaPlayer mediaPlayer = mWeakMediaPlayer.get();
            if (mediaPlayer == null) {
                return false;
            }
            return mediaPlayer.notifyOnInfo(what, extra);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.i(TAG, "onPrepared");
            AndroidMediaPlayer mediaPlayer = mWeakMediaPlayer.get();
            if (mediaPlayer == null) {
                return;
            }

            // Listeners are told first, then e.g. setDataSource(url, 30000) leads to seekTo(30000)
            // and the start position is zeroed; the prepared flag is set before start() so a
            // deferred surface callback can start. State 2 is set after start(), so it replaces
            // the 8 that start() sets.
            mediaPlayer.notifyOnPrepared();
            if (mediaPlayer.mStartPosition > 0) {
                mediaPlayer.seekTo(mediaPlayer.mStartPosition);
                mediaPlayer.mStartPosition = 0;
            }
            mediaPlayer.mIsPrepared = true;
            mediaPlayer.start();
            mediaPlayer.setPlayerState(2);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Log.i(TAG, "onSeekComplete");
            AndroidMediaPlayer mediaPlayer = mWeakMediaPlayer.get();
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.notifyOnSeekComplete();
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            Log.i(TAG, "onVideoSizeChanged width:" + width + " height:" + height);
            AndroidMediaPlayer mediaPlayer = mWeakMediaPlayer.get();
            if (mediaPlayer == null) {
                return;
            }
            // Size changes always carry a 1/1 sample aspect ratio.
            mediaPlayer.notifyOnVideoSizeChanged(width, height, 1, 1);
        }
    }

}
