/* Stand-in for the live SDK's server address; no field of it is read by this app. */
package com.baijiahulian.livecore.models;

public class LPIpAddress {
}
