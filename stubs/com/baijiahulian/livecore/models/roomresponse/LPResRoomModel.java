/* Stand-in for the live SDK's base of room-server messages. */
package com.baijiahulian.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomModel {

    @SerializedName("message_type")
    public String messageType;
}
