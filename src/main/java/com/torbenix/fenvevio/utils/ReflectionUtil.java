package com.torbenix.fenvevio.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReflectionUtil {
    public static Method getDeclaredMethodRecursive(Class<?> cls, String method, Class<?>[] paramsType) {
        Method ref;
        do {
            try {
                ref = cls.getDeclaredMethod(method, paramsType);
            }catch (Exception e) {
                ref = null;
            }
            cls = cls.getSuperclass();
        }while (ref == null && cls != Object.class);
        if(ref != null)  ref.setAccessible(true);
        return ref;
    }

    public static Object invoke(Object _this, Class<?> cls, String method, Class<?>[] paramsType, Object... args) {
        try {
            Method ref = getDeclaredMethodRecursive(cls, method, paramsType);
            // Any failure, including a method not found (null ref), yields null, indistinguishable
            // from a null return value.
            return ref.invoke(_this, args);
        }catch (Throwable e) {
        }
        return null;
    }

    /** The field's value, or null when it cannot be read. */
    public static Object getFieldValue(Object bean, Field field) {
        try {
            field.setAccessible(true);
            return field.get(bean);
        } catch (Exception e) {
            return null;
        }
    }

    /** The class of a primitive wrapper's primitive type, else the class itself. */
    public static Class<?> rawType(Class<?> type) {
        try {
            Field primitive = type.getField("TYPE");
            if (primitive.getType() == Class.class && type.getName().startsWith("java.lang.")) {
                return (Class<?>) primitive.get(null);
            }
        } catch (Exception e) {
        }
        return type;
    }

    /** A new instance through the constructor of these parameter types (none when null). */
    public static <T> T construct(Class<T> type, Class<?>[] paramsType, Object[] args) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(paramsType == null ? new Class<?>[0] : paramsType);
            constructor.setAccessible(true);
            return constructor.newInstance(args == null ? new Object[0] : args);
        } catch (Exception e) {
            return null;
        }
    }

    /** The fields declared by the class and by each of its superclasses. */
    public static List<Field> getAllField(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        while (cls != null && cls != Object.class) {
            for (Field field : cls.getDeclaredFields()) {
                fields.add(field);
            }
            cls = cls.getSuperclass();
        }
        return fields;
    }

    /** The element class of a field declared as a generic collection such as List&lt;T&gt;. */
    public static Class<?> getGenericClass(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > 0 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
        }
        return Object.class;
    }

    /**
     * Sets the field, then tells a bean that listens to its own properties which one changed,
     * under the JSON key, with the old and the new value.
     */
    public static void setField(Object bean, String key, Field field, Object value) {
        if (value == JSONObject.NULL) {
            value = null;
        }
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.setAccessible(true);
            Object old = field.get(bean);
            if (value instanceof Number && field.getType() != value.getClass()) {
                value = toNumber((Number) value, rawType(field.getType()));
            }
            field.set(bean, value);
            if (bean instanceof PropertyChangeListener) {
                ((PropertyChangeListener) bean).propertyChange(new PropertyChangeEvent(bean, key, old, value));
            }
        } catch (Exception e) {
            LogUtil.w("ReflectionUtil", "setField " + key + " failed: " + e);
        }
    }

    private static Object toNumber(Number n, Class<?> type) {
        if (type == int.class) return n.intValue();
        if (type == long.class) return n.longValue();
        if (type == double.class) return n.doubleValue();
        if (type == float.class) return n.floatValue();
        if (type == short.class) return n.shortValue();
        if (type == byte.class) return n.byteValue();
        return n;
    }
}
