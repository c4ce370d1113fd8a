/* Stand-in for the live SDK's user-left message. */
package com.baijiahulian.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomUserOutModel extends LPResRoomModel {

    @SerializedName("user_id")
    public String userId;
}
