/*
 * Formats a date by pattern with a new US-locale SimpleDateFormat on each call.
 */
package cn.melbenex.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
