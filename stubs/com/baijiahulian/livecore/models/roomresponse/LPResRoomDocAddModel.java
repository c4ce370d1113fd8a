/* Stand-in for the live SDK's document-added message; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomDocAddModel extends LPResRoomModel {
}
