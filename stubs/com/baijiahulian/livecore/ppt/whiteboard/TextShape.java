/* Stand-in for the live SDK's whiteboard text. */
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Paint;

public class TextShape extends BoardShape {

    public TextShape(Paint paint) {
        super(paint);
    }

    /** Text is not drawn here. */
    public void setText(String text) {
    }
}
