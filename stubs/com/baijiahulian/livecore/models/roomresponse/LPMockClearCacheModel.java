/* Stand-in for the live SDK's mock-server cache-clear (seek) message; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPMockClearCacheModel extends LPResRoomModel {
}
