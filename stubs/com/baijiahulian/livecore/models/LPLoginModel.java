/* Stand-in for the live SDK's master-server login answer; no field of it is read by this app. */
package com.baijiahulian.livecore.models;

public class LPLoginModel {

    public static class LPNetworkConfig {
    }
}
