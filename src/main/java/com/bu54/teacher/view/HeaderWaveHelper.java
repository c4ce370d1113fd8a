package com.bu54.teacher.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** Colours a HeaderWaveView and keeps its waves moving. */
public class HeaderWaveHelper {

    private final HeaderWaveView waveView;
    private ObjectAnimator shift;

    public HeaderWaveHelper(HeaderWaveView waveView, int behindWaveColor, int frontWaveColor) {
        this.waveView = waveView;
        waveView.setWaveColor(behindWaveColor, frontWaveColor);
        waveView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shift != null && !shift.isStarted()) {
                    shift.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (shift != null) {
                    shift.cancel();
                }
            }
        });
    }

    public void start() {
        waveView.setShowWave(true);
        if (shift != null) {
            shift.cancel();
        }
        shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(2000);
        shift.setInterpolator(new LinearInterpolator());
        shift.start();
    }
}
