/* Stand-in for the live SDK's whiteboard text. */
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Paint;

public class TextShape extends BoardShape {

    private String text;

    public TextShape(Paint paint) {
        super(paint);
    }

    public void setText(String text) {
        this.text = text;
    }
}
