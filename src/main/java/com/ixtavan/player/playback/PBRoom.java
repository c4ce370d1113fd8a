/*
 * Playback-room contract that adds to LiveRoom binding a player view, entering the room, media
 * info, video and audio URLs, the package signal file path, and playback controls: seek, play,
 * pause, the playing state, speed and a player listener.
 */
package com.ixtavan.player.playback;

import com.ixtavan.player.playback.mocklive.OnPlayerListener;
import com.baijiahulian.livecore.context.LiveRoom;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.player.BJPlayerView;

import rx.Observable;

public interface PBRoom extends LiveRoom {

    void bindPlayerView(BJPlayerView playerView);

    void enterRoom(LPLaunchListener listener);

    Observable<LPMediaModel> getMediaInfo();

    String getVideoUrl();

    String getAudioUrl();

    String getPackageSignalFile();

    void seekTo(int pos);

    void play();

    void pause();

    boolean isPlaying();

    void speedUp(float speedLevel);

    void setOnPlayerListener(OnPlayerListener playerListener);
}
