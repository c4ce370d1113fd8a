/*
 * Draws a TextView with an optional orange-red dot near its top-right corner, toggled by
 * setRedDot.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bu54.teacher.hd.R;

public class TeacherTestView extends TextView {
    Paint paint = new Paint();
    /**
     * Offset of the dot's centre from the right and top edges, read from R.dimen.width_remind_icon
     * in init; the dot itself is drawn with a fixed 10 px radius.
     */
    private float radius = 15f;
    boolean redDot;

    public TeacherTestView(Context context) {
        super(context);
        init();
    }

    public TeacherTestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TeacherTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        radius = (int) getResources().getDimension(
                R.dimen.width_remind_icon);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF6036"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redDot) {
            // With a width of 200 and an offset of 15, the dot is centred at (185, 15).
            canvas.drawCircle(getWidth() - radius, radius, 10f, paint);
        } else {
            canvas.drawColor(getResources().getColor(R.color.transparent));
        }
    }

    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
        // postInvalidate schedules the redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

}
