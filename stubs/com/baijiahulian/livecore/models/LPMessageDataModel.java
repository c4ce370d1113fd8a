/* Stand-in for the live SDK's extra data of a chat message; no field of it is read by this app. */
package com.baijiahulian.livecore.models;

public class LPMessageDataModel {
}
