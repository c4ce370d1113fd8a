/*
 * Static helpers for turning a player URL into a usable address and for formatting a count of
 * seconds as clock text.
 */
package com.baijiahulian.player.utils;

public class Utils {

    private static final String HEADER = "bjcloudvod://";

    public static String decodeUrl(String videoUrl) {
        // Null gives null, and input without the prefix is returned unchanged.
        if (videoUrl == null) return null;

        if (!videoUrl.startsWith(HEADER)) return videoUrl;

        String tmp = videoUrl.substring(HEADER.length(), videoUrl.length());
        try {
            // ISO8859-1 maps each decoded byte to exactly one char, so the arithmetic below works
            // on byte values.
            String newUrl = new String(BASE64.getUrlDecoder().decode(tmp.getBytes("UTF-8")), "ISO8859-1");
            char[] data = newUrl.toCharArray();
            // The first char sets the key, and every following char is shifted down by
            // key*(i%4)+(i%3)+1; with key 3 the shifts for i=0 to 3 are 1, 5, 9 and 10. The result
            // is one char shorter than the decoded data.
            int headerVal = data[0] % 8;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < data.length - 1; i++) {
                builder.append((char) (data[i + 1] - (char) (headerVal * (i % 4) + (i % 3) + 1)));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return videoUrl;
    }

    /**
     * Example: 3725 gives "01:02:05", 125 gives "02:05", and -125 gives "- 02:05". Hours have no
     * upper limit, so 360000 gives "100:00:00".
     */
    public static String formatDuration(int second) {
        int absSecond = Math.abs(second);
        int hour = absSecond / 3600;
        int minute = absSecond % 3600 / 60 % 60;
        absSecond = absSecond % 3600 % 60 % 60;
        String time;
        if (hour > 0) {
            time = String.format("%02d:%02d:%02d", hour, minute, absSecond);
        } else {
            time = String.format("%02d:%02d", minute, absSecond);
        }
        if (second >= 0) {
            return time;
        } else {
            return "- " + time;
        }
    }

    /**
     * With hasHour true, the hour field is always shown, so 125 gives "00:02:05".
     */
    public static String formatDuration(int second, boolean hasHour) {
        int absSecond = Math.abs(second);
        int hour = absSecond / 3600;
        int minute = absSecond % 3600 / 60 % 60;
        absSecond = absSecond % 3600 % 60 % 60;
        String time;
        if (hour > 0 || hasHour) {
            time = String.format("%02d:%02d:%02d", hour, minute, absSecond);
        } else {
            time = String.format("%02d:%02d", minute, absSecond);
        }
        if (second >= 0) {
            return time;
        } else {
            return "- " + time;
        }
    }
}
