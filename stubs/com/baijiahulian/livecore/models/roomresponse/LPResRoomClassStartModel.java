/* Stand-in for the live SDK's class-start message; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomClassStartModel extends LPResRoomModel {
}
