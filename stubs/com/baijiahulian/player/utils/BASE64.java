/* Stand-in for the player's BASE64 helper: hands URL-safe decoding on to android.util.Base64. */
package com.baijiahulian.player.utils;

import android.util.Base64;

public class BASE64 {
    private static final Decoder URL_DECODER = new Decoder(Base64.URL_SAFE | Base64.NO_WRAP);

    public static Decoder getUrlDecoder() {
        return URL_DECODER;
    }

    public static class Decoder {
        private final int flags;

        private Decoder(int flags) {
            this.flags = flags;
        }

        /** Throws IllegalArgumentException on bad input. */
        public byte[] decode(byte[] src) {
            return Base64.decode(src, flags);
        }
    }
}
