/* Stand-in for the AV SDK's Rotation: a frame rotation in quarter turns. */
package com.baijiahulian.avsdk.liveplayer;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** 0, 90, 180 or 270 degrees; anything else throws IllegalArgumentException. */
    public static Rotation fromInt(int degrees) {
        switch (degrees) {
            case 0:
                return NORMAL;
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            default:
                throw new IllegalArgumentException(degrees + " is not a quarter turn");
        }
    }
}
