package cn.melbenex.sdk.utils;

import java.lang.reflect.Field;

public class ReflectUtils {

    /** The value of a static field of the class; null when it can't be read. */
    public static Object getFieldValue(Class<?> owner, Field field) {
        try {
            field.setAccessible(true);
            return field.get(null);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
