/*
 * Contract for a touch consumer that takes events, reports scaling, and forwards gestures to one
 * listener.
 */
package com.bu54.teacher.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
