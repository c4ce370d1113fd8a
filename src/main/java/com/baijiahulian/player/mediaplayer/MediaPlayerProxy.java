/*
 * Delegates each IMediaPlayer call to the player given at construction, adding only startPlay,
 * which chains the usual setup steps, and baseRelease. State, positions and listener registration
 * all live in the wrapped player, so callbacks come from it directly rather than from the proxy.
 * setDataSource turns the checked IOException into a RuntimeException, so the proxy's own
 * signature declares nothing.
 */
package com.baijiahulian.player.mediaplayer;

import android.media.AudioManager;
import android.util.Log;
import android.view.SurfaceView;

import java.io.IOException;

public class MediaPlayerProxy extends AbstractMediaPlayer {

    /**
     * Set once in the constructor and never replaced; a null argument makes every later delegated
     * call throw NullPointerException.
     */
    private IMediaPlayer mInternalMediaPlayer;

    public MediaPlayerProxy(IMediaPlayer player) {
        this.mInternalMediaPlayer = player;
    }

    /**
     * Requires the wrapped player to be a BJMediaPlayer; any other type fails here with
     * ClassCastException.
     */
    public void baseRelease() {
        ((BJMediaPlayer) mInternalMediaPlayer).baseRelease();
    }

    @Override
    public void close() {
        mInternalMediaPlayer.close();
    }

    @Override
    public int getAudioSessionId() {
        return mInternalMediaPlayer.getAudioSessionId();
    }

    @Override
    public long getCurrentPosition() {
        return mInternalMediaPlayer.getCurrentPosition();
    }

    @Override
    public String getDataSource() {
        return mInternalMediaPlayer.getDataSource();
    }

    @Override
    public long getDuration() {
        return mInternalMediaPlayer.getDuration();
    }

    /**
     * Read from the wrapped player, which is the one whose own calls and callbacks update the
     * state.
     */
    @Override
    public int getPlayState() {
        return mInternalMediaPlayer.getPlayState();
    }

    @Override
    public int getVideoHeight() {
        return mInternalMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoSarDen() {
        return mInternalMediaPlayer.getVideoSarDen();
    }

    @Override
    public int getVideoSarNum() {
        return mInternalMediaPlayer.getVideoSarNum();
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
        return mInternalMediaPlayer.isPlaying();
    }

    @Override
    public void onDestroy() {
        mInternalMediaPlayer.onDestroy();
    }

    @Override
    public void pause() {
        mInternalMediaPlayer.pause();
    }

    @Override
    public void prepareAsync() {
        mInternalMediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        mInternalMediaPlayer.release();
    }

    @Override
    public void reset() {
        mInternalMediaPlayer.reset();
    }

    @Override
    public void seekTo(long msec) {
        mInternalMediaPlayer.seekTo(msec);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mInternalMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setDataSource(String path,int startPosition) {
        // An IOException is rethrown unchecked, so startPlay does not go on to prepareAsync
        // after a failed source.
        try {
            mInternalMediaPlayer.setDataSource(path, startPosition);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
        mInternalMediaPlayer.setDisplay(surfaceView);
    }

    @Override
    public void setLooping(boolean looping) {
        mInternalMediaPlayer.setLooping(looping);
    }

    @Override
    public void setOnBufferingBlockListener(OnBufferingBlockListener listener) {
        // Each listener setter registers on the wrapped player, so that player invokes the
        // listener and the proxy never sees the events.
        mInternalMediaPlayer.setOnBufferingBlockListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mInternalMediaPlayer.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnCatonListener(OnCatonListener listener) {
        mInternalMediaPlayer.setOnCatonListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mInternalMediaPlayer.setOnCompletionListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mInternalMediaPlayer.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mInternalMediaPlayer.setOnInfoListener(listener);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mInternalMediaPlayer.setOnPreparedListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mInternalMediaPlayer.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnUpdatePlayPositionListener(OnUpdatePlayPositionListener listener) {
        mInternalMediaPlayer.setOnUpdatePlayPositionListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mInternalMediaPlayer.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnWillPlayListener(OnWillPlayListener listener) {
        mInternalMediaPlayer.setOnWillPlayListener(listener);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSpeedUp(float time) {
        mInternalMediaPlayer.setSpeedUp(time);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mInternalMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        mInternalMediaPlayer.start();
    }

    /**
     * Runs setDataSource, the stream type, screen-on and prepareAsync in that order, logging after
     * each step, and prepareAsync comes last because it needs the source already set. Any
     * exception, including the wrapped IOException, is caught and only printed, so callers get no
     * failure signal and the last log line shows how far setup got.
     */
    public void startPlay(String path, int startPosition) {
        try {
            setDataSource(path, startPosition);
            Log.i("MediaPlayerProxy", "setDataSource over");
            // STREAM_MUSIC routes the audio through the media volume stream.
            setAudioStreamType(AudioManager.STREAM_MUSIC);
            Log.i("MediaPlayerProxy", "setAudioStreamType over");
            setScreenOnWhilePlaying(true);
            Log.i("MediaPlayerProxy", "setScreenOnWhilePlaying over");
            prepareAsync();
            Log.i("MediaPlayerProxy", "prepareAsync over");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        mInternalMediaPlayer.stop();
    }
}
