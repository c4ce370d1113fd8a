/* Stand-in for the live SDK's user-count message. */
package com.baijiahulian.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomUserCountModel extends LPResRoomModel {

    @SerializedName("user_count")
    public Integer userCount;
}
