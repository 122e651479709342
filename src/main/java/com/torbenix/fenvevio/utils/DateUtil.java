/*
 * Converts between epoch milliseconds and day-precision "yyyy-MM-dd" strings in the default time
 * zone, using one shared SimpleDateFormat and returning 0 when parsing fails.
 */
package com.torbenix.fenvevio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    private static final SimpleDateFormat sDateFormat;

    static {
        sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    public static long getCurrentTime() {
        long ct = System.currentTimeMillis();
        try {
            // Formatting and then parsing drops the time of day, so the result is midnight at the
            // start of today.
            String time = sDateFormat.format(new Date(ct));
            return sDateFormat.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getDateStr(long time) {
    	return sDateFormat.format(new Date(time));
    }

    public static long getDateTime(String date) {
        try {
            // Only a leading date is needed, because parse stops after the pattern and ignores
            // trailing text such as a time part.
            return sDateFormat.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
