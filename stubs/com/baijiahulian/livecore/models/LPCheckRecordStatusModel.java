/* Stand-in for the live SDK's cloud-record permission answer; no field of it is read by this app. */
package com.baijiahulian.livecore.models;

public class LPCheckRecordStatusModel {
}
