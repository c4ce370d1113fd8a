/* Stand-in for the live SDK's document-deleted message; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomDocDelModel extends LPResRoomModel {
}
