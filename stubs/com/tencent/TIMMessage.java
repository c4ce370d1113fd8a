/* Stand-in for the Tencent IM (old TIM API) TIMMessage: a list of elements. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<TIMElem>();

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }
}
