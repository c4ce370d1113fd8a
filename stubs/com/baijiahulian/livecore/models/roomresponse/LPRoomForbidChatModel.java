/* Stand-in for the live SDK's chat-ban message: the banned user and the ban's length (0 lifts it). */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.imodels.IForbidChatModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;

public class LPRoomForbidChatModel extends LPResRoomModel implements IForbidChatModel {

    public LPUserModel to;
    public long duration;

    @Override
    public IUserModel getForbidUser() {
        return to;
    }

    @Override
    public long getDuration() {
        return duration;
    }
}
