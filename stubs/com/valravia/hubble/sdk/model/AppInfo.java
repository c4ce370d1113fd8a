/* Stand-in for Hubble's AppInfo: plain data describing the reporting app, its user and place. */
package com.valravia.hubble.sdk.model;

public class AppInfo {
    public String version;
    public String channel;
    public String userId;
    public String userRole;
    public String cityId;
    public String longitude;
    public String latitude;
    public String deviceId;
    public String type;
    public int environment;
    public DevicePlatform devicePlatform;
}
