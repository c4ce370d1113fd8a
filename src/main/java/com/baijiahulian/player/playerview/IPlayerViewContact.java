package com.baijiahulian.player.playerview;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;

/**
 * Contract between the player view and the player logic behind it.
 */
public interface IPlayerViewContact {
    interface PlayerView {
        void onVideoLoading();
        void onVideoLoaded(HttpException e);
        void prepareAsync();
        void start();
        void pause();
    }

    /**
     * The on* methods report playback events to the player. The init* methods choose what it
     * plays: a video by serial and video id, a direct URL, a partner or a prepared item.
     */
    interface IPlayer {
        void playVideo();

        void pauseVideo();

        SectionItem nextSection();

        void onUpdatePlayPosition(final int ms);

        void onPrepared();

        void onUpdateDuration(final int duration);

        void onPlay(int networkType);

        void onChangeContentType(int contentType);

        void onVideoRate(boolean enable);

        void onSetRate(int rate);

        void onCompletion();

        void onBufferingUpdate(int percent, int total);

        void onCaton(String cdnUrl);

        void onSeekTo(int position);

        void onDestroy();

        void onError(int what, int extra);

        void onBufferingBlock();

        void onPause();

        VideoItem getVideoItem();

        void initVideoSerial(long serialId, long videoId, String videoToken);

        /**
         * Same as the three-argument form, with a default definition added.
         */
        void initVideoSerial(long serialId, long videoId, String videoToken, int defaultDefinition);

        void initVideoUrl(String videoUrl);

        void initPartner(long partnerId, String uuid, int deploy);

        String getSelectedVideoUrl();

        void initVideoItem(VideoItem item);

        void setCustomSectionList(SectionItem[] sectionList);

        void setUserInfo(String userInfo);

        boolean switchCDN();

        /**
         * Reloads the sections.
         */
        void reloadSections(long serialId);

        int getVideoRate();

        /**
         * Sets the definition of the playing video.
         * */
        void setVideoDefinition(int type);

        /**
         * Returns the selected video definition.
         * */
        int getVideoDefinition();

        boolean needVideoRate();
    }
}
