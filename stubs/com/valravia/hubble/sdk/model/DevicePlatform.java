/* Stand-in for Hubble's DevicePlatform: the platform a report comes from, sent by its name. */
package com.valravia.hubble.sdk.model;

public enum DevicePlatform {
    AndroidPhone;

    public String getValue() {
        return name();
    }
}
