/* Stand-in for the live SDK's whiteboard shape-list message; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomShapeMultipleModel extends LPResRoomModel {
}
