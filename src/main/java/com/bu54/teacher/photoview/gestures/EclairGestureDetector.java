/*
 * Tracks one active pointer through multi-touch events so that coordinate reads follow a single
 * finger. onTouchEvent updates the active pointer id on down, up, cancel and secondary-pointer-up,
 * turns that id into an index, then hands the event to the superclass. getActiveX and getActiveY
 * read at that stored index.
 */
package com.bu54.teacher.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

import com.bu54.teacher.photoview.Compat;

@TargetApi(5)
public class EclairGestureDetector extends CupcakeGestureDetector {

    private int mActivePointerId = -1;
    private int mActivePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getActiveX(MotionEvent ev) {
		// If reading at the stored index throws, for example after findPointerIndex returned -1,
		// the first pointer's X is used instead.
		try {
	        return ev.getX(mActivePointerIndex);
	
	        
		} catch (Exception e) {
			return ev.getX();
		}
    }

    @Override
    float getActiveY(MotionEvent ev) {
    	try {

	        return ev.getY(mActivePointerIndex);
	        
    	} catch (Exception e) {
			return ev.getY();
		}
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mActivePointerId = -1;
                break;
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When the active finger lifts, the other of the first two indices takes over:
                // lifting index 0 selects 1, and lifting 1 selects 0. The last touch point is
                // reset to the new finger so the next move does not jump.
                final int pointerIndex = Compat.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == mActivePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                }
                break;
        }
        mActivePointerIndex = ev.findPointerIndex(mActivePointerId != -1 ? mActivePointerId : 0);
        return super.onTouchEvent(ev);
    }
}
