/* Stand-in for the live SDK's own-gifts reply; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomMyGiftModel extends LPResRoomModel {
}
