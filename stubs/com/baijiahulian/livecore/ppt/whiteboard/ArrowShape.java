/* Stand-in for the live SDK's whiteboard arrow: a line from the start point to its end point. */
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Paint;
import android.graphics.Path;

public class ArrowShape extends BoardShape {

    private int endX;
    private int endY;
    private final Path path = new Path();

    public ArrowShape(Paint paint) {
        super(paint);
    }

    public int getEndX() {
        return endX;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public int getEndY() {
        return endY;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public void updatePath() {
        path.reset();
        path.moveTo(getStartPoint().x, getStartPoint().y);
        path.lineTo(endX, endY);
    }
}
