/* Stand-in for the live SDK's room information. */
package com.baijiahulian.livecore.launch;

public class LPRoomInfo {

    public long roomId;
}
