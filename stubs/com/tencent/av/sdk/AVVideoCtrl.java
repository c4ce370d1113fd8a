/* Stand-in for the Tencent AVSDK's AVVideoCtrl: no video flows, so there are no quality figures. */
package com.tencent.av.sdk;

public class AVVideoCtrl {
    AVVideoCtrl() {
    }

    public String getQualityTips() {
        return "";
    }
}
