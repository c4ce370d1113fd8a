/* Stand-in for Hubble's AESUtil: AES (ECB, PKCS5 padding) with the given key, Base64 output. */
package com.valravia.hubble.sdk.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Returns null when the key is not a valid AES key. */
    public static String encode(String key, String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("AESUtil encode failed: " + e);
            return null;
        }
    }
}
