/* Stand-in for the Tencent IM (old TIM API) TIMTextElem. */
package com.tencent;

public class TIMTextElem extends TIMElem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
