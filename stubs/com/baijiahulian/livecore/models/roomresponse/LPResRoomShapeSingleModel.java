/* Stand-in for the live SDK's whiteboard single-shape message; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomShapeSingleModel extends LPResRoomModel {
}
