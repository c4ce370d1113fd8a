/* Stand-in for the live SDK's login-conflict message. */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;

public class LPResRoomLoginConflictModel extends LPResRoomModel implements ILoginConflictModel {
}
