/* Stand-in for the live SDK's user-list reply. */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.LPUserModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LPResRoomUserMoreModel extends LPResRoomModel {

    @SerializedName("user_list")
    public List<LPUserModel> userList = new ArrayList<>();
}
