/* Stand-in for the live SDK's roll-call message; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPRoomRollCallModel extends LPResRoomModel {
}
