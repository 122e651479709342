/*
 * Static string helpers with null-tolerant comparisons, hex encoding and decoding, slash-aware
 * path joining and trimming, timestamp formatting and dotted version comparison. Each method is
 * independent and keeps no state.
 */
package com.torbenix.fenvevio.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Locale;

public class StringUtil {

    public static boolean contains(Collection<String> strings, String s) {
        // A null collection yields false and null elements are skipped; matching ignores case, so
        // a null s never matches.
        if (strings == null) return false;
        for (String str : strings) {
            if (str != null && str.equalsIgnoreCase(s)) return true;
        }
        return false;
    }

    public static boolean equals(String str1, String str2) {
        if (str1 != null && str1.equals(str2)) {
            return true;
        }
        // Reached when str1 is null or the strings differ; true only when both are null.
        return str1 == null && str2 == null;
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        if (str1 != null && str1.equalsIgnoreCase(str2)) {
            return true;
        }
        return str1 == null && str2 == null;
    }

    public static String formatDate(long timestamp, String format) {
        // A new formatter per call means no instance is shared between threads; the locale affects
        // localized text such as month and weekday names.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        dateFormat.applyPattern(format);
        return dateFormat.format(timestamp);
    }

    public static byte[] fromHexString(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];

        // Expects an even-length hex string; each pair of characters becomes one byte, so "1aff"
        // gives {0x1a, (byte) 0xff}, that is 26 and -1. With an odd length the last charAt(i + 1)
        // throws.
        for (int i = 0; i < len; i += 2)
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(hexString.charAt(i + 1), 16));

        return data;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static String joinPath(String base, String path) {
        if (TextUtils.isEmpty(base)) return path;
        if (TextUtils.isEmpty(path)) return base;

        StringBuilder builder = new StringBuilder();
        builder.append(base);
        if (base.charAt(base.length() - 1) != '/') {
            builder.append('/');
        }
        // At most one leading slash of path is dropped, and a slash is added only if base lacks
        // one, so "a" + "b" and "a/" + "/b" both give "a/b".
        return builder.append(path, path.charAt(0) == '/' ? 1 : 0, path.length()).toString();
    }

    public static String toHexString(byte[] data) {
        char[] hexChars = new char[data.length * 2];
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        for (int j = 0; j < data.length; j++) {
            // Masking turns the signed byte into 0..255, so -1 becomes 255 and is written "ff".
            int v = data[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String trimSeparator(String s) {
        int length = s.length();
        if (length == 0) return s;
        int beginIdx = s.charAt(0) == '/' ? 1 : 0;
        // The length > beginIdx test keeps endIdx from falling below beginIdx: for "/" both are 1
        // and the result is empty, while "/a/" gives "a".
        int endIdx = s.charAt(length - 1) == '/' && length > beginIdx ? length - 1 : length;
        return s.substring(beginIdx, endIdx);
    }

    /**
     * characterSet is matched as a whole string, not as a set of characters, and at most one
     * occurrence is removed from the end and then one from the start: ("xaxx", "x") gives "ax".
     */
    public static String trimmingCharacters(String str, String characterSet) {
        if (isEmpty(str) || isEmpty(characterSet)) return str;
        String newStr = str;
        if (newStr.endsWith(characterSet)) {
            newStr = newStr.substring(0, newStr.length() - characterSet.length());
        }
        if (newStr.startsWith(characterSet)) {
            newStr = newStr.substring(characterSet.length(), newStr.length());
        }

        return newStr;
    }

    public static int versionCompare(String newVersion, String oldVersion) {
        // split takes a regex, hence the escaped dot. Components are compared as integers, so
        // "1.10" beats "1.9"; a non-numeric part throws NumberFormatException.
        String[] ret = newVersion.split("\\.");
        String[] reo = oldVersion.split("\\.");
        int minLength = ret.length <= reo.length ? ret.length : reo.length;
        for (int i = 0; i < minLength; i++) {
            if (Integer.valueOf(ret[i]) > Integer.valueOf(reo[i])) {
                return 1;
            } else if (Integer.valueOf(ret[i]) < Integer.valueOf(reo[i])) {
                return -1;
            } else {
                continue;
            }
        }
        // With an equal common prefix the version with more components counts as newer, so "1.2.0"
        // against "1.2" returns 1.
        if (ret.length > reo.length)
            return 1;
        else if (ret.length < reo.length)
            return -1;
        else
            return 0;
    }

    public static boolean visible(String s) {
        // False for null, empty or whitespace-only input, since trim strips leading and trailing
        // characters up to the space character.
        return !isEmpty(s) && !isEmpty(s.trim());
    }
}
