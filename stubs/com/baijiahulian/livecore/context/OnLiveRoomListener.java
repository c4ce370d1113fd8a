/* Stand-in for the live SDK's room error listener. */
package com.baijiahulian.livecore.context;

public interface OnLiveRoomListener {

    void onError(LPError error);
}
