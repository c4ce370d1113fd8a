/* Stand-in for the live SDK's user-joined message. */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.imodels.IUserInModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;

public class LPResRoomUserInModel extends LPResRoomModel implements IUserInModel {

    public LPUserModel user;

    @Override
    public IUserModel getUser() {
        return user;
    }
}
