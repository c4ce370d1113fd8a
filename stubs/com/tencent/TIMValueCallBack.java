/* Stand-in for the Tencent IM (old TIM API) TIMValueCallBack. */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
