/* Stand-in for the live SDK's whiteboard rectangle. */
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Paint;

public class RectShape extends BoardShape {

    private int width;
    private int height;

    public RectShape(Paint paint) {
        super(paint);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
