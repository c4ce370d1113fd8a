/* Stand-in for the live SDK's media-control message (the teacher's answer to a user's speak request): the request counts as agreed while audio or video is opened. */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.imodels.IMediaControlModel;

public class LPResRoomMediaControlModel extends LPMediaModel implements IMediaControlModel {

    @Override
    public boolean isApplyAgreed() {
        return audioOn || videoOn;
    }
}
