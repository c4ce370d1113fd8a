/* Stand-in for the live SDK's whiteboard-shape view model. */
package com.baijiahulian.livecore.viewmodels;

public interface ShapeVM {

    interface LPShapeReceiverListener {
    }
}
