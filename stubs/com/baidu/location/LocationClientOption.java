/* Stand-in for the Baidu Location SDK's LocationClientOption: only the scan span matters here, since the
   fix comes from a setting. */
package com.baidu.location;

public final class LocationClientOption {
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
