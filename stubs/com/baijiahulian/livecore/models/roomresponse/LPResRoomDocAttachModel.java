/* Stand-in for the live SDK's document-attached reply; no field of it is read by this app. */
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomDocAttachModel extends LPResRoomModel {
}
