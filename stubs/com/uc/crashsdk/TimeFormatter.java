package com.uc.crashsdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Stand-in for the UC crash SDK's time format of its reports. */
public class TimeFormatter {
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US).format(date);
    }
}
