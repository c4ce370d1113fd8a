/* Stand-in for the VOD player's IMediaPlayer contract that its player wrappers implement. Positions are in the unit of the wrapped player. */
package com.baijiahulian.player.mediaplayer;

import android.view.SurfaceView;

import java.io.IOException;

public interface IMediaPlayer {
    void close();

    int getAudioSessionId();

    long getCurrentPosition();

    String getDataSource();

    long getDuration();

    int getPlayState();

    int getVideoHeight();

    int getVideoSarDen();

    int getVideoSarNum();

    int getVideoWidth();

    boolean isLooping();

    boolean isPlaying();

    void onDestroy();

    void pause();

    void prepareAsync();

    void release();

    void reset();

    void seekTo(long msec);

    void setAudioStreamType(int streamType);

    void setDataSource(String path, int startPosition) throws IOException;

    void setDisplay(SurfaceView surfaceView);

    void setLooping(boolean looping);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setSpeedUp(float speed);

    void setVolume(float leftVolume, float rightVolume);

    void start();

    void stop();

    void setOnBufferingBlockListener(OnBufferingBlockListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCatonListener(OnCatonListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnUpdatePlayPositionListener(OnUpdatePlayPositionListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnWillPlayListener(OnWillPlayListener listener);

    interface OnBufferingBlockListener {
        void onBufferingBlock(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCatonListener {
        boolean onCaton(IMediaPlayer mp, String info);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnUpdatePlayPositionListener {
        void onUpdatePlayPosition(IMediaPlayer mp, int position);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnWillPlayListener {
        void onWillPlay(IMediaPlayer mp);
    }
}
