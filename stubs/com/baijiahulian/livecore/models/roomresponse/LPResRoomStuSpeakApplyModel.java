/* Stand-in for the live SDK's student speak-request message; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomStuSpeakApplyModel extends LPResRoomModel {
}
