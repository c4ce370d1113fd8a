/*
 * Formats a timestamp for chat lists and a count of seconds for a player clock, using the Chinese
 * locale for dates.
 */
package com.bu54.teacher.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Time texts for lists and the player. */
public class TimeUtil {

    /** "今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String getChatTime(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Date date = then.getTime();
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Yesterday is tested first, against its own year, so the last day of the previous year
        // still reads as "昨天" on New Year's Day.
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + hm;
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Any other day this year, past or future, falls to the month-day form.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return "今天 " + hm;
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour up. */
    public static String bjplayertime(int seconds) {
        // 3599 seconds gives "59:59"; from 3600 on, the hour field appears.
        return bjplayertime2(seconds, seconds >= 3600);
    }

    /** Seconds as "HH:mm:ss" when withHours, else "mm:ss". */
    public static String bjplayertime2(int seconds, boolean withHours) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (withHours) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        // Without hours, the hours fold into the minutes: 3725 seconds gives "62:05", and
        // "01:02:05" with withHours.
        return String.format(Locale.US, "%02d:%02d", h * 60 + m, s);
    }
}
