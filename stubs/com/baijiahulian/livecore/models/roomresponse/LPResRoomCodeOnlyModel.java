/* Stand-in for the live SDK's reply that carries only a result code (not read by this app). */
package com.baijiahulian.livecore.models.roomresponse;

import com.baijiahulian.livecore.models.imodels.IFreeCallResultModel;

public class LPResRoomCodeOnlyModel extends LPResRoomModel implements IFreeCallResultModel {
}
