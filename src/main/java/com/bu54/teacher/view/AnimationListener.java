package com.bu54.teacher.view;

import com.nineoldandroids.animation.Animator;

/** An Animator listener whose callbacks all default to doing nothing. */
public abstract class AnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
