/*
 * Small checks on strings and lists that accept null.
 */
package cn.melbenex.sdk.utils;

import java.util.List;

/** Null-safe value checks. */
public class ValueUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal, and null never equals a string.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean contains(List<String> list, String value) {
        // A null list contains nothing, so the answer is false.
        return list != null && list.contains(value);
    }
}
