/* Stand-in for Hubble's ReportMode: when queued events are uploaded. */
package com.valravia.hubble.sdk.model;

public enum ReportMode {
    realTime, wifiRealTime, delay
}
