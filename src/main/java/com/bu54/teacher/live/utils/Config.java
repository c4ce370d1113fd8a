package com.bu54.teacher.live.utils;

/** Sizes (px) and timing of the floating hearts drawn by PathAnimator. */
public class Config {
    public int initX = 60;
    public int initY = 60;
    public int xRand = 40;
    public int animLength = 400;
    public int animLengthRand = 100;
    public int bezierFactor = 6;
    public int heartWidth = 60;
    public int heartHeight = 60;
    public int animDuration = 3000;
}
