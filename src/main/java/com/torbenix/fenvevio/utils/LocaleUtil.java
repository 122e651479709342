package com.torbenix.fenvevio.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The script of a locale that names none: Chinese of Taiwan, Hong Kong and Macao is "Hant",
 * other Chinese "Hans"; other languages give "".
 */
public class LocaleUtil {
    public static String getCompatScript(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (!"zh".equals(locale.getLanguage())) {
            return "";
        }
        String country = locale.getCountry();
        if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return "Hant";
        }
        return "Hans";
    }
}
