/* Stand-in for the live SDK's whiteboard shape: its paint, start point and ids. */
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Paint;
import android.graphics.Point;

public abstract class BoardShape {

    public String id;
    public String number;
    private final Paint paint;
    private Point startPoint = new Point();

    protected BoardShape(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Point startPoint) {
        this.startPoint = startPoint;
    }
}
