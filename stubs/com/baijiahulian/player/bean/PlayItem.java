/* Stand-in for the VOD player's PlayItem: plain data, one definition of a video and its CDN list. */
package com.baijiahulian.player.bean;

import com.google.gson.annotations.SerializedName;

public class PlayItem {
    @SerializedName("cdn_list")
    public CDNInfo[] cdnList;
    public long size;
}
