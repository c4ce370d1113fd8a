package com.bu54.teacher.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/** Colours a HeaderWaveView and keeps its waves moving. */
public class HeaderWaveHelper {

    private final HeaderWaveView waveView;

    public HeaderWaveHelper(HeaderWaveView waveView, int behindWaveColor, int frontWaveColor) {
        this.waveView = waveView;
        waveView.setWaveColor(behindWaveColor, frontWaveColor);
    }

    public void start() {
        waveView.setShowWave(true);
        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(2000);
        shift.setInterpolator(new LinearInterpolator());
        shift.start();
    }
}
