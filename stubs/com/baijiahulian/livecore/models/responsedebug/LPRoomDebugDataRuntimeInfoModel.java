/* Stand-in for the live SDK's debug-command model; no field of it is read by this app. */
package com.baijiahulian.livecore.models.responsedebug;

public class LPRoomDebugDataRuntimeInfoModel {
}
