package com.bu54.teacher.liveplayer.util;

import android.content.Context;

import com.bu54.teacher.util.LogUtil;

/**
 * Play statistics of the cloud player: while reporting is on, each event (1 = playback started,
 * 2 = ready to play) is logged with the player's app id and the video path.
 */
public class StatisticsUtil {
    private static final StatisticsUtil instance = new StatisticsUtil();
    private int appId;
    private boolean needReport;

    public static StatisticsUtil getInstance() {
        return instance;
    }

    public void init(Context context, int appId) {
        this.appId = appId;
    }

    public void setNeedReport(boolean needReport) {
        this.needReport = needReport;
    }

    public void report(String path, int event) {
        if (needReport) {
            LogUtil.d("PlayerStat", "appId=" + appId + " event=" + event + " path=" + path);
        }
    }
}
