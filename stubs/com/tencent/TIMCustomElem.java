/* Stand-in for the Tencent IM (old TIM API) TIMCustomElem: app-defined bytes (live-room business messages). */
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
