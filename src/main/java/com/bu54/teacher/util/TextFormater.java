/*
 * Converts a byte count into a short size text with two decimals.
 */
package com.bu54.teacher.util;

import java.text.DecimalFormat;

/** Human readable sizes. */
public class TextFormater {

    /** Bytes as "512B", "1.50KB", "2.00MB" or "1.00GB". */
    public static String getDataSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Each step divides by 1024, so 1536 gives "1.50KB"; a negative size takes the first
            // branch and prints as bytes.
            return format.format(size / 1024f) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / 1024f / 1024f) + "MB";
        }
        return format.format(size / 1024f / 1024f / 1024f) + "GB";
    }
}
