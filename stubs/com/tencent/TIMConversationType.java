/* Stand-in for the Tencent IM (old TIM API) TIMConversationType. */
package com.tencent;

public enum TIMConversationType {
    C2C, Group
}
