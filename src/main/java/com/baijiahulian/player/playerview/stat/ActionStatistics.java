/*
 * Collects playback events from a video player and reports each one, with the current video,
 * position, buffering, CDN and network details, through HubbleStatisticsSDK. Most public callbacks
 * are synchronized and update shared fields, and several of them report the segment from
 * playBeginTime to playEndTime and then start a new segment at playEndTime. onVideoInited must
 * come first, because reports are dropped while no video item is set. onPlay also starts a
 * periodic "normal" report every two minutes that runs until completion, error or destroy, and
 * onDestroy sends a final event and releases the SDK.
 */
package com.baijiahulian.player.playerview.stat;

import android.content.Context;
import android.util.Log;

import com.baijiahulian.player.bean.VideoItem;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.model.AppInfo;
import com.valravia.hubble.sdk.model.DevicePlatform;
import com.valravia.hubble.sdk.model.ReportMode;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class ActionStatistics {
    private VideoItem mVideoItem;
    private int duration;
    private int videoDefinition;
    private int videoRate;
    private String cdn;
    /**
     * Start and end of the segment being measured, in player positions; every report scales both
     * by 1000.
     */
    private long playBeginTime = 0;
    private long playEndTime = 0;
    private String filetype;
    private long filesize;
    private String userinfo;
    private int mNetType;
    private Context mContext;
    /**
     * Non-null while the periodic report runs, which is how onPlay avoids starting a second timer.
     */
    private Subscription subscriptionCounting;

    private final int mClientType = 3;

    private String APP_TAG = "BJVideoPlayer";

    /**
     * Wall-clock milliseconds when the last stall began; a "block" report sends the time elapsed
     * since then as extern.
     */
    private long bufblocktime;
    private long bufbegintime;
    private long bufendtime;
    private int contentType;
    /**
     * Set by onBufferingBlock and cleared by the next onPlay, which is where the stall gets
     * reported.
     */
    private boolean bufblock;
    /**
     * Volatile because onUpdateCdnIP writes it without taking the object's lock.
     */
    private volatile String cdnIP;

    public ActionStatistics(Context context) {
        this.contentType = 0;
        this.mContext = context;
        this.bufblock = false;
        this.bufblocktime = 0;
        this.bufbegintime = 0L;
        this.bufendtime = 0L;
        this.cdnIP = "";

        // The SDK is initialised by each new instance, before any event can be sent.
        AppInfo info = new AppInfo();
        info.channel = "bjcloud";
        info.version = "1.1.0";
        info.devicePlatform = DevicePlatform.AndroidPhone;
        info.type = APP_TAG;
        HubbleStatisticsSDK.initSDK(mContext, APP_TAG, info, ReportMode.wifiRealTime);
    }

    /**
     * Nulling the field after unsubscribing lets the next onPlay start a fresh timer.
     */
    private void destroyCounting() {
        if (subscriptionCounting != null && !subscriptionCounting.isUnsubscribed()) {
            subscriptionCounting.unsubscribe();
        }
        subscriptionCounting = null;
    }

    /**
     * Maps the player's network code to the reported one, e.g. 3 gives 2 and 5 gives 4; any code
     * not listed, such as 1, gives 0.
     */
    private int mapNetType(int type) {
        int latencyNetType = 0;
        switch (type) {
            case 2:
                latencyNetType = 3;
                break;
            case 3:
                latencyNetType = 2;
                break;
            case 4:
                latencyNetType = 3;
                break;
            case 5:
                latencyNetType = 4;
                break;
            case 6:
                latencyNetType = 5;
                break;
        }
        return latencyNetType;
    }

    /**
     * Turns a rate code into a speed label, e.g. 15 gives "1.5" and 2 gives "2.0"; an unknown code
     * such as 7 falls back to "1.0".
     */
    private String mapSpeedUp(int rate) {
        String s = "";
        switch (rate) {
            case 0:
                s = "1.0";
                break;
            case 11:
                s = "1.1";
                break;
            case 12:
                s = "1.2";
                break;
            case 15:
                s = "1.5";
                break;
            case 18:
                s = "1.8";
                break;
            case 2:
                s = "2.0";
                break;
            default:
                s = "1.0";
                break;
        }
        return s;
    }

    /**
     * Adds the per-video fields and sends the event named "video_" plus eventID.
     */
    private void onEvent(String eventID, HashMap<String, String> data) {
        // Events that arrive before onVideoInited or after reset are dropped here without being
        // reported.
        if (mVideoItem == null)
            return;
        data.put("clientype", String.valueOf(mClientType));
        // 合作方Id
        data.put("partner_id", String.valueOf(mVideoItem.videoInfo.partnerId));
        // Duration is scaled by 1000 like the other times, so 90 gives "90000".
        data.put("totaltime", String.valueOf(duration * 1000));

        // 视频编号Id
        data.put("fid", String.valueOf(mVideoItem.videoId));
        data.put("guid", String.valueOf(mVideoItem.guid));
        data.put("version", "1.1.0");
        data.put("customstr", userinfo);
        data.put("env","test");

        Log.i("Habo", data.toString());
        // Logs the full map before handing it to the SDK.
        HubbleStatisticsSDK.onEvent(mContext, APP_TAG, "2", "video_" + eventID, null, data);
    }

    public synchronized void onBufferingBlock() {
        // Only the start time is stored here; the stall is reported once playback resumes.
        this.bufblocktime = System.currentTimeMillis();
        Log.d("MediaPlayer", "ActionStatistics, onBufferingBlock");
        this.bufblock = true;
    }

    /**
     * A buflen of 0 means position is taken as the buffer start. Otherwise the end is start plus
     * buflen, capped at duration.
     */
    public synchronized void onBufferingUpdate(int position, int buflen) {
        if (buflen == 0)
            this.bufbegintime = position;
        else {
            // Example: buflen 0 at position 40 sets the start to 40, and a later buflen of 30 with
            // duration 60 gives 70, which is capped to 60.
            this.bufendtime = this.bufbegintime + buflen;
            if (this.bufendtime > this.duration)
                this.bufendtime = this.duration;
        }
    }

    public synchronized void onChangeContentType(int type)
    {
        this.contentType = type;
    }

    public synchronized void onComplete() {
        // Stopping the timer first keeps a periodic report from following the end report.
        destroyCounting();
        onEvent("endplay", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
    }

    public synchronized void onDestroy() {
        // The final event is sent before release, because the SDK is still needed to deliver it.
        onEvent("userexit", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        destroyCounting();
        HubbleStatisticsSDK.release();
    }

    public synchronized void onDuration(int duration) {
        this.duration = duration;
    }

    public synchronized void onError(int what, int extra) {
        destroyCounting();
        onEvent("playerror", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
    }

    /**
     * Builds the common segment fields. Example: begintime 10 and endtime 25 give playbegintime
     * 10000, playendtime 25000 and duration 15000.
     */
    protected synchronized void onEvent(String eventID, long begintime, long endtime, String cdn, int nettype, int definition, int speedup) {
        HashMap<String, String> eventData = new HashMap<>();
        eventData.put("type", "video_vod");
        eventData.put("event", eventID);
        // 视频播放起始播放点位置
        eventData.put("playbegintime", String.valueOf(begintime * 1000));
        // 处理结束播放点位置
        eventData.put("playendtime", String.valueOf(endtime * 1000));
        // 视频播放时长
        eventData.put("duration", String.valueOf((endtime - begintime) * 1000));
        // cdn解析地址
        eventData.put("cdn", cdn);
        // 网络类型
        eventData.put("net", String.valueOf(mapNetType(mNetType)));
        // 视频清晰度
        eventData.put("resolution", String.valueOf(definition + 1));
        // 文件格式
        eventData.put("playfiletype", String.valueOf(filetype));
        eventData.put("filesize", String.valueOf(filesize));
        eventData.put("bufbegintime", String.valueOf(bufbegintime * 1000));
        eventData.put("bufendtime", String.valueOf(bufendtime * 1000));
        // The next report's buffer range starts where this one ended.
        bufbegintime = bufendtime;
        eventData.put("contenttype", Integer.toString(this.contentType));
        eventData.put("cdnIP", this.cdnIP);

        // 额外信息判断
        if (eventID.equalsIgnoreCase("speedup"))
            eventData.put("extern", mapSpeedUp(speedup));
        // Extern holds the milliseconds since onBufferingBlock was last called.
        if (eventID.equalsIgnoreCase("block"))
            eventData.put("extern", String.valueOf(System.currentTimeMillis() - this.bufblocktime));

        onEvent(eventID, eventData);
    }

    public synchronized void onPause() {
        onEvent("pause", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
    }

    public synchronized void onPlay(int netType) {
        if (playBeginTime < 0)
            playBeginTime = 0;
        if (playEndTime < 0)
            playEndTime = 0;
        // A pending stall is reported as a zero-length segment at the current end position, before
        // the play event.
        if (this.bufblock) {
            this.bufblock = false;
            onEvent("block", playEndTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        }
        onEvent("play", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);

        if (subscriptionCounting == null) {
            // The first tick comes after 120 seconds and then one every 120 seconds; each tick
            // locks the instance like the callbacks do.
            subscriptionCounting = Observable.interval(2 * 60, 2 * 60, TimeUnit.SECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            synchronized (ActionStatistics.this) {
                                onEvent("normal", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }
        // The new network type is stored after both reports, so this play event still carries the
        // previous type.
        mNetType = netType;
        playBeginTime = playEndTime;
    }

    public synchronized void onSeekTo(int position) {
        onEvent("seek", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        // The segment before the jump is reported first, and then measuring restarts at the new
        // position.
        playBeginTime = playEndTime = position;
    }
    public synchronized void onSelectVideoUrl(String videoUrl) {
        if (videoUrl!=null){
            // Takes the text after the last dot, so "a/b.mp4" gives "mp4"; a dot at index 0 or no
            // dot leaves filetype unchanged.
            int lastIndex=videoUrl.lastIndexOf(".");
            if (lastIndex>0)
                this.filetype=videoUrl.substring(lastIndex+1);
        }
    }
    public synchronized void onSetDefinition(int definition, long filesize) {
        videoDefinition = definition;
        // The event carries the new definition but the previous filesize, because filesize is
        // assigned afterwards.
        onEvent("resolution", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
        this.filesize = filesize;
    }
    public synchronized void onSetVideoRate(int rate) {
        videoRate = rate;
        onEvent("speedup", playBeginTime, playEndTime, cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
    }
    public synchronized void onSwitchCDN(String cdn) {
        // The report uses the old CDN; the new one applies only from the next segment.
        onEvent("changecdn", playBeginTime, playEndTime, this.cdn, mNetType, videoDefinition, videoRate);
        playBeginTime = playEndTime;
        this.cdn = cdn;
    }
    public void onUpdateCdnIP(String ip) {
        // Null is stored as "" so reports never carry a null cdnIP.
        this.cdnIP = ip == null ? "" : ip;
    }

    public synchronized void onUpdatePlayPosition(int position) {
        // The start moves only when it is negative; otherwise only the end follows playback.
        if (playBeginTime < 0)
            playBeginTime = position;
        playEndTime = position;
    }

    public synchronized void onUserInfo(String info) {
        userinfo = info;
    }

    public synchronized void onVideoInited(VideoItem item, int definition, int rate, String cdn, long filesize) {
        // Clears all per-video state from the previous video before the new values are stored.
        reset();
        mVideoItem = item;
        videoDefinition = definition;
        videoRate = rate;
        this.cdn = cdn;
        this.filesize = filesize;
    }

    /**
     * Leaves mNetType, filesize, bufblocktime and any running periodic subscription unchanged.
     */
    synchronized void reset() {
        mVideoItem = null;
        playEndTime = 0    ; playBeginTime=0 ; bufendtime = 0 ; bufbegintime = 0;
        videoRate = 0      ; videoDefinition = 0 ; duration = 0;
        cdn = null         ; filetype=null ;
        userinfo = ""      ; bufblock = false ; contentType = 0;
        this.cdnIP="";
    }
}
