/*
 * Computes a file's MD5 digest and returns it as lowercase hex, or null on any failure.
 */
package com.ixtavan.player.playback.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

    public static String getFileMD5(File file) {
        // A missing path or a directory gives null instead of a hash.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Streams the file in 1024-byte chunks, so the whole file is not held in memory.
            while ((len = in.read(buffer, 0, 1024)) > 0) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // Signum 1 keeps the value positive, and %032x left-pads with zeros, so a digest that
        // starts with a zero byte still gives 32 characters.
        return String.format("%032x", bigInt);
    }
}
