/*
 * Sits between a player view and an ActionStatistics recorder, holding which video to play and
 * how: either an id, serial and token, a ready VideoItem or a bare URL. playVideo either builds or
 * fetches the VideoItem, which PlayerInfoLoader returns through onSuccess or onFailure, or drives
 * the view to start or prepare once an item exists. The view's playback events are forwarded to
 * the statistics and update the isPrepared flag, which decides between start and prepareAsync.
 * Definition and CDN index together pick the URL, and a background ping reports the chosen CDN
 * host's IP.
 */
package com.baijiahulian.player.playerview;

import android.text.TextUtils;
import android.util.Log;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJFileLog;
import com.baijiahulian.player.bean.CDNInfo;
import com.baijiahulian.player.bean.PlayItem;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.SectionListData;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.playerview.stat.ActionStatistics;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.net.URI;

public class PlayerPresenter implements IPlayerViewContact.IPlayer, PlayerInfoLoader.OnVideoInfoCallback<VideoItem> {
    private static final String TAG = "PlayerPresenter";
    /**
     * True between a prepare or seek and the next completion, error, definition change or forced
     * clear; playVideo reads it to choose start over prepareAsync.
     */
    private boolean isPrepared = false;
    /**
     * Passed to every loader request; initPartner keeps it within 0 to 2.
     */
    private int mDeploy;
    private long mPartenerId;
    private long mSerialID;
    private long mVideoId;
    private String mInitUrl;
    private boolean mNeedVideoRate = false;
    /**
     * 0 selects low, 1 high, 2 superHD; any other value, or a missing level, falls back through
     * getPlayItem.
     */
    private int mVideoDefinition = 0;
    /**
     * Position in the current PlayItem's cdnList; reads wrap it modulo the list length.
     */
    private int mCdnIndex = 0;
    private int mVideoRate = 0;
    private VideoItem mVideoItem;
    private PlayerInfoLoader mInfoLoader;
    private IPlayerViewContact.PlayerView mPlayerView;
    private ActionStatistics mActionStatistics;
    /**
     * Kept apart from mVideoItem and not cleared by resetParams, so it replaces the section list
     * of every item loaded later.
     */
    private SectionItem[] mCustomSectionList;
    private String specialToken = null;

    public PlayerPresenter(IPlayerViewContact.PlayerView playerView, ActionStatistics mActionStatistics) {
        mPlayerView = playerView;
        this.mActionStatistics = mActionStatistics;
    }

    /**
     * Wraps a bare URL as a one-entry low-definition item with videoId Integer.MIN_VALUE, so
     * getPlayItem and getSelectedVideoUrl work on it unchanged.
     */
    private VideoItem makeLocalVideoItem(String url) {
        VideoItem videoItem = new VideoItem();
        videoItem.videoId = Integer.MIN_VALUE;
        videoItem.videoInfo = new SectionItem();
        videoItem.videoInfo.videoId = videoItem.videoId;
        videoItem.videoInfo.title = url;
        videoItem.playInfo = new VideoItem.PlayInfo();
        videoItem.playInfo.low = new PlayItem();
        videoItem.playInfo.low.cdnList = new CDNInfo[1];
        CDNInfo cdnInfo = new CDNInfo();
        cdnInfo.url = url;
        videoItem.playInfo.low.cdnList[0] = cdnInfo;
        return videoItem;
    }

    /**
     * Clears per-video state before a new source is set; mNeedVideoRate, mCustomSectionList,
     * mInfoLoader and mDeploy survive.
     */
    private void resetParams() {
        mVideoDefinition = 0;
        mCdnIndex = 0;
        mVideoRate = 0;
        mPartenerId = 0;
        mVideoId = 0;
        mSerialID = 0;
        mInitUrl = null;
        isPrepared = false;
        mVideoItem = null;
        specialToken = null;
    }

    /**
     * Resolves the selected URL's host off the calling thread by pinging it up to 3 times, 50 ms
     * apart with a 3000 ms timeout, and reports the first reachable address to the statistics.
     */
    private void updateCdnIp() {
        if (isPlayLocalVideo()) {
            return;
        }
        final String videoUrl = getSelectedVideoUrl();
        if (videoUrl == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    URI uri = new URI(videoUrl);
                    String host = uri.getHost();
                    if (TextUtils.isEmpty(host)) {
                        Log.w(TAG, "the host of cdn is empty");
                        BJFileLog.w(PlayerPresenter.class, TAG, "the host of cdn is empty");
                        return;
                    }
                    Ping ping = Ping.onAddress(host);
                    ping.setDelayMillis(50).setTimeOutMillis(3000).setTimes(3)
                            .doPing(new Ping.PingListener() {
                                @Override
                                public void onResult(PingResult pingResult) {
                                    // Unreachable or failed replies are logged and the ping keeps
                                    // going with its remaining tries.
                                    if (!pingResult.isReachable() || pingResult.hasError() || pingResult.getAddress() == null) {
                                        Log.d(TAG, pingResult.toString());
                                        BJFileLog.d(PlayerPresenter.class, TAG, pingResult.toString());
                                        return;
                                    }
                                    String ip = pingResult.getAddress().getHostAddress();
                                    if (!TextUtils.isEmpty(ip)) {
                                        mActionStatistics.onUpdateCdnIP(ip);
                                        BJFileLog.i(PlayerPresenter.class, TAG, "update cdn ip=" + ip);
                                    }
                                    // Once a reply with an address arrives the remaining pings are
                                    // cancelled, so at most one IP is reported per call.
                                    ping.cancel();
                                }

                                @Override
                                public void onFinished(PingStats pingStats) {

                                }
                            });
                } catch (Exception e) {
                    // A malformed URL or a ping failure is only logged; the caller never sees it.
                    Log.w(TAG, "ping cdn host failed " + e.getMessage());
                    BJFileLog.w(PlayerPresenter.class, TAG, "ping cdn host failed " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Makes the next playVideo call prepareAsync instead of start.
     */
    public void forceClearPreparedStat() {
        isPrepared = false;
    }

    @Override
    public String getSelectedVideoUrl() {
        // Null until an item has been set, fetched or built.
        if (mVideoItem == null) {
            return null;
        }
        PlayItem playItem    = getPlayItem();
        String   playingUrl  = null;
        if (playItem != null) {
            if (playItem.cdnList == null || playItem.cdnList.length == 0) {
                return null;
            }
            // Wraps the index; with mCdnIndex 3 and two entries this picks entry 1. Every call
            // reports the picked URL to the statistics.
            CDNInfo cdnInfo = playItem.cdnList[mCdnIndex % playItem.cdnList.length];
            if (cdnInfo != null) {
                mActionStatistics.onSelectVideoUrl(cdnInfo.url);
            }
            if (cdnInfo == null) {
                return null;
            }
            playingUrl = cdnInfo.url;
        }
        return playingUrl;
    }

    /**
     * Requires mVideoItem and its playInfo to be non-null. Example: definition 2 with superHD null
     * returns low, or high if low is also null.
     */
    public PlayItem getPlayItem() {
        PlayItem playItem = null;
        if (mVideoDefinition == 0) {
            playItem = mVideoItem.playInfo.low;
        } else if (mVideoDefinition == 1) {
            playItem = mVideoItem.playInfo.high;
        } else if (mVideoDefinition == 2) {
            playItem = mVideoItem.playInfo.superHD;
        }
        if (playItem != null) {
            return playItem;
        }
        playItem = mVideoItem.playInfo.low;
        if (playItem == null) {
            playItem = mVideoItem.playInfo.high;
            if (playItem == null) {
                playItem = mVideoItem.playInfo.superHD;
            }
        }
        return playItem;
    }

    @Override
    public int getVideoDefinition() {
        return mVideoDefinition;
    }

    @Override
    public VideoItem getVideoItem() {
        return mVideoItem;
    }

    @Override
    public int getVideoRate() {
        return mVideoRate;
    }

    @Override
    public void initPartner(long partnerId, String uuid, int deploy) {
        // Clamps deploy, so 5 becomes 2 and -1 becomes 0.
        this.mDeploy = Math.max(0, Math.min(2, deploy));
        mInfoLoader = new PlayerInfoLoader(partnerId, uuid);
    }

    @Override
    public void initVideoItem(VideoItem videoItem) {
        // An invalid item is reported to the view without resetting, so the previous state stays.
        if (videoItem.videoId <= 0 || videoItem.playInfo == null) {
            mPlayerView.onVideoLoaded(new HttpException(-1, "videoItem is illegal"));
            return;
        }
        resetParams();
        mVideoItem = videoItem;
        mPlayerView.onVideoLoaded(null);
        // Definition and rate are both 0 here because resetParams just ran.
        mActionStatistics.onVideoInited(mVideoItem, mVideoDefinition, mVideoRate, "unknown", 0);
    }

    /**
     * Synchronized with onSuccess so a callback arriving mid-switch compares against a consistent
     * mVideoId.
     */
    @Override
    public synchronized void initVideoSerial(long serialId, long videoId, String videoToken) {
        resetParams();
        mSerialID = serialId;
        mVideoId  = videoId;
        specialToken = videoToken;
    }

    @Override
    public synchronized void initVideoSerial(long serialId, long videoId, String videoToken, int defaultDefition) {
        resetParams();
        mSerialID = serialId;
        mVideoId  = videoId;
        specialToken = videoToken;
        // Assigned after resetParams, which would otherwise zero it.
        mVideoDefinition = defaultDefition;
    }

    @Override
    public void initVideoUrl(String url) {
        resetParams();
        mInitUrl = url;
    }

    /**
     * True when no positive id is set but a URL is; updateCdnIp skips such sources.
     */
    public boolean isPlayLocalVideo() {
        return mVideoId <= 0 && mInitUrl != null;
    }

    @Override
    public boolean needVideoRate() {
        return mNeedVideoRate;
    }

    /**
     * Finds the entry whose videoId matches the current item and returns the one after it. With
     * ids [5, 7, 9] and current 7 it returns 9; for 9, an absent id or fewer than two sections it
     * returns null.
     */
    @Override
    public SectionItem nextSection() {
        if (mVideoItem == null) {
            return null;
        }
        if ((mVideoItem.sectionList == null)) {
            return null;
        }
        if (mVideoItem.sectionList.length <= 1) {
            return null;
        }
        int index;
        for (index = 0; index < mVideoItem.sectionList.length; index++) {
            if (mVideoItem.sectionList[index].videoId == mVideoItem.videoId) {
                if (index < mVideoItem.sectionList.length - 1) {
                    return mVideoItem.sectionList[index + 1];
                } else {
                    break;
                }
            }
        }
        return null;
    }

    @Override
    public void onBufferingBlock() {
        mActionStatistics.onBufferingBlock();
    }

    @Override
    public void onBufferingUpdate(int percent, int delta) {
        mActionStatistics.onBufferingUpdate(percent, delta);
    }

    @Override
    public void onCaton(String errorJson) {
    }

    @Override
    public void onChangeContentType(int contentType) {
        mActionStatistics.onChangeContentType(contentType);
    }

    @Override
    public void onCompletion() {
        // Cleared so replaying after the end re-prepares the player.
        isPrepared = false;
        mActionStatistics.onComplete();
    }

    @Override
    public void onDestroy() {
        mActionStatistics.onDestroy();
        if (mInfoLoader != null) {
            mInfoLoader.cancel();
        }
    }

    @Override
    public void onError(int what, int extra) {
        // Cleared so the next play attempt goes through prepareAsync.
        isPrepared = false;
        mActionStatistics.onError(what, extra);
    }

    @Override
    public void onFailure(HttpException e) {
        mPlayerView.onVideoLoaded(e);

        Log.e(TAG, "load video info failure " + e.getMessage());
        BJFileLog.e(PlayerPresenter.class, TAG, "load video info failure " + e.getMessage());
    }

    @Override
    public void onPause() {
        mActionStatistics.onPause();
    }

    @Override
    public void onPlay(int networkType) {
        mActionStatistics.onPlay(networkType);
    }

    @Override
    public void onPrepared() {
        isPrepared = true;
    }

    @Override
    public void onSeekTo(int position) {
        // A seek counts as prepared, so a later playVideo calls start.
        isPrepared = true;
        mActionStatistics.onSeekTo(position);
    }

    @Override
    public void onSetRate(int rate) {
        mVideoRate = rate;
        mActionStatistics.onSetVideoRate(rate);
    }

    @Override
    public synchronized void onSuccess(VideoItem videoItem) {
        // Drops a response for a video other than the one last requested, which happens when the
        // source changed during loading.
        if (mVideoId != videoItem.videoId) {
            Log.w(TAG, "videoId not match");
            return;
        }
        mVideoItem = videoItem;
        PlayItem playItem = getPlayItem();
        String cdn = (playItem == null || playItem.cdnList == null || playItem.cdnList.length == 0)
                ? "unknown" : String.valueOf(playItem.cdnList[mCdnIndex].cdn);
        mActionStatistics.onVideoInited(mVideoItem, mVideoDefinition, mVideoRate,
                cdn, playItem == null ? 0 : playItem.size);
        // Applied after the statistics call, so the custom list wins over the loaded one whichever
        // arrives first.
        if (mCustomSectionList != null) {
            mVideoItem.sectionList = mCustomSectionList;
        }
        mPlayerView.onVideoLoaded(null);
        // Runs after mVideoItem is set, because it reads the selected URL from it.
        updateCdnIp();
    }

    @Override
    public void onUpdateDuration(int duration) {
        mActionStatistics.onDuration(duration);
    }

    @Override
    public void onUpdatePlayPosition(int currentPosition) {
        mActionStatistics.onUpdatePlayPosition(currentPosition);
    }

    @Override
    public void onVideoRate(boolean requst) {
        mNeedVideoRate = requst;
    }

    @Override
    public void pauseVideo() {
        mPlayerView.pause();
    }

    @Override
    public void playVideo() {
        // Without an item there are three cases: a URL builds a local item at once, no id is an
        // error, and an id starts an asynchronous load.
        if (mVideoItem == null) {
            // Checks mVideoId == 0, so a URL source after initVideoItem or a reset works but a
            // negative id does not take this path.
            if (mVideoId == 0 && mInitUrl != null) {
                mVideoItem = makeLocalVideoItem(mInitUrl);
                mPlayerView.onVideoLoaded(null);
                mActionStatistics.onVideoInited(mVideoItem, mVideoDefinition, mVideoRate, "unknown", 0);
                return;
            }

            if (mVideoId == 0) {
                mPlayerView.onVideoLoaded(new HttpException(-1, "未找到相关视频"));
            } else {
                // Throws when neither initPartner nor setInfoLoader was called, or when the token
                // is null or blank.
                if (mInfoLoader == null) {
                    throw new IllegalStateException("还未初始化合作方 ID");
                }
                if (specialToken == null || specialToken.trim().equals("")) {
                    throw new IllegalStateException("视频token不正确(当前值为null或空白字符串)");
                }
                // The result returns through onSuccess or onFailure; the view shows loading until
                // then.
                mInfoLoader.load(mVideoId, mSerialID, mDeploy, specialToken, this);
                mPlayerView.onVideoLoading();
            }
            return;
        }
        // With an item loaded, a prepared player resumes with start; otherwise prepareAsync begins
        // preparing again.
        if (isPrepared) {
            Log.d(TAG, "is prepared will call start");
            BJFileLog.d(PlayerPresenter.class, TAG, "is prepared will call start");
            mPlayerView.start();
        } else {
            Log.d(TAG, "not prepared will call prepareAsync");
            BJFileLog.d(PlayerPresenter.class, TAG, "not prepared will call prepareAsync");
            mPlayerView.prepareAsync();
        }
    }

    @Override
    public void reloadSections(long serialId) {
        // Needs initPartner or setInfoLoader to have run first.
        if (mInfoLoader == null) {
            throw new IllegalStateException("还未初始化合作方 ID");
        }
        // Failures are ignored, and a success overwrites any custom section list on the current
        // item.
        mInfoLoader.loadSectionList(serialId, mVideoId, mDeploy, new PlayerInfoLoader.OnVideoInfoCallback<SectionListData.SectionList>() {
            @Override
            public void onFailure(HttpException httpException) {

            }

            @Override
            public void onSuccess(SectionListData.SectionList sectionList) {
                // If no item is loaded yet the fetched list is discarded.
                if (mVideoItem != null) {
                    mVideoItem.sectionList = sectionList.sectionList;
                    mPlayerView.onVideoLoaded(null);
                }
            }
        });
    }

    @Override
    public void setCustomSectionList(SectionItem[] sections) {
        // Kept so items loaded later also receive it; applied at once if an item exists.
        mCustomSectionList = sections;
        if (mVideoItem != null) {
            mVideoItem.sectionList = mCustomSectionList;
            mPlayerView.onVideoLoaded(null);
        }
    }

    public void setInfoLoader(PlayerInfoLoader infoLoader) {
        this.mInfoLoader = infoLoader;
    }

    @Override
    public void setUserInfo(String info) {
        mActionStatistics.onUserInfo(info);
    }

    @Override
    public void setVideoDefinition(int definition) {
        // Re-selecting the current definition changes nothing and reports nothing.
        if (definition == mVideoDefinition) {
            return;
        }
        // Flags a rate request, and starts the new definition from the first CDN entry and
        // unprepared, so the next play prepares the new URL.
        onVideoRate(true);
        mVideoDefinition = definition;
        mCdnIndex = 0;
        isPrepared = false;

        // getPlayItem needs a loaded item, so before loading the size reported is 0.
        PlayItem playItem = mVideoItem == null ? null : getPlayItem();
        mActionStatistics.onSetDefinition(mVideoDefinition, playItem == null ? 0 : playItem.size);

    }

    /**
     * Steps to the next CDN entry and returns true only when there is a new one to try. With three
     * entries, index 0 goes to 1 and returns true, while index 2 wraps to 0 and returns false.
     */
    @Override
    public boolean switchCDN() {
        if (mVideoItem == null) {
            return false;
        }
        PlayItem playItem = getPlayItem();
        if (playItem == null) {
            return false;
        }
        if (playItem.cdnList == null || playItem.cdnList.length == 0) {
            return false;
        }
        int realIndex = (mCdnIndex + 1) % playItem.cdnList.length;
        // With a single entry (0 + 1) % 1 is 0, so nothing changes and the result is false.
        if (realIndex != mCdnIndex) {
            mCdnIndex = realIndex;
            // Wrapping back to the first entry means every CDN was tried; the index is still reset
            // to 0 but false is returned.
            if (mCdnIndex == 0) {
                return false;
            } else {
                mActionStatistics.onSwitchCDN(playItem.cdnList[mCdnIndex].cdn);
                updateCdnIp();
                return true;
            }
        } else {
            return false;
        }
    }
}
