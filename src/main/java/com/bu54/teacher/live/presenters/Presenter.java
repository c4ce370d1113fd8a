package com.bu54.teacher.live.presenters;

/** Base of the live-room helpers; onDestory releases what a helper holds when its screen ends. */
public abstract class Presenter {
    public abstract void onDestory();
}
