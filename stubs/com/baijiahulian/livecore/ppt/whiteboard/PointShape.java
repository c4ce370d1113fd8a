/* Stand-in for the live SDK's whiteboard laser point. */
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Paint;

public class PointShape extends BoardShape {

    public PointShape(Paint paint) {
        super(paint);
    }
}
