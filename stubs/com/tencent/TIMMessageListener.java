/* Stand-in for the Tencent IM (old TIM API) TIMMessageListener: told of arriving messages. */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
