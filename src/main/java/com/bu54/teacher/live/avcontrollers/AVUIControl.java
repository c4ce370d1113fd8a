/*
 * Keeps a fixed table of four video slots, each recording which member id and source type own it,
 * and sizes, slides and keeps awake the one view found under R.id.av_video_glview, or the passed
 * root view when that id is absent. setRemoteHasVideo and setLocalHasVideo claim or free slots,
 * closeMemberVideoView and onDestroy free them, and the lookup methods only read them. The
 * small-window sizes are static: they are computed once from the system display metrics when the
 * class loads.
 */
package com.bu54.teacher.live.avcontrollers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.bu54.teacher.hd.R;
import com.bu54.teacher.live.presenters.PPTHelper;

/**
 * The live room's video layer: which member's video is in which slot, and the small video window
 * (glWidth x glHeight at leftM/topM, below the title bar in portrait) that can grow to full size
 * and slide out to the left and back.
 */
public class AVUIControl {

    public interface SendGroupMsgListener {
        void sendGroupMsg(int type, String content);
    }

    /**
     * Must stay above the fields below, because static initializers run in textual order and every
     * size here reads it, getTitleBarHeight included.
     */
    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();
    /**
     * A third of the shorter screen side, in a 3:4 portrait shape. On a 1080 x 1920 screen,
     * glWidth is 1080 / 3 = 360 and glHeight is 360 * 4 / 3 = 480.
     */
    public static int glWidth = Math.min(METRICS.widthPixels, METRICS.heightPixels) / 3;
    public static int glHeight = glWidth * 4 / 3;
    /**
     * Margins are 10 dp each. At density 3.0 each margin is 30 px, the title bar is 48 * 3 = 144
     * px and player_topM is 144 + 30 = 174 px.
     */
    public static int leftM = (int) (10 * METRICS.density);
    public static int topM = (int) (10 * METRICS.density);
    public static int player_topM = getTitleBarHeight() + topM;
    private static final int MAX_VIEWS = 4;

    /**
     * Slots are created once and reused. A slot is free exactly when its identifier is null.
     */
    private final GLVideoView[] views = new GLVideoView[MAX_VIEWS];
    private final View glView;
    private boolean localHasVideo;

    public AVUIControl(Context context, View rootView) {
        for (int i = 0; i < MAX_VIEWS; i++) {
            views[i] = new GLVideoView();
        }
        // Searching from getRootView finds the video layer anywhere in the window, not only under
        // rootView.
        View gl = rootView.getRootView().findViewById(R.id.av_video_glview);
        glView = gl != null ? gl : rootView;
        // No picture is drawn here, so the layer's surface is ready at once: the room screen
        // opens the host's camera and microphone on it.
        context.sendBroadcast(new Intent("com.bu54.teacher.live.ACTION_SURFACE_CREATED"));
    }

    public static int getTitleBarHeight() {
        return (int) (48 * METRICS.density);
    }

    public void setmSendGroupMsgListener(SendGroupMsgListener listener) {
    }

    public void setmPPTDataSaveCallBack(PPTHelper.PPTDataSaveCallBack callBack) {
    }

    public void setSelfId(String selfId) {
    }

    public int getIdleViewIndex(int start) {
        // A negative start is clamped to 0. The result -1 means all four slots are taken.
        for (int i = Math.max(0, start); i < MAX_VIEWS; i++) {
            if (views[i].identifier == null) {
                return i;
            }
        }
        return -1;
    }

    public GLVideoView getViewByIndex(int index) {
        // Out-of-range indexes, including the -1 the lookups return, give null instead of
        // throwing.
        return index >= 0 && index < MAX_VIEWS ? views[index] : null;
    }

    public int getViewIndexByIdentifier(String identifier, int videoSrcType) {
        for (int i = 0; i < MAX_VIEWS; i++) {
            // A slot matches only when both identifier and source type match, so one member may
            // hold two slots with different types. A null identifier never matches, and a cleared
            // slot's old type does no harm because its identifier is null.
            if (identifier != null && identifier.equals(views[i].identifier) && views[i].videoSrcType == videoSrcType) {
                return i;
            }
        }
        return -1;
    }

    public void setLocalHasVideo(boolean hasVideo, boolean forceToBigView, String identifier) {
        localHasVideo = hasVideo;
        // The local member's video goes through the same slot table as everyone else's, recorded
        // with source type 1.
        setRemoteHasVideo(identifier, 1, hasVideo, forceToBigView, false);
    }

    public boolean ismIsLocalHasVideo() {
        return localHasVideo;
    }

    /** A member's video takes the slot it has, else the first free one (none when all are taken). */
    public void setRemoteHasVideo(String identifier, int videoSrcType, boolean hasVideo, boolean forceToBigView, boolean isPaused) {
        if (!hasVideo) {
            // Closing a member that holds no slot does nothing.
            int closeIndex = getViewIndexByIdentifier(identifier, videoSrcType);
            if (closeIndex >= 0) {
                views[closeIndex].clear();
            }
            return;
        }
        int index = getViewIndexByIdentifier(identifier, videoSrcType);
        // Reusing the member's own slot means repeated calls never claim a second one. When no
        // slot is free, the video is simply not recorded.
        if (index < 0) {
            index = getIdleViewIndex(0);
        }
        if (index >= 0) {
            views[index].identifier = identifier;
            views[index].videoSrcType = videoSrcType;
        }
    }

    public void setSmallVideoViewLayout(boolean isRemoteHasVideo, String identifier, int videoSrcType) {
        setRemoteHasVideo(identifier, videoSrcType, isRemoteHasVideo, false, false);
    }

    public void closeMemberVideoView(String identifier) {
        // Frees every slot this member holds, whatever its source type.
        for (GLVideoView view : views) {
            if (identifier != null && identifier.equals(view.identifier)) {
                view.clear();
            }
        }
    }

    /** No picture is drawn here, so there is nothing to mirror. */
    public void setMirror(boolean mirror, String identifier) {
    }

    /** Nor anything to turn: the host picture's angle stays as the video reports it. */
    public void setRotation(int rotation) {
    }

    public void setBigGlView() {
        resizeGlView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setSmallGlView() {
        resizeGlView(glWidth, glHeight);
    }

    private void resizeGlView(int width, int height) {
        // When the view has no layout params yet, the resize is skipped.
        ViewGroup.LayoutParams lp = glView.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            glView.setLayoutParams(lp);
        }
    }

    public void startShowGLViewAnimation() {
        // Slides from x = -glWidth, which puts a window of the small width just past the left
        // edge, to the left margin. Hiding runs the same path backward.
        slide(-glWidth, leftM);
    }

    public void startHideGLViewAnimation() {
        slide(leftM, -glWidth);
    }

    private void slide(float from, float to) {
        // Each call starts its own 300 ms decelerating animator. Only the view's x position
        // changes; its size is untouched.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                glView.setX((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void onPause() {
        // Lets the screen turn off while paused; onResume keeps it on again.
        glView.setKeepScreenOn(false);
    }

    public void onResume() {
        glView.setKeepScreenOn(true);
    }

    public void onDestroy() {
        // Only frees the slots. The view's size, position and keep-screen-on flag are left as they
        // are.
        for (GLVideoView view : views) {
            view.clear();
        }
    }
}
