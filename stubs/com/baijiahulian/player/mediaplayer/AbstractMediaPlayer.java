/* Stand-in for the VOD player's AbstractMediaPlayer: keeps the play state (0 idle, 1 preparing, 2 prepared, 4 paused, 8 playing, 16 completed) and the listeners, and the notifyOnXxx helpers its subclasses call to reach them (a missing listener drops the event). */
package com.baijiahulian.player.mediaplayer;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private volatile int mPlayState;

    private OnBufferingBlockListener mOnBufferingBlockListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCatonListener mOnCatonListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnPreparedListener mOnPreparedListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnUpdatePlayPositionListener mOnUpdatePlayPositionListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnWillPlayListener mOnWillPlayListener;

    @Override
    public int getPlayState() {
        return mPlayState;
    }

    protected void setPlayerState(int state) {
        mPlayState = state;
    }

    @Override
    public boolean isPlaying() {
        return mPlayState == 8;
    }

    public void resetListeners() {
        mOnBufferingBlockListener = null;
        mOnBufferingUpdateListener = null;
        mOnCatonListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnInfoListener = null;
        mOnPreparedListener = null;
        mOnSeekCompleteListener = null;
        mOnUpdatePlayPositionListener = null;
        mOnVideoSizeChangedListener = null;
        mOnWillPlayListener = null;
    }

    @Override
    public void setOnBufferingBlockListener(OnBufferingBlockListener listener) {
        mOnBufferingBlockListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCatonListener(OnCatonListener listener) {
        mOnCatonListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnUpdatePlayPositionListener(OnUpdatePlayPositionListener listener) {
        mOnUpdatePlayPositionListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnWillPlayListener(OnWillPlayListener listener) {
        mOnWillPlayListener = listener;
    }

    protected void notifyOnBufferingBlock() {
        OnBufferingBlockListener l = mOnBufferingBlockListener;
        if (l != null) l.onBufferingBlock(this);
    }

    protected void notifyOnBufferingUpdate(int percent) {
        OnBufferingUpdateListener l = mOnBufferingUpdateListener;
        if (l != null) l.onBufferingUpdate(this, percent);
    }

    protected void notifyOnCatonInfo(String info) {
        OnCatonListener l = mOnCatonListener;
        if (l != null) l.onCaton(this, info);
    }

    protected void notifyOnCompletion() {
        OnCompletionListener l = mOnCompletionListener;
        if (l != null) l.onCompletion(this);
    }

    protected boolean notifyOnError(int what, int extra) {
        OnErrorListener l = mOnErrorListener;
        return l != null && l.onError(this, what, extra);
    }

    protected boolean notifyOnInfo(int what, int extra) {
        OnInfoListener l = mOnInfoListener;
        return l != null && l.onInfo(this, what, extra);
    }

    protected void notifyOnPrepared() {
        OnPreparedListener l = mOnPreparedListener;
        if (l != null) l.onPrepared(this);
    }

    protected void notifyOnSeekComplete() {
        OnSeekCompleteListener l = mOnSeekCompleteListener;
        if (l != null) l.onSeekComplete(this);
    }

    protected void notifyOnUpdatePlayPosition(int position) {
        OnUpdatePlayPositionListener l = mOnUpdatePlayPositionListener;
        if (l != null) l.onUpdatePlayPosition(this, position);
    }

    protected void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        OnVideoSizeChangedListener l = mOnVideoSizeChangedListener;
        if (l != null) l.onVideoSizeChanged(this, width, height, sarNum, sarDen);
    }

    protected void notifyOnWillPlay() {
        OnWillPlayListener l = mOnWillPlayListener;
        if (l != null) l.onWillPlay(this);
    }
}
