/* Stand-in for the Tencent IM (old TIM API) TIMGroupDetailInfo: a group's creation time in seconds. */
package com.tencent;

public class TIMGroupDetailInfo {
    private final long createTime;

    TIMGroupDetailInfo(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
