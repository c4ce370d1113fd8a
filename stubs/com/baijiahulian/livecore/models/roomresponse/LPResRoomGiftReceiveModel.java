/* Stand-in for the live SDK's gift-received message. */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.imodels.IGiftModel;

public class LPResRoomGiftReceiveModel extends LPResRoomModel implements IGiftModel {
}
