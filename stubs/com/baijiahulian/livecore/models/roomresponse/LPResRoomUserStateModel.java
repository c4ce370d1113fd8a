/* Stand-in for the live SDK's user-state reply; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomUserStateModel extends LPResRoomModel {
}
