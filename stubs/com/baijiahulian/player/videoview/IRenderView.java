/* Stand-in for the VOD player's IRenderView: a view the video is rendered into. */
package com.baijiahulian.player.videoview;

public interface IRenderView {
    int AR_ASPECT_FILL_PARENT = 1;
    int AR_ASPECT_WRAP_CONTENT = 2;
    int AR_MATCH_PARENT = 3;
    int AR_16_9_FIT_PARENT = 4;
    int AR_4_3_FIT_PARENT = 5;

    void setAspectRatio(int aspectRatio);
}
