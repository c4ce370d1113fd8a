/* Stand-in for the AV SDK's native stream player listener: the events MediaPlayer hands on. */
package com.baijiahulian.avsdk.mediaplayer;

public interface MediaPlayerListener {
    void onPrepared();

    void onUpdateDuration(int duration);

    void onUpdatePlayPosition(int position);

    void onComplete();

    void onBufferingStart(boolean isFront);

    void onBufferingEnd(boolean isFront);

    void onBufferingUpdate(int percent);

    void onWillPlay();

    void onSeekComplete();

    void onVideoSizeChanged(int width, int height);

    void onErrorReport(int what, int extra);
}
