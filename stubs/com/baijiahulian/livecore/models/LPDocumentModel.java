/* Stand-in for the live SDK's room document; no field of it is read by this app. */
package com.baijiahulian.livecore.models;

public class LPDocumentModel {
}
