/* Stand-in for the VOD player's SectionItem: plain data, one video of a serial. */
package com.baijiahulian.player.bean;

import com.google.gson.annotations.SerializedName;

public class SectionItem {
    @SerializedName("video_id")
    public long videoId;
    public String title;
    @SerializedName("partner_id")
    public long partnerId;
}
