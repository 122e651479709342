package cn.melbenex.sdk.utils;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

/** Tells basic values and containers apart from beans. */
public class TypeUtils {

    /** A primitive, its box, or String. */
    public static boolean isBasicType(Type type) {
        if (!(type instanceof Class)) {
            return false;
        }
        Class<?> c = (Class<?>) type;
        return c.isPrimitive() || c == String.class || c == Boolean.class || c == Character.class
                || Number.class.isAssignableFrom(c);
    }

    /** A Collection, Map or array. */
    public static boolean isContainerType(Type type) {
        if (!(type instanceof Class)) {
            return false;
        }
        Class<?> c = (Class<?>) type;
        return c.isArray() || Collection.class.isAssignableFrom(c) || Map.class.isAssignableFrom(c);
    }
}
