/* Stand-in for the live SDK's constants: the enums and constants this app uses. */
package com.baijiahulian.livecore.context;

import com.google.gson.annotations.SerializedName;

public class LPConstants {

    /**
     * getType() is the index of the provider's test, beta and product hosts.
     */
    public enum LPDeployType {
        Test(0), Beta(1), Product(2);

        private final int type;

        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The room server sends a user's type as its number.
     */
    public enum LPUserType {
        @SerializedName("0") Student(0),
        @SerializedName("1") Teacher(1),
        @SerializedName("2") Assistant(2);

        private final int type;

        LPUserType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LPEndType {
        Android
    }

    public enum LPUserState {
        Online, Invisible
    }

    public enum LPMediaCDN {
        DL, WS, LX
    }

    public enum LPResolutionType {
        LOW
    }

    public enum ShapeType {
        Rect, Doodle, Arrow, Text, Point
    }

    public enum LPLinkType {
    }

    public enum LPMediaType {
    }

    public enum LPSpeakState {
    }
}
