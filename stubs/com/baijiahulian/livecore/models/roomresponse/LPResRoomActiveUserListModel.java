/* Stand-in for the live SDK's active-speakers reply: the media state of each user who publishes. */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.LPMediaModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LPResRoomActiveUserListModel extends LPResRoomModel {

    @SerializedName("user_list")
    public List<LPMediaModel> userList = new ArrayList<>();
}
