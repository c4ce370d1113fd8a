/*
 * Builds RTMP push and pull URLs, stream names and RTP URLs as plain formatted strings. The RTMP
 * host name takes a two-letter suffix chosen by the CDN.
 */
package com.baijiahulian.livecore.wrapper.util;

import android.annotation.SuppressLint;

import com.baijiahulian.livecore.context.LPConstants;

@SuppressLint("DefaultLocale")
public class UrlBuilder {

    public static String cdnSuffix(LPConstants.LPMediaCDN cdn) {
        // Returns null for any CDN value other than the three listed, which then appears as "null"
        // in the formatted host.
        switch (cdn) {
            case DL:
                return "dl";
            case WS:
                return "ws";
            case LX:
                return "lx";
        }
        return null;
    }

    public static String buildPullUrl(LPConstants.LPMediaCDN srcCdn, LPConstants.LPMediaCDN backupCdn, String streamName) {
        // The host uses the backup CDN's suffix. The path is "mgclient" when the backup CDN is the
        // same as the source CDN, and "mgclientcdn" otherwise.
        return String.format("rtmp://pull%s-%s:%d/%s/%s", cdnSuffix(backupCdn), "media.example", 1935, backupCdn == srcCdn ? "mgclient" : "mgclientcdn", streamName);
    }

    /**
     * 构建推流url
     *
     * @param cdn        cdn
     * @param streamName 流名称
     * @return 推流url
     */
    public static String buildPushUrl(LPConstants.LPMediaCDN cdn, String streamName) {
        return String.format("rtmp://push%s-%s:%d/%s/%s", cdnSuffix(cdn), "media.example", 1935, "mgclient", streamName);
    }

    public static String buildStreamName(String classId, String streamId, int pushCount) {
        // Pads the push count to three digits and appends a literal 1: class "c1", stream "5" and
        // count 7 give "c1-50071".
        return String.format("%s-%s%03d%d", classId, streamId, pushCount, 1L);
    }

    /**
     * 构建rtp url
     *
     * @param host ip
     * @param port 端口
     * @return 完整拼接好的rtp url，rtp://ip:port
     */
    public static String buildRtpUrl(String host, int port) {
        return String.format("rtp://%s:%d", host, port);
    }

}
