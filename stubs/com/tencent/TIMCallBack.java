/* Stand-in for the Tencent IM (old TIM API) TIMCallBack. */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
