/* Stand-in for the live SDK's chat-server login answer; no field of it is read by this app. */
package com.baijiahulian.livecore.models.chatresponse;

public class LPResChatLoginModel {
}
