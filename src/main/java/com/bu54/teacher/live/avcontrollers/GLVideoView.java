package com.bu54.teacher.live.avcontrollers;

/** One video slot of the live room's video layer: whose video it shows and how it is turned. */
public class GLVideoView {

    String identifier;
    int videoSrcType;
    private int imageAngle;

    void clear() {
        identifier = null;
    }

    void setImageAngle(int imageAngle) {
        this.imageAngle = imageAngle;
    }

    public int getImageAngle() {
        return imageAngle;
    }
}
