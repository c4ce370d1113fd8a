/* Stand-in for the live SDK's slide page-change message; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomPageChangeModel extends LPResRoomModel {
}
