/* Stand-in for the VOD player's bottom-bar contract (play/pause, progress, sections). Positions are in seconds. */
package com.baijiahulian.player.playerview;

import com.baijiahulian.player.bean.VideoItem;

public interface IPlayerBottomContact {
    interface BottomView {
        void onBind(IPlayer player);

        void setDuration(int duration);

        void setCurrentPosition(int position);

        void onBufferingUpdate(int percent);

        void setIsPlaying(boolean isPlaying);

        void setOrientation(int orientation);
    }

    interface IPlayer {
        void playVideo();

        void pauseVideo();

        boolean isPlaying();

        void seekVideo(int position);

        VideoItem getVideoItem();

        boolean hasNext();

        void onPlaySection(int index);

        int getOrientation();

        void switchOrientation();
    }
}
