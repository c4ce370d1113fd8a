/* Stand-in for the playback loader's ChatFileItem: plain data, one entry of chatFileInfo.json. */
package com.ixtavan.player.playback.dataloader;

import com.google.gson.annotations.SerializedName;

public class ChatFileItem {
    @SerializedName("start_offset")
    public int startOffset;
    @SerializedName("end_offset")
    public int endOffset;
}
