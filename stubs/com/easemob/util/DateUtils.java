/* Stand-in for the EaseMob 2.x SDK's DateUtils: a message time as "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd". */
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getTimestampString(Date date) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String pattern = day.equals(today) ? "HH:mm" : day.substring(0, 4).equals(today.substring(0, 4)) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
