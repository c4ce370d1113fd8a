/* Stand-in for Hubble's SystemInfo: plain data about the device. */
package com.valravia.hubble.sdk.model;

public class SystemInfo {
    public String deviceId;
    public String deviceWidth;
    public String deviceHeight;
    public String version;
    public String Operator;
}
