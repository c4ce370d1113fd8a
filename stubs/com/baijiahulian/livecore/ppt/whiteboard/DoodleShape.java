/* Stand-in for the live SDK's whiteboard free-hand line: its points and the path drawn through them. */
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public class DoodleShape extends BoardShape {

    private ArrayList<Point> points = new ArrayList<>();
    private final Path path = new Path();

    public DoodleShape(Paint paint) {
        super(paint);
    }

    public ArrayList<Point> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<Point> points) {
        this.points = points;
    }

    /**
     * A smooth path curves through the midpoints between the points; otherwise it joins them with
     * straight lines.
     */
    public void buildPath(ArrayList<PointF> pointsF, boolean smooth) {
        path.reset();
        for (int i = 0; i < pointsF.size(); i++) {
            PointF p = pointsF.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else if (smooth) {
                PointF prev = pointsF.get(i - 1);
                path.quadTo(prev.x, prev.y, (prev.x + p.x) / 2, (prev.y + p.y) / 2);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
    }
}
