/* Stand-in for the live SDK's room login reply; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomLoginModel extends LPResRoomModel {
}
