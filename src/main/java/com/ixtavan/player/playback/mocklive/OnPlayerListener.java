/*
 * Receives playback events from a BJPlayerView, each callback naming the view that raised it; the
 * events cover preparation and media info, seeking and position updates, errors, definition and
 * speed changes, and completion of a VideoItem with its SectionItem.
 */
package com.ixtavan.player.playback.mocklive;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;

public interface OnPlayerListener {
    void onVideoPrepared(BJPlayerView view);

    void onVideoInfoInitialized(BJPlayerView view, long mediaLength, HttpException error);

    void onSeekComplete(BJPlayerView view, int position);

    void onUpdatePosition(BJPlayerView view, int position);

    void onError(BJPlayerView view, int errorNum);

    void onVideoDefinition(BJPlayerView playerView, int definition);

    void onPlayCompleted(BJPlayerView view, VideoItem videoItem, SectionItem sectionItem);

    void onSpeedUp(BJPlayerView bjPlayerView, float speed);
}
