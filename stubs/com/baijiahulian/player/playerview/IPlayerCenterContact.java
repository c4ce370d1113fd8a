/* Stand-in for the VOD player's centre-overlay contract (loading, errors, slide feedback). Positions are in seconds. */
package com.baijiahulian.player.playerview;

import com.baijiahulian.player.bean.VideoItem;

public interface IPlayerCenterContact {
    interface CenterView {
        void onBind(IPlayer player);

        void onShow();

        void onHide();

        boolean onBackTouch();

        boolean isDialogShowing();

        void setOrientation(int orientation);

        void onVideoInfoLoaded(VideoItem videoItem);

        void showLoading(String message);

        void dismissLoading();

        void showError(int what, int extra);

        void showError(int errorCode, String errorMessage);

        void showWarning(String message);

        void showProgressSlide(int delta);

        void showVolumeSlide(int volume, int maxVolume);

        void showBrightnessSlide(int brightness);
    }

    interface IPlayer {
        int getCurrentPosition();

        int getDuration();
    }
}
