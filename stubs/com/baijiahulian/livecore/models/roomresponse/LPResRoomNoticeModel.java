/* Stand-in for the live SDK's room notice (announcement) message. */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.imodels.IAnnouncementModel;

public class LPResRoomNoticeModel extends LPResRoomModel implements IAnnouncementModel {
}
