/* Stand-in for the live SDK's class-end message; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomClassEndModel extends LPResRoomModel {
}
