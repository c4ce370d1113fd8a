package com.bu54.teacher.photoview;

import android.view.MotionEvent;

/** Small MotionEvent helper. */
public class Compat {

    /** The pointer index packed into a POINTER_DOWN/UP action. */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
