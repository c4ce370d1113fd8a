/*
 * Holds one media stream's URL, port, media type and link type, plus video size and bitrate, which
 * start at zero.
 */
package com.baijiahulian.livecore.wrapper.model;

import com.baijiahulian.livecore.context.LPConstants;

public class StreamInfo {

    public int streamId = -2;
    public String url;
    public LPConstants.LPMediaType mediaType;
    public LPConstants.LPLinkType linkType;
    public int port;
    public int videoWidth = 0;
    public int videoHeight = 0;
    public int bitrate = 0;

}
