/*
 * Asserts the stream name built from room, user and index, and the RTMP pull and push URLs per
 * CDN. The pull host follows the second CDN, and its path is mgclient when both CDNs match and
 * mgclientcdn when they differ.
 */
package com.baijiahulian.livecore.wrapper.util;

import static org.junit.Assert.assertEquals;

import com.baijiahulian.livecore.context.LPConstants.LPMediaCDN;

import org.junit.Test;

/** RTMP pull and push URLs per CDN and the stream name they carry. */
public class UrlBuilderTest {

    @Test
    public void pullUrlTakesTheBackupCdnHostAndItsPathTellsWhetherTheCdnChanged() {
        String stream = UrlBuilder.buildStreamName("100", "5", 7);
        assertEquals("100-50071", stream);
        assertEquals("rtmp://pullws-media.example:1935/mgclient/100-50071", UrlBuilder.buildPullUrl(LPMediaCDN.WS, LPMediaCDN.WS, stream));
        assertEquals("rtmp://pulllx-media.example:1935/mgclientcdn/s", UrlBuilder.buildPullUrl(LPMediaCDN.DL, LPMediaCDN.LX, "s"));
        assertEquals("rtmp://pushdl-media.example:1935/mgclient/s", UrlBuilder.buildPushUrl(LPMediaCDN.DL, "s"));
    }
}
