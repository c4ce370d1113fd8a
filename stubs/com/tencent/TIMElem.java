/* Stand-in for the Tencent IM (old TIM API) TIMElem: one element of a message. */
package com.tencent;

public class TIMElem {
}
